/*
 * Declares setting the telemanagement readOnly flag for a gateway and reading its Cat profile.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ICatProxy {
    suspend fun setTelemanagement(
        authToken: AuthToken,
        gatewayId: String,
        readOnly: Boolean
    ): ProxyResultWithT<Unit>

    /**
     * The setter returns no payload, and only getProfile yields data.
     */
    suspend fun getProfile(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<CatProfileDto>
}
