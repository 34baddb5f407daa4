/*
 * Declares one authenticated call that returns a SupportItemDto for a gateway.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ISupportItemProxy {
    suspend fun getSupportItem(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SupportItemDto>
}
