/*
 * Declares batch reading and single writing of packed weekly plans, keyed by eProgId.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IBsbTimeProgProxy {
    /**
     * Results come back as a map keyed by eProgId. A write sends one plan together with its
     * previous version.
     */
    suspend fun getTimeProgs(
        authToken: AuthToken,
        gatewayId: String,
        progIds: List<eProgId>
    ): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>

    suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        progId: eProgId,
        newWeeklyPlan: PackedWeeklyPlanDto,
        oldWeeklyPlan: PackedWeeklyPlanDto
    ): ProxyResultWithT<Unit>
}
