/*
 * Changes a zone's heating temperature by saving the new values to the local database first, then
 * writing them to the gateway through the data item service. onBeforeEnqueue must run before
 * doRunAsync, itemsToSync and undo, because it fills the lateinit snapshots and the knob item id
 * they read. A null mNewTemp2 selects single mode, which writes the zone's knob item. Otherwise
 * mNewTemp goes to the comfort item and mNewTemp2 to the reduced item. After enqueueing, pending
 * SynchronizeData operations are folded into one queued sync that also covers this operation's
 * items.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.spaceCamelCases
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation
import org.koin.core.component.inject

/**
 * mResyncOperationFactory is optional; without it the operation reports that it cannot resync.
 */
class SetVirtChTemperatureAsyncOperation(
    appState: AppStateSnapshot,
    private val mNewTemp: Double,
    private val mNewTemp2: Double?,
    private val mResyncOperationFactory: ((appState: AppStateSnapshot) -> AsyncOperationBase)? = null
) : AsyncOperationBase(appState, eOperationId.SetVirtChTemperature, false), IResyncableOperation {
    /**
     * Resolved lazily through Koin on first access.
     */
    private val predictor: IZonePredictor by inject()
    private val virtualZonesService: IVirtualZonesHelper by inject()
    private val dataItemService: IDataItemService by inject()

    /**
     * Set once in onBeforeEnqueue, so the item written locally and the item later synced are the
     * same.
     */
    private val mDataItemId = SettableOnce<eDataItemId>()
    private lateinit var mPrevDataItem: DataItem
    private lateinit var mPrevDataItem2: DataItem
    private lateinit var mPrevZoneData: ZoneData

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val dataItemIds = if (mNewTemp2 == null)
            // Single mode sends one item, built from the snapshot taken before the local value was
            // overwritten.
            SetDataItem.new(mPrevDataItem, mNewTemp).enumerate().toList()
        else
            listOf(SetDataItem.new(mPrevDataItem, mNewTemp), SetDataItem.new(mPrevDataItem2, mNewTemp2))

        val result =
            dataItemService.setItems(appState.authToken, appState.currentGatewayId, dataItemIds)
        // The failure result carries no details from the service's result.
        if (!result.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    /**
     * Runs before the operation is queued, so the UI sees new values at once while the remote
     * write is pending.
     */
    override fun onBeforeEnqueue() {
        // Memorize
        mPrevZoneData = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
            ?: ZoneData()
        // The knob item depends on the current zone, so it is resolved here rather than fixed.
        mDataItemId.value = virtualZonesService.knobDataItem(appState.currentGatewayId, appState.currentZoneNumber)

        if (mNewTemp2 != null) { // two temperatures at the same time
            // Memorize
            mPrevDataItem = database.dataItemRealm.get(
                appState.currentGatewayId,
                appState.currentZoneNumber,
                eDataItemId.VirtComfortTemp
            ) ?: DataItem()
            mPrevDataItem2 = database.dataItemRealm.get(
                appState.currentGatewayId,
                appState.currentZoneNumber,
                eDataItemId.VirtReducedTemp
            ) ?: DataItem()

            // Update locale
            val newData = mPrevZoneData.clone()
            // Only the clone is changed, so mPrevZoneData keeps the old values for undo; step, min
            // and max are copied unchanged and only the values are replaced.
            with(newData) {
                comfortTemp = NumericVariable(
                    comfortTemp.step,
                    comfortTemp.min,
                    comfortTemp.max,
                    mNewTemp
                )
                economyTemp = NumericVariable(
                    economyTemp.step,
                    economyTemp.min,
                    economyTemp.max,
                    mNewTemp2
                )
            }
            predictor.predict(newData)
            database.zoneDataRealm.addOrUpdate(newData)
        } else { // one temperature
            // Memorize
            val dataItem = database.dataItemRealm.get(
                appState.currentGatewayId,
                appState.currentZoneNumber,
                mDataItemId.value ?: eDataItemId.PlantMode // Never happen
            ) ?: DataItem()
            // The clone is taken before the value is overwritten below, so undo can restore the
            // old value.
            mPrevDataItem = dataItem.clone()

            // Update locale
            dataItem.apply {
                this.value = mNewTemp
                database.dataItemRealm.addOrUpdate(this)
            }

            //Predict
            val prevZoneData = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
                ?: ZoneData()
            // The zone data is read again here, after the data item has been saved, and the
            // predictor's result is stored.
            predictor.predict(prevZoneData)
            database.zoneDataRealm.addOrUpdate(prevZoneData)
        }
    }

    override fun onAfterEnqueue() {
        // Queued home reloads are dropped, and every queued sync is merged into a single new one.
        removeFromQueue(eOperationId.ReloadHomeData)

        // Merging Sync operations that tries to synchronize the associated temperature data item
        val removedOps = removeFromQueue(eOperationId.SynchronizeData)
        var syncOp = SynchronizeDataAsyncOperation(appState, itemsToSync)
        for (o in removedOps) {
            if (o is SynchronizeDataAsyncOperation)
                syncOp = syncOp.merge(o)
        }

        // The merged sync is enqueued after this call, so it ends up behind this operation in the
        // queue.
        operationQueue.tryRemoveLastOperationsSameAs(this)
        operationQueue.enqueue(syncOp)
    }

    override fun undo() {
        // Undo writes back the snapshots, restoring mPrevZoneData and mPrevDataItem but not
        // mPrevDataItem2.
        database.zoneDataRealm.addOrUpdate(mPrevZoneData)
        database.dataItemRealm.addOrUpdate(mPrevDataItem)
    }

    override val debugInfo: String get() {
        return "val: $mNewTemp"
    }

    private val itemsToSync: Iterable<eDataItemId>
        get() = sequence {
            yield(eDataItemId.ZoneHeatRequest)
            yield(eDataItemId.ZoneDesiredTemp)

            if (mNewTemp2 == null)
                yield(mDataItemId.value!!)
            else {
                yield(eDataItemId.VirtComfortTemp)
                yield(eDataItemId.VirtReducedTemp)
            }
        }.asIterable()

    override val hasTargetZone: Boolean get() = true

    override val analyticsEventName: String get() =
        "SetChTemperature".spaceCamelCases().lowercase().replace(" ", "_")

    override fun createResyncOperation(): AsyncOperationBase? =
        mResyncOperationFactory?.invoke(appState)

    /**
     * True exactly when createResyncOperation can return an operation.
     */
    override val canResync: Boolean get() =
        mResyncOperationFactory != null

}
