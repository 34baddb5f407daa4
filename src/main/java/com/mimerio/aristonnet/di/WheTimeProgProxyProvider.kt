/*
 * Builds the time programme proxy as three nested layers.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheTimeProgProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheTimeProgProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheTimeProgProxyProvider : (Scope, ParametersHolder) -> IWheTimeProgProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWheTimeProgProxy =
        WheTimeProgProxyWithAuthTokenRenewal(
            WheTimeProgProxyDemo(
                WheTimeProgProxy()
            )
        )
}
