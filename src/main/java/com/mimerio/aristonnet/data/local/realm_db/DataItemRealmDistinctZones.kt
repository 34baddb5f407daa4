package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.DataItem

/**
 * Distinct (gatewayId, zone) pairs of all stored DataItems, sorted by gatewayId then zone.
 */
internal object DataItemRealmDistinctZones : () -> List<Pair<String, Int>> {
    /**
     * Pairs are distinct as a whole, e.g. ("b",1),("a",2),("a",1) sorts to
     * ("a",1),("a",2),("b",1).
     */
    override fun invoke(): List<Pair<String, Int>> =
        RealmDB.realm
            .query(DataItem::class, "TRUEPREDICATE")
            .find()
            .distinctBy { it.gatewayId to it.zone }
            .map { it.gatewayId to it.zone }
            .sortedWith(compareBy({ it.first }, { it.second }))
}
