package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.DataItem
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query

/**
 * Unmanaged copies of all zone DataItems (zone > 0) across gateways. Returns null when empty.
 */
internal object DataItemRealmZoneItemsAll : () -> List<DataItem>? {
    override fun invoke(): List<DataItem>? {
        // Every gateway is included; zone 0 is left out, and no match yields null.
        val result = RealmDB.realm.query<DataItem>("zone > $0", 0).find()
        val copied: List<DataItem> = result.copyFromRealm()
        return if (copied.isEmpty()) null else copied
    }
}
