/*
 * Changes the SLP DHW maximum temperature with an optimistic local write. onBeforeEnqueue
 * snapshots the stored max, comfort and economy items, writes the new max to the local database,
 * and lowers comfort or economy to the new max if they are above it. doRunAsync then sends the max
 * and any lowered values in one setItems call. onAfterEnqueue replaces queued SynchronizeData
 * operations with a single merged sync. onBeforeEnqueue must run before doRunAsync or undo,
 * because it sets the lateinit snapshots they read.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import kotlin.Unit

import org.koin.core.component.inject

class SetSlpMaxTemperatureAsyncOperation(appState: AppStateSnapshot, private val mNewMaxTemp: Double):
    AsyncOperationBase(appState, eOperationId.SetSlpMaxTemperature, false),
    IResyncableOperation {

    /**
     * Pre-change copy; reading it before onBeforeEnqueue throws because the field is lateinit.
     */
    private lateinit var mPrevMaxTempItem: DataItem
    private lateinit var mPrevComfortItem: DataItem
    private lateinit var mPrevEconomyItem: DataItem
    /**
     * Stays null unless clamping happened; for example, with economy at 50 and a new max of 45, it
     * becomes 45.
     */
    private var mNewEconomyTemp: Double? = null
    private var mNewComfortTemp: Double? = null

    private val dataItemService by inject<IDataItemService>()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The snapshot holds the max from before the local overwrite, so an unchanged max sends
        // nothing to the service.
        return if (this.mPrevMaxTempItem.value == this.mNewMaxTemp) ResultInfo.success() else {

            val items = mutableListOf<SetDataItem>()
            // put max on the first of the list
            items.add(SetDataItem.new(this.mPrevMaxTempItem, mNewMaxTemp))
            // Inside apply, `this` is the new temperature, so the operation's field needs the
            // qualified this.
            mNewComfortTemp?.apply {
                items.add(SetDataItem.new(this@SetSlpMaxTemperatureAsyncOperation.mPrevComfortItem, this))
            }
            mNewEconomyTemp?.apply {
                items.add(SetDataItem.new(this@SetSlpMaxTemperatureAsyncOperation.mPrevEconomyItem, this))
            }
            val result = this.dataItemService.setItems(this.appState.authToken, appState.currentGatewayId, items)
            // The service result's details are dropped, leaving only success or failure.
            if(!result.success) ResultInfo.failure()
            else ResultInfo.success()
        }
    }

    override fun onBeforeEnqueue() {

        val itemsToSync = getItemsToSync().toList()

        // The lookup can yield null, which the fallbacks below cover.
        val items = database.dataItemRealm.where(appState.currentGatewayId, itemsToSync)
            ?.associateBy { it.itemId }

        // A missing item falls back to a default DataItem, so snapshotting and clamping still
        // proceed.
        val comfortTemp = items?.get(eDataItemId.SlpDhwComfortTemp) ?: DataItem()
        val economyTemp = items?.get(eDataItemId.SlpDhwEconomyTemp) ?: DataItem()
        val newMaxTemp = items?.get(eDataItemId.SlpDhwTempMax) ?: DataItem()

        // Clones are taken before any mutation so that undo writes back the original values.
        this.mPrevMaxTempItem = newMaxTemp.clone()
        this.mPrevComfortItem = comfortTemp.clone()
        this.mPrevEconomyItem = economyTemp.clone()

        newMaxTemp.value = mNewMaxTemp

        // For example, comfort 60 with a new max of 55 stores 55 locally and queues 55 for
        // sending.
        if(comfortTemp.value > newMaxTemp.value) {
            this.mNewComfortTemp = newMaxTemp.value
            comfortTemp.value = newMaxTemp.value
            database.dataItemRealm.addOrUpdate(comfortTemp)
        }
        if(economyTemp.value > newMaxTemp.value) {
            this.mNewEconomyTemp = newMaxTemp.value
            economyTemp.value = newMaxTemp.value
            database.dataItemRealm.addOrUpdate(economyTemp)
        }

        database.dataItemRealm.addOrUpdate(newMaxTemp)
    }

    override fun onAfterEnqueue() {
        // The removed sync operations are folded into a new one for this operation's items, so one
        // merged sync is queued.
        val existingSynchronizeOps = removeFromQueue(eOperationId.SynchronizeData)
        operationQueue.enqueue(
            existingSynchronizeOps.filterIsInstance<SynchronizeDataAsyncOperation>()
                .fold(SynchronizeDataAsyncOperation(appState, getItemsToSync())) {
                    currentOp, op -> currentOp.merge(op)
            }
        )
    }

    /**
     * Also lists SlpDesiredDhwTemp, which this operation never writes, so the sync refreshes it
     * too.
     */
    private fun getItemsToSync(): Iterable<eDataItemId> {
        return sequence {
            yield(eDataItemId.SlpDhwTempMax)
            yield(eDataItemId.SlpDhwComfortTemp)
            yield(eDataItemId.SlpDhwEconomyTemp)
            yield(eDataItemId.SlpDesiredDhwTemp)
        }.asIterable()
    }

    override fun undo() {
        // Restores all three snapshots, including comfort and economy items that were not lowered.
        this.database.dataItemRealm.addOrUpdate(this.mPrevMaxTempItem)
        this.database.dataItemRealm.addOrUpdate(this.mPrevEconomyItem)
        this.database.dataItemRealm.addOrUpdate(this.mPrevComfortItem)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        // Resync reloads SLP DHW data using the always-expired cache policy.
        return ReloadSlpDhwDataAsyncOperation.create(this.appState, CacheExpirationPolicy.alwaysExpired)
    }

    override val canResync: Boolean
        get() = true

    override val hasTargetZone: Boolean
        get() = false
}
