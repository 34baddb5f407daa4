/*
 * Stores Sequence records per gateway, listed whole or narrowed by an eSequencePeriod or several
 * eSequenceKind values.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod

interface ISequenceRealm : IDatastore, IRepositoryWithGatewayId<Sequence> {
    /**
     * All three queries return nullable lists, so callers must handle null.
     */
    fun where(gatewayId: String, period: eSequencePeriod): List<Sequence>?
    fun where(gatewayId: String): List<Sequence>?
    fun where(gatewayId: String, kinds: Iterable<eSequenceKind>): List<Sequence>?
}
