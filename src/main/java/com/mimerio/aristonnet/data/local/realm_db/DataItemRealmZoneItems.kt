package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.DataItem
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query

/**
 * Unmanaged copies of the zone DataItems (zone > 0) of a gateway. Returns null when empty.
 */
internal class DataItemRealmZoneItems(
    private val gatewayId: String,
) : () -> List<DataItem>? {
    override fun invoke(): List<DataItem>? {
        // "zone > 0" leaves out zone 0 and any negative zone; gatewayId is bound as a query
        // argument.
        val result = RealmDB.realm.query<DataItem>("gatewayId == $0 AND zone > $1", gatewayId, 0).find()
        val copied: List<DataItem> = result.copyFromRealm()
        // Returns null instead of an empty list when the gateway has no zone items.
        return if (copied.isEmpty()) null else copied
    }
}
