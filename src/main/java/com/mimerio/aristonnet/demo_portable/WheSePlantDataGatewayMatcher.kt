package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WheSePlantData

/**
 * @param gatewayId the id of the gateway to match
 * @param it [WheSePlantData] the model to check
 * @return true if the WheSePlantData belongs to the gateway with the given id
 */
internal class WheSePlantDataGatewayMatcher(
    private val gatewayId: String
) : (WheSePlantData) -> Boolean {
    /**
     * Case-sensitive structural equality; entries whose gatewayId is null are always rejected.
     */
    override fun invoke(it: WheSePlantData): Boolean =
        it.gatewayId == gatewayId
}
