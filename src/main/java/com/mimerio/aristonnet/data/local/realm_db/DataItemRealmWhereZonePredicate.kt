package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.DataItem

/**
 * Predicate for filtering DataItem by gatewayId and zone.
 */
internal class DataItemRealmWhereZonePredicate(
    private val gatewayId: String,
    private val zone: Int,
) : (DataItem) -> Boolean {
    /**
     * Zone must match exactly, so zone 0 is matched like any other.
     */
    override fun invoke(rec: DataItem): Boolean = rec.gatewayId == gatewayId && rec.zone == zone
}
