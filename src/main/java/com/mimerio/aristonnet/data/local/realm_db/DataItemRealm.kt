/*
 * Reads stored data items by gateway, zone or item list. Some queries pass predicate helpers to
 * the shared where with a null comparator. Others invoke helper objects directly.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IDataItemRealm

class DataItemRealm : RepositoryWithGatewayId<DataItem>(DataItem::class), IDataItemRealm {
    override fun zoneItems() = DataItemRealmZoneItemsAll()

    override fun zoneItems(gatewayId: String) = DataItemRealmZoneItems(gatewayId)()

    override fun where(gatewayId: String) = DataItemRealmWhereGateway(gatewayId)()

    override fun where(gatewayId: String, items: List<eDataItemId>) =
        super.where(null, DataItemRealmWhereItemsPredicate(gatewayId, items))

    override fun where(gatewayId: String, zone: Int) =
        super.where(null, DataItemRealmWhereZonePredicate(gatewayId, zone))

    override fun distinctPlants(): List<String> = DataItemRealmDistinctPlants()

    override fun distinctZones() = DataItemRealmDistinctZones()

    /**
     * An item not stored yet comes back as a new, unsaved DataItem with that gateway, zone and id.
     */
    override fun get(gatewayId: String, zone: Int, itemId: eDataItemId): DataItem =
        tryGet(gatewayId, zone, itemId) ?: DataItem().apply {
            // The new item is only filled in here, not written to Realm, so it persists only if a
            // caller saves it.
            this.gatewayId = gatewayId
            this.zone = zone
            this.itemId = itemId
        }

    /**
     * makeKey builds the key a stored item carries from gateway, zone and id, so the keyed get
     * either finds that item or returns null.
     */
    override fun tryGet(gatewayId: String, zone: Int, itemId: eDataItemId): DataItem? =
        super.get(DataItem.makeKey(gatewayId, zone, itemId))
}
