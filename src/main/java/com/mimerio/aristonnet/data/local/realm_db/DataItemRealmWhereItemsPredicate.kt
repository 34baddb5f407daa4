/*
 * Builds a filter that accepts a DataItem only when it belongs to the given gateway and its itemId
 * is in the list.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId

/**
 * Predicate for filtering DataItem by gatewayId and item list.
 */
internal class DataItemRealmWhereItemsPredicate(
    private val gatewayId: String,
    private val items: List<eDataItemId>,
) : (DataItem) -> Boolean {
    /**
     * The gateway check runs first. An empty items list rejects every record, and duplicates in it
     * change nothing.
     */
    override fun invoke(rec: DataItem): Boolean = rec.gatewayId == gatewayId && items.contains(rec.itemId)
}
