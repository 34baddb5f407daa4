package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WheMedPlantData

/**
 * @param gatewayId the id of the gateway to match
 * @param it [WheMedPlantData] the model to check
 * @return true if the WheMedPlantData belongs to the gateway with the given id
 */
internal class WheMedPlantDataGatewayMatcher(
    private val gatewayId: String
) : (WheMedPlantData) -> Boolean {
    /**
     * Structural, case-sensitive equality; plant data with a null gatewayId is never matched.
     */
    override fun invoke(it: WheMedPlantData): Boolean =
        it.gatewayId == gatewayId
}
