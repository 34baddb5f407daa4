/*
 * Builds the report proxy that callers receive for IWheReportProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheReportV2Proxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheReportProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheReportProxyWithAuthTokenRenewal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheReportProxyProvider : (Scope, ParametersHolder) -> IWheReportProxy {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWheReportProxy =
        WheReportProxyWithAuthTokenRenewal(
            WheReportV2Proxy()
        )
}
