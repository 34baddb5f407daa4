/*
 * Declares suspend calls that read and write a gateway's weekly time programs as
 * PackedWeeklyPlanDto, keyed by eProgId.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ITimeProgProxy {
    /**
     * Takes several program ids in one call and returns a map from eProgId to its packed plan.
     */
    suspend fun getTimeProgs(authToken: AuthToken, gatewayId: String, progIds: List<eProgId>): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>
    /**
     * Writes a single program at a time.
     */
    suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, progId: eProgId, packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit>
}
