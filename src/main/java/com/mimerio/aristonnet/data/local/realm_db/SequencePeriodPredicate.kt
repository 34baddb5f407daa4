/*
 * A predicate that accepts a Sequence only when both its gatewayId and its period equal the values
 * supplied at construction, for example as the predicate passed to `where`.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequencePeriod

internal class SequencePeriodPredicate(private val gatewayId: String, private val period: eSequencePeriod) : (Sequence) -> Boolean
{
    override fun invoke(rec: Sequence) = ((rec.gatewayId == gatewayId) && (rec.period == period))
}
