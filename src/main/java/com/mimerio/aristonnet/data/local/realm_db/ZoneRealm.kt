/*
 * Reads Zone records of a gateway, listed by ascending zoneNumber or fetched singly by the
 * composite key from Zone.makeKey.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneRealm
import io.realm.kotlin.ext.copyFromRealm

class ZoneRealm : RepositoryWithGatewayId<Zone>(Zone::class), IZoneRealm {
    override fun where(gatewayId: String) =
        super.where(compareBy { it.zoneNumber }) { t -> t.gatewayId == gatewayId }

    override fun get(gatewayId: String, zoneNumber: Int): Zone? {
        // first() throws on an empty result; that and any other exception turn into null.
        // copyFromRealm returns a detached copy.
        return try {
            RealmDB.realm.query(Zone::class, "key == $0", Zone.makeKey(gatewayId, zoneNumber))
                .find().first().copyFromRealm()
        } catch (e: Exception) {
            null
        }
    }
}
