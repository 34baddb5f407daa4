package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbZoneDataRealm

class BsbZoneDataRealm : RepositoryWithGatewayId<BsbZoneData>(BsbZoneData::class), IBsbZoneDataRealm {
    override fun where(gatewayId: String) =
        super.where(compareBy { it.zoneNumber }, BsbZoneDataRealmGatewayFilter(gatewayId))

    override fun tryGet(gatewayId: String, zoneNumber: Int): BsbZoneData? =
        super.get(BsbZoneData.makeKey(gatewayId, zoneNumber))

    /**
     * A zone not stored yet comes back as a new, unsaved BsbZoneData of that gateway and zone.
     */
    override fun get(gatewayId: String, zoneNumber: Int): BsbZoneData =
        tryGet(gatewayId, zoneNumber) ?: BsbZoneData().apply {
            this.gatewayId = gatewayId
            this.zoneNumber = zoneNumber
        }
}
