/*
 * Declares reading a gateway's remote-control state and accepting or rejecting a request.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.AcceptedRemoteControlRequestDto
import com.mimerio.aristonnet.data.remote.dto.RemoteControlDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IRemoteControlProxy {
    /**
     * acceptRequest and rejectRequest identify the request by its requestedOn Long, and only
     * acceptRequest returns a DTO.
     */
    suspend fun acceptRequest(authToken: AuthToken, gatewayId: String, requestedOn: Long): ProxyResultWithT<AcceptedRemoteControlRequestDto>
    suspend fun get(authToken: AuthToken, gatewayId: String): ProxyResultWithT<RemoteControlDto>
    suspend fun rejectRequest(authToken: AuthToken, gatewayId: String, requestedOn: Long): ProxyResultWithT<Unit>
}
