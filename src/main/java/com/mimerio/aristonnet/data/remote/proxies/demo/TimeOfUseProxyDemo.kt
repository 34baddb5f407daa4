/*
 * Wraps ITimeOfUseProxy with the same demo switch: while appState.demoMode is true, every call
 * returns a successful 200 result built locally, being a default HemTouEnabledResponseDto, a Unit
 * for the two post calls, or a tariff response holding null. Otherwise the call and all its
 * arguments go to the wrapped proxy. Nothing is stored between calls.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

class TimeOfUseProxyDemo(private val timeOfUseProxy: ITimeOfUseProxy) : ProxyDemoBase(),
    ITimeOfUseProxy {
    override suspend fun getEnabled(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemTouEnabledResponseDto> {
        if (appState.demoMode) {
            // Default-constructed response, so its fields keep whatever defaults
            // HemTouEnabledResponseDto declares.
            val dto = HemTouEnabledResponseDto()
            return ProxyResultWithT(true, 200, dto)
        } else {
            return timeOfUseProxy.getEnabled(authToken, gatewayId)
        }
    }

    override suspend fun postCheckPlan(
        authToken: AuthToken,
        gatewayId: String,
        hemTouEnabledRequestDTO: HemTouEnabledRequestDto
    ): ProxyResultWithT<Unit> {
        // The check-plan request is reported as accepted without being sent, so the DTO passed in
        // is dropped.
        if (appState.demoMode) {
            return ProxyResultWithT(true, 200, Unit)
        } else {
            return timeOfUseProxy.postCheckPlan(authToken, gatewayId, hemTouEnabledRequestDTO)
        }
    }

    override suspend fun getTariffs(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ApiResponseDtoOfT<String>> {
        if (appState.demoMode) {
            // The tariff payload is null in demo mode, so callers reading it get no tariff string
            // even though the result reports success.
            val dto = ApiResponseDtoOfT<String>(null)
            return ProxyResultWithT(true, 200, dto)
        } else {
            return timeOfUseProxy.getTariffs(authToken, gatewayId)
        }
    }

    override suspend fun postTariffs(
        authToken: AuthToken,
        gatewayId: String,
        base64: String
    ): ProxyResultWithT<Unit> {
        // The base64 tariff data is neither sent nor kept in demo mode, so a later getTariffs
        // still returns a null payload.
        if (appState.demoMode) {
            return ProxyResultWithT(true, 200, Unit)
        } else {
            return timeOfUseProxy.postTariffs(authToken, gatewayId, base64)
        }
    }
}
