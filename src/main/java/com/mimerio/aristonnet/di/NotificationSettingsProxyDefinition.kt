/*
 * Koin definition that builds the notification settings proxy in three layers: the token-renewal
 * wrapper outermost, NotificationSettingsProxyDemo in the middle and the plain
 * NotificationSettingsProxy innermost.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.NotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.NotificationSettingsProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.NotificationSettingsProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationSettingsProxyDefinition : Function2<Scope, ParametersHolder, INotificationSettingsProxy> {
  /**
   * Both arguments are ignored; callers hold only the renewal wrapper, which is the sole holder of
   * the demo layer, which in turn holds the plain proxy.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): INotificationSettingsProxy =
      NotificationSettingsProxyWithAuthTokenRenewal(NotificationSettingsProxyDemo(NotificationSettingsProxy()))
}
