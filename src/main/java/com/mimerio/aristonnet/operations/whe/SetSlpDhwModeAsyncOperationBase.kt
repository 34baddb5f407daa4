/*
 * Changes the water heater's DHW operating mode optimistically. Before queueing, it saves a copy
 * of the local mode item and overwrites the item with the new mode. After queueing, it replaces
 * pending data synchronizations with one merged sync for the mode and desired temperature. When
 * run, it sends the change unless the saved mode already equals the new one, and undo writes the
 * saved copy back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.inject

/**
 * operationId gives each supported mode its own operation id, so an unmapped mode throws
 * IllegalArgumentException while the object is being constructed.
 */
abstract class SetSlpDhwModeAsyncOperationBase(appState: AppStateSnapshot, newMode: eSlpOperMode) : AsyncOperationBase(appState, operationId(newMode), true), IResyncableOperation
{
    override val canResync: Boolean get() = true
    override val hasTargetZone: Boolean get() = false

    // Set only in onBeforeEnqueue, so doRunAsync and undo rely on that having run first; otherwise
    // reading this lateinit field throws.
    private lateinit var prevSlpOperativeMode: DataItem
    private val mNewOperMode: eSlpOperMode = newMode

    private val dataItemService: IDataItemService by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        // first throws NoSuchElementException when no mode has the stored numeric value.
        val prevMode = eSlpOperMode.values().first { x -> x.value == prevSlpOperativeMode.value.toInt() }
        // Compares with the saved snapshot rather than the local item, which onBeforeEnqueue has
        // already overwritten with the new mode.
        if (mNewOperMode == prevMode)
            return ResultInfo.success()

        val listOfItems = listOf(SetDataItem.new(prevSlpOperativeMode, mNewOperMode.value.toDouble()))

        // Only the mode item is sent, built from the previous item with the new mode's value.
        val result = dataItemService.setItems(appState.authToken, appState.currentGatewayId, listOfItems)
        if (!result.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue()
    {
        val gatewayId = appState.currentGatewayId

        val item = database.dataItemRealm[gatewayId, 0, eDataItemId.SlpDhwOperMode]
        // clone keeps the snapshot separate from the overwrite below; with no stored item, an
        // empty DataItem becomes the snapshot.
        prevSlpOperativeMode = item?.clone() ?: DataItem()
        item?.value = mNewOperMode.value.toDouble()
        database.dataItemRealm.addOrUpdate(item)
    }

    override fun onAfterEnqueue()
    {
        //discard existing ones and add our version
        val prevSyncsData = removeFromQueue(eOperationId.SynchronizeData)
        // With two earlier syncs queued, they are removed and folded into one new sync for the two
        // ids below, which is enqueued once.
        val syncData = prevSyncsData.filterIsInstance<SynchronizeDataAsyncOperation>().fold(SynchronizeDataAsyncOperation(appState, getItemsToSync().asIterable()), { acc, op -> acc.merge(op) })
        operationQueue.enqueue(syncData)
    }

    override fun undo()
    {
        // Restores the snapshot taken before the optimistic write.
        database.dataItemRealm.addOrUpdate(prevSlpOperativeMode)
    }

    override fun createResyncOperation(): IAsyncOperationBase
    {
        return ReloadSlpDhwDataAsyncOperation.create(appState, CacheExpirationPolicy.alwaysExpired)
    }

    companion object
    {
        // Ids refreshed after a mode change: the mode itself and the desired DHW temperature.
        private fun getItemsToSync() = sequence {
            yield(eDataItemId.SlpDhwOperMode)
            yield(eDataItemId.SlpDesiredDhwTemp)
        }

        fun operationId(operMode: eSlpOperMode) = when (operMode)
        {
            eSlpOperMode.Green -> eOperationId.SetSlpDhwModeGreen
            eSlpOperMode.Comfort -> eOperationId.SetSlpDhwModeComfort
            eSlpOperMode.Fast -> eOperationId.SetSlpDhwModeFast
            eSlpOperMode.IMemory -> eOperationId.SetSlpDhwModeIMemory
            eSlpOperMode.HcHp -> eOperationId.SetSlpDhwModeHcHp
            eSlpOperMode.Electric -> eOperationId.SetSlpDhwModeElectric
            else -> throw IllegalArgumentException("operMode")
        }
    }
}
