/*
 * Serves service-status and token requests from fixed demo results while demo mode is on, and
 * otherwise passes each call to the injected status proxy; the mode is checked on every call.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.remote.dto.PlannedMaintenanceDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IServiceStatusProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

class ServiceStatusProxyProxyDemo(private val oAuth2Proxy: IServiceStatusProxy) : ProxyDemoBase(),
    IServiceStatusProxy {
    override suspend fun statusAsync(token: String, statusUrl: String): ProxyResultWithT<PlannedMaintenanceDto> =
        if (appState.demoMode)
            /**
             * The demo status is a success whose maintenance code is set to 0.
             */
            ProxyResultWithT(true, 200, PlannedMaintenanceDto().apply { code = 0 })
        else
            oAuth2Proxy.statusAsync(token, statusUrl)

    override suspend fun tokenAsync(
        clientId: String,
        clientSecret: String,
        grantType: String,
        scope: String,
        tokenUrl: String
    ): ProxyResultWithT<TokenDto> =
        if (appState.demoMode)
            /**
             * A demo token request ignores the credentials and URL and returns a default TokenDto
             * with status 200.
             */
            ProxyResultWithT(true, 200, TokenDto())
        else
            oAuth2Proxy.tokenAsync(clientId, clientSecret, grantType, scope, tokenUrl)
}
