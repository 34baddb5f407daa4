/*
 * Builds the smart comfort preferences proxy: one auth-token-renewal wrapper around a new
 * SmartComfortPreferencesProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.SmartComfortPreferencesProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.SmartComfortPreferencesProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.presentation.interfaces.ISmartComfortPreferencesProxy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SmartComfortPreferencesProxyProvider :
    (Scope, ParametersHolder) -> ISmartComfortPreferencesProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ISmartComfortPreferencesProxy =
        SmartComfortPreferencesProxyWithAuthTokenRenewal(
            SmartComfortPreferencesProxy()
        )
}
