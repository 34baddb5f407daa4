package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WheTimeProg

/**
 * @param gatewayId the id of the gateway to match
 * @param it [WheTimeProg] the model to check
 * @return true if the WheTimeProg belongs to the gateway with the given id
 */
internal class WheTimeProgGatewayMatcher(
    private val gatewayId: String
) : (WheTimeProg) -> Boolean {
    /**
     * Exact, case-sensitive string equality; a program with a null gatewayId never matches.
     */
    override fun invoke(it: WheTimeProg): Boolean =
        it.gatewayId == gatewayId
}
