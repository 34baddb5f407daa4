/*
 * A function-object predicate that accepts a Sequence only when its gatewayId equals the one
 * supplied at construction.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence

internal class SequenceGatewayPredicate(private val gatewayId: String) : (Sequence) -> Boolean
{
    override fun invoke(rec: Sequence) = (rec.gatewayId == gatewayId)
}
