/*
 * Answers self-consumption calls locally while the app state reports demo mode, and otherwise
 * forwards the same arguments to the wrapped proxy. The mode is read on every call, so a switch
 * applies from the next call on.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

class SelfConsumptionProxyDemo(private val selfConsumptionProxy: ISelfConsumptionProxy) : ProxyDemoBase(),
    ISelfConsumptionProxy {
    override suspend fun getSelfConsumptionState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemSelfConsumptionResponseDto> = if (appState.demoMode)
        /**
         * A demo success carries status 200 and a default response; the token and gateway id go
         * unused.
         */
        ProxyResultWithT(true, 200, HemSelfConsumptionResponseDto())
    else
        selfConsumptionProxy.getSelfConsumptionState(authToken, gatewayId)

    override suspend fun postSelfConsumptionEnabled(
        authToken: AuthToken,
        gatewayId: String, hemSelfConsumptionRequestDTO: HemSelfConsumptionRequestDto
    ): ProxyResultWithT<Unit> = if (appState.demoMode)
        /**
         * The posted request is discarded in demo mode.
         */
        ProxyResultWithT(true, 200, Unit)
    else
        selfConsumptionProxy.postSelfConsumptionEnabled(authToken, gatewayId, hemSelfConsumptionRequestDTO)
}
