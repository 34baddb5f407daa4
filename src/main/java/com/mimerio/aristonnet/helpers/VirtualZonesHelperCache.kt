package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.interfaces.IConcurrentMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

//InternalAPI}}

class VirtualZonesHelperCache(private val mDecoratedObj: IVirtualZonesHelper)
    : IVirtualZonesHelper, KoinComponent, IDatastore.EntityChangeListener {

    // Entity change listener {{{{{{{{{{{{{{{{
    private val database: IRealmDatabase by inject()

    override fun onEntityAdded(entity: IEntity) {}

    override fun onEntityChanged(entity: IEntity) {}

    /**
     * Any DataItem counts, whatever its itemId, because it could carry the zone number. Only keys
     * for zones 1 to 3 of that item's gateway are dropped; other entity types leave the cache
     * alone.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        val dt = entity as? DataItem
        if (dt != null)
        {
            // If the gateway have added or changed, could be included also the zone Number, clear the cache

            for (zoneIdx in 1 .. 3) {
                mKnobDataItems.tryRemove(Pair(dt.gatewayId, zoneIdx))
                mIsNrsItems.tryRemove(Pair(dt.gatewayId, zoneIdx))
            }
        }
    }

    override fun onEntityRemoved(entity: IEntity) {}
    // }}}}}}}}}}}}}}}}
    //--------------------------------------------------------

    // Interface {{{{{{{{{{{{{{{{
    override fun knobDataItem(gatewayId: String, zoneNumber: Int): eDataItemId {
       // Cache in front of mDecoratedObj, keyed by (gatewayId, zoneNumber). On a miss it asks the
       // wrapped helper and, for zones 1 to 3, stores the answer, so later calls skip it until an
       // entity change evicts the key.
       var knobDataItem =  mKnobDataItems.get(Pair(gatewayId, zoneNumber))
        if (knobDataItem != null)
            return (knobDataItem)

        knobDataItem =  mDecoratedObj.knobDataItem(gatewayId, zoneNumber)
        if (zoneNumber in 1 .. 3)
            mKnobDataItems.addOrUpdate(Pair(gatewayId, zoneNumber), knobDataItem)

        return knobDataItem
    }

    /**
     * Not cached: it is keyed by item id alone and always goes to the wrapped helper.
     */
    override fun evaluateOperativeMode(knobDataItemId: eDataItemId): eVirtOperativeMode =
        mDecoratedObj.evaluateOperativeMode(knobDataItemId)

    override fun isOpModeFlowOffsetTemp(gatewayId: String, zoneNumber: Int): Boolean {
        var ret =  mIsNrsItems.get(Pair(gatewayId, zoneNumber))
        if (ret != null)
            return (ret)

        ret = mDecoratedObj.isOpModeFlowOffsetTemp(gatewayId, zoneNumber)
        if (zoneNumber in 1 .. 3)
            mIsNrsItems.addOrUpdate(Pair(gatewayId, zoneNumber), ret)

        return ret
    }
    // }}}}}}}}}}}}}}}}
    //--------------------------------------------------------

    // Internal Data {{{{{{{{{{{{{{{{
    private val mKnobDataItems: IConcurrentMap<Pair<String, Int>, eDataItemId> = ConcurrentMap()

    private val mIsNrsItems: IConcurrentMap<Pair<String, Int>, Boolean> = ConcurrentMap()
    // }}}}}}}}}}}}}}}}

    init {
        // Must stay below the map declarations. Property initializers and init run in textual
        // order, so a callback during registration would otherwise find the maps unset.
        database.addEntityChangeListener(this)
    }
}

//InternalAPI}}}}}
