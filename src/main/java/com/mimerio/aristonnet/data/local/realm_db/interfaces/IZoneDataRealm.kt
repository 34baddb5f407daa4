/*
 * Declares the store for ZoneData records, each addressed by a gatewayId plus a zoneNumber. It
 * lists all of a gateway's entries, and fetches, removes or defaults a single zone, with the pair
 * lookup also exposed as the index operator.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.ZoneData

interface IZoneDataRealm: IDatastore, IRepositoryWithGatewayId<ZoneData> {
    fun where(gatewayId: String): List<ZoneData>
    operator fun get(gatewayId: String, zoneNumber: Int): ZoneData?
    fun tryGet(gatewayId: String, zoneNumber: Int): ZoneData?
    fun remove(gatewayId: String, zoneNumber: Int)
    fun getOrDefault(gatewayId: String, zoneNumber: Int): ZoneData
}
