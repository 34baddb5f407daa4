/*
 * Declares reading self-consumption state and posting its enablement for a gateway; the get
 * returns a response DTO and the post sends a HemSelfConsumptionRequestDto, reporting only success
 * or failure.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionResponseDto
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface ISelfConsumptionProxy {
    suspend fun getSelfConsumptionState(authToken: AuthToken, gatewayId: String): ProxyResultWithT<HemSelfConsumptionResponseDto>
    suspend fun postSelfConsumptionEnabled(authToken: AuthToken, gatewayId: String, hemSelfConsumptionRequestDTO: HemSelfConsumptionRequestDto): ProxyResultWithT<Unit>
}
