/*
 * A predicate that accepts a Sequence only when its gatewayId matches and its kind equals any of
 * the given kinds; an empty kinds iterable matches nothing.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind

internal class SequenceKindPredicate(private val gatewayId: String, private val kinds: Iterable<eSequenceKind>) : (Sequence) -> Boolean
{
    override fun invoke(rec: Sequence) = if (rec.gatewayId == gatewayId) { kinds.any { k -> rec.kind == k } } else { false }
}
