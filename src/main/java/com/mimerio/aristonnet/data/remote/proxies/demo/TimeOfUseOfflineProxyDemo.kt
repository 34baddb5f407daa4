/*
 * Wraps ITimeOfUseOfflineProxy so that, while appState.demoMode is set, token, location and plan
 * requests are answered locally with a default TokenDto or empty lists as successful 200 results.
 * Otherwise every call passes its arguments unchanged to the wrapped proxy. No state is kept here,
 * and demo mode is checked again on each call.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.remote.dto.LocationDtoV2
import com.mimerio.aristonnet.data.remote.dto.PlanDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

class TimeOfUseOfflineProxyDemo(private val timeOfUseOfflineProxy: ITimeOfUseOfflineProxy): ProxyDemoBase(), ITimeOfUseOfflineProxy {
    override suspend fun tokenAsync(useTestBackend: Boolean): ProxyResultWithT<TokenDto> {
        return if (appState.demoMode) {
            // The demo token is a default-constructed TokenDto, and useTestBackend has no effect
            // on it.
            val dto = TokenDto()
            val result = ProxyResultWithT(true, 200, dto)
            result
        } else {
            timeOfUseOfflineProxy.tokenAsync(useTestBackend)
        }
    }

    override suspend fun locationsAsync(
        token: String,
        useTestBackend: Boolean
    ): ProxyResultWithT<List<LocationDtoV2>> {
        return if (appState.demoMode) {
            // An empty list rather than null, so callers iterating locations get no entries and no
            // failure.
            val result = ProxyResultWithT(true, 200, listOf<LocationDtoV2>())
            result
        } else {
            timeOfUseOfflineProxy.locationsAsync(token, useTestBackend)
        }
    }

    override suspend fun plansAsync(
        token: String,
        locationId: String,
        distributionId: String,
        useTestBackend: Boolean
    ): ProxyResultWithT<List<PlanDto>> {
        return if (appState.demoMode) {
            // Likewise empty whatever token, locationId and distributionId are given, so the demo
            // result holds no plans.
            val result = ProxyResultWithT(true, 200, listOf<PlanDto>())
            result
        } else {
            timeOfUseOfflineProxy.plansAsync(token, locationId, distributionId, useTestBackend)
        }
    }
}
