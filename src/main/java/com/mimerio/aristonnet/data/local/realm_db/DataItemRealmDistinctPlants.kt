/*
 * Loads every stored DataItem and reduces them to the gateway ids that occur, each listed once.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.DataItem
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList

/**
 * Distinct plant (gatewayId) list of all stored DataItems.
 */
internal object DataItemRealmDistinctPlants : () -> RealmList<String> {
    /**
     * TRUEPREDICATE matches all rows. Ids keep the order in which they first appear and are not
     * sorted. An empty store yields an empty list, not null.
     */
    override fun invoke(): RealmList<String> =
        RealmDB.realm
            .query(DataItem::class, "TRUEPREDICATE")
            .find()
            .distinctBy { it.gatewayId }
            .map { it.gatewayId }
            .toRealmList()
}
