/*
 * Declares internal opt-in, opt-out and status calls per gateway, with optIn and optOut both
 * returning ExternalControlResponseDto.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

internal interface IOptFrProxy {
    suspend fun optIn(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ExternalControlResponseDto>
    suspend fun optOut(authToken: AuthToken, gatewayId: String): ProxyResultWithT<ExternalControlResponseDto>
    /**
     * getStatus alone takes a baseUrl argument in addition to the gateway.
     */
    suspend fun getStatus(authToken: AuthToken, gatewayId: String, baseUrl: String): ProxyResultWithT<OptStatusDto>
}
