/*
 * Builds the SLP time programme proxy as three nested layers.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheSlpTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheSlpTimeProgProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheSlpTimeProgProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheSlpTimeProgProxyProvider : (Scope, ParametersHolder) -> IWheSlpTimeProgProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWheSlpTimeProgProxy =
        WheSlpTimeProgProxyWithAuthTokenRenewal(
            WheSlpTimeProgProxyDemo(
                WheSlpTimeProgProxy()
            )
        )
}
