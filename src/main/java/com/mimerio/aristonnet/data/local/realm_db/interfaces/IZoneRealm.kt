/*
 * Declares the store for Zone records per gateway, with a list lookup that may return null and an
 * index operator taking gatewayId and zoneNumber.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.Zone

interface IZoneRealm: IDatastore, IRepositoryWithGatewayId<Zone> {
    fun where(gatewayId: String): List<Zone>?
    operator fun get(gatewayId: String, zoneNumber: Int): Zone?
}
