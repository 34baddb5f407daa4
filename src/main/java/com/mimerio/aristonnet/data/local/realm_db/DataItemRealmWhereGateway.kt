package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.DataItem
import io.realm.kotlin.ext.copyFromRealm

/**
 * Unmanaged copies of all DataItems of a gateway. Returns null when empty.
 */
internal class DataItemRealmWhereGateway(
    private val gatewayId: String,
) : () -> List<DataItem>? {
    /**
     * The copies are unmanaged, so edits are not stored; an empty result becomes null rather than
     * an empty list.
     */
    override fun invoke(): List<DataItem>? =
        RealmDB.realm
            .query(DataItem::class, "gatewayId == $0", gatewayId)
            .find()
            .copyFromRealm()
            .let { list ->
                if (list.isEmpty()) null else list
            }
}
