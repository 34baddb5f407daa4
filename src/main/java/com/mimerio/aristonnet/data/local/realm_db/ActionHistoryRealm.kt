/*
 * Reads stored action-history items for one gateway, or for one gateway and zone, newest first.
 * Filtering and sorting are handed to the generic gateway repository.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IActionHistoryRealm
import com.mimerio.aristonnet.helpers.DateHelper
import org.koin.core.component.KoinComponent

class ActionHistoryRealm :
    RepositoryWithGatewayId<ActionHistoryItem>(ActionHistoryItem::class), IActionHistoryRealm,
    KoinComponent {

    override fun where(gatewayId: String): List<ActionHistoryItem> {
        // Larger millisecond values from the timestamp sort first. A null from the base query
        // becomes an empty list, so callers never get null.
        return super.where(compareByDescending { DateHelper.getInstantMilliseconds(it.utcTimestamp) },
            { it.gatewayId.equals(gatewayId) }) ?: emptyList()
    }

    override fun where(gatewayId: String, zoneNumber: Int): List<ActionHistoryItem> {
        return super.where(compareByDescending { DateHelper.getInstantMilliseconds(it.utcTimestamp) },
                { it.gatewayId.equals(gatewayId) && it.zoneNumber == zoneNumber }) ?: emptyList()
    }
}
