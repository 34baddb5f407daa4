/*
 * In demo mode, gateway registration waits briefly and reports success with status 200 without
 * sending anything; otherwise the call goes to the wrapped real proxy unchanged.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class GwRegistrationProxyDemo(private val gwRegistrationProxy: IGwRegistrationProxy)  : ProxyDemoBase(), IGwRegistrationProxy {

    override suspend fun register(
        authToken: AuthToken,
        request: GwRegistrationRequestDto,
        appId: String
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return gwRegistrationProxy.register(authToken, request, appId)
        }

        // The pause stands in for network latency; the request and app id are never read.
        delay(100)
        return ProxyResultWithT(true, 200, Unit)
    }
}
