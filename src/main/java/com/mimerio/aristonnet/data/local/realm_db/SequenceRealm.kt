/*
 * Lists a gateway's stored sequences, selected by gateway, period or a set of kinds through
 * predicate helpers.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ISequenceRealm

class SequenceRealm : RepositoryWithGatewayId<Sequence>(Sequence::class), ISequenceRealm {
    /**
     * No comparator is passed here, while the other two queries sort with
     * SequencePeriodComparator.
     */
    override fun where(gatewayId: String, period: eSequencePeriod) =
        super.where(null, SequencePeriodPredicate(gatewayId, period))

    override fun where(gatewayId: String) =
        super.where(SequencePeriodComparator(), SequenceGatewayPredicate(gatewayId))

    override fun where(gatewayId: String, kinds: Iterable<eSequenceKind>) =
        super.where(SequencePeriodComparator(), SequenceKindPredicate(gatewayId, kinds))
}
