/*
 * Declares one authenticated check that returns a list of PredictiveMaintenanceDto entries for a
 * gateway, which may be empty.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PredictiveMaintenanceDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IPredictiveMaintenanceProxy {
    suspend fun checkAsync(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<PredictiveMaintenanceDto>>
}
