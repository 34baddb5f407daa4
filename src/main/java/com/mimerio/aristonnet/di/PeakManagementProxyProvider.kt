/*
 * Builds the peak management proxy as three nested layers.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.PeakManagementProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.PeakManagementProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.PeakManagementProxyWithAuthTokenRenewal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PeakManagementProxyProvider : (Scope, ParametersHolder) -> IPeakManagementProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IPeakManagementProxy =
        PeakManagementProxyWithAuthTokenRenewal(
            PeakManagementProxyDemo(
                PeakManagementProxy()
            )
        )
}
