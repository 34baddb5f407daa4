/*
 * Stores BsbZoneData per gateway and zone, with a list query and two single-record lookups.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.BsbZoneData

interface IBsbZoneDataRealm : IDatastore, IRepositoryWithGatewayId<BsbZoneData> {
    /**
     * tryGet may return null on a miss, while the get operator for the same key pair is declared
     * non-null.
     */
    fun where(gatewayId: String): List<BsbZoneData>?
    fun tryGet(gatewayId: String, zoneNumber: Int): BsbZoneData?
    operator fun get(gatewayId: String, zoneNumber: Int): BsbZoneData
}
