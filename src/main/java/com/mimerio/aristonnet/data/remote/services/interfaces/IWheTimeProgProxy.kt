/*
 * Declares remote get and set calls for a gateway's packed weekly plan in this program's own
 * transfer format, returning proxy results rather than local models.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheTimeProgProxy {
    suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWheWeeklyPlanDto>
    suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWheWeeklyPlan: PackedWheWeeklyPlanDto): ProxyResultWithT<Unit>
}
