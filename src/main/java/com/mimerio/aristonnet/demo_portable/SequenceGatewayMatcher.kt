package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.Sequence

/**
 * @param gatewayId the id of the gateway to match
 * @param it [Sequence] the model to check
 * @return true if the Sequence belongs to the gateway with the given id
 */
internal class SequenceGatewayMatcher(
    private val gatewayId: String
) : (Sequence) -> Boolean {
    /**
     * Exact, case-sensitive string equality; a model with a null gatewayId never matches.
     */
    override fun invoke(it: Sequence): Boolean =
        it.gatewayId == gatewayId
}
