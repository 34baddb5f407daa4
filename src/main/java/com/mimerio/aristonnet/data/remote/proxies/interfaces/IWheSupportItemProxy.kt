/*
 * Declares one suspend call that returns a gateway's SupportItemDto.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheSupportItemProxy {
    suspend fun getSupportItem(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SupportItemDto>
}
