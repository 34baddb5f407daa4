/*
 * Stores DataItem records, queried by gateway, zone or item identifiers, with distinct plant and
 * zone listings and keyed single-item lookups.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import kotlin.Pair

interface IDataItemRealm : IDatastore, IRepositoryWithGatewayId<DataItem> {
    /** Zone data items of all plants */
    fun zoneItems(): List<DataItem>?

    /** Zone data items of the given plant */
    fun zoneItems(gatewayId: String): List<DataItem>?
    fun where(gatewayId: String): List<DataItem>?
    fun where(gatewayId: String, items: List<eDataItemId>): List<DataItem>?
    fun where(gatewayId: String, zone: Int): List<DataItem>?
    fun distinctPlants(): List<String>
    /**
     * Each pair holds a String and an Int, the same shapes as the gatewayId and zone arguments of
     * where.
     */
    fun distinctZones(): List<Pair<String, Int>>
    operator fun get(gatewayId: String, zone: Int, itemId: eDataItemId): DataItem
    /**
     * tryGet may return null for a missing key triple, while the get operator above is declared
     * non-null for the same triple.
     */
    fun tryGet(gatewayId: String, zone: Int, itemId: eDataItemId): DataItem?
}
