/*
 * Builds the gateway registration proxy as three nested layers.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.GwRegistrationProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.GwRegistrationProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.GwRegistrationProxyWithAuthTokenRenewal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GwRegistrationProxyProvider : (Scope, ParametersHolder) -> IGwRegistrationProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IGwRegistrationProxy =
        GwRegistrationProxyWithAuthTokenRenewal(
            GwRegistrationProxyDemo(
                GwRegistrationProxy()
            )
        )
}
