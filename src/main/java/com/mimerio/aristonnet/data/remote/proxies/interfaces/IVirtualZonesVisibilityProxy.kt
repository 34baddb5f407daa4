/*
 * Declares suspend calls that read and set a gateway's virtual zones visibility.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IVirtualZonesVisibilityProxy {
    suspend fun getVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto>

    /**
     * Returns the same response type as getVisibilityStatus.
     */
    suspend fun setVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String,
        dto: VirtualZonesVisibilityDto
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto>
}
