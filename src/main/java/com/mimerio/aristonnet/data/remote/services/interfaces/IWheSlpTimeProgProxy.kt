/*
 * Declares the raw remote read and write of a gateway's packed weekly plan; each call returns a
 * proxy result around the transfer object, not a local model.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IWheSlpTimeProgProxy {
    suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWeeklyPlanDto>
    suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit>
}
