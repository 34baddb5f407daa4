/*
 * Declares the suspend calls for a gateway's time-of-use state: read and post the enabled check,
 * and read and post tariffs. Every call needs an AuthToken and a gatewayId and returns a
 * ProxyResultWithT.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledResponseDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ITimeOfUseProxy {
    suspend fun getEnabled(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HemTouEnabledResponseDto>
    suspend fun postCheckPlan(
        authToken: AuthToken,
        gatewayId: String,
        hemTouEnabledRequestDTO: HemTouEnabledRequestDto
    ): ProxyResultWithT<Unit>

    /**
     * Tariffs come back wrapped in ApiResponseDtoOfT with a String payload.
     */
    suspend fun getTariffs(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ApiResponseDtoOfT<String>>
    /**
     * Tariffs are sent as a single base64 String, and only success or failure comes back.
     */
    suspend fun postTariffs(authToken: AuthToken, gatewayId: String, base64: String): ProxyResultWithT<Unit>
}
