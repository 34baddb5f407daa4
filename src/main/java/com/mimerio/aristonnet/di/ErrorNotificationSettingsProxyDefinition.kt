/*
 * Koin definition for the error-notification settings proxy: the plain
 * ErrorNotificationSettingsProxy is wrapped only in the token-renewal wrapper, so unlike the
 * action and notification settings chains it has no demo layer.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.ErrorNotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IErrorNotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.ErrorNotificationSettingsProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorNotificationSettingsProxyDefinition : Function2<Scope, ParametersHolder, IErrorNotificationSettingsProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IErrorNotificationSettingsProxy =
      ErrorNotificationSettingsProxyWithAuthTokenRenewal(ErrorNotificationSettingsProxy())
}
