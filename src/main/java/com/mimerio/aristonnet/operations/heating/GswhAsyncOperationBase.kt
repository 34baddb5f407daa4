/*
 * Applies one or two numeric data-item changes optimistically. Before queuing, it snapshots the
 * current gateway's stored items (zone 0) and overwrites them with the new values. The run step
 * then sends those values to the remote data-item service, and undo restores the snapshots. The
 * snapshots are shared state that doRunAsync and undo read, so onBeforeEnqueue must have run
 * first. Enqueuing also drops pending synchronization and home-data reload operations.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

/**
 * The second item is handled only when both its id and its value are given, so passing just one of
 * them leaves it untouched.
 */
open class GswhAsyncOperationBase(
    appState: AppStateSnapshot,
    operationId: eOperationId,
    private val firstDataItemId: eDataItemId,
    private val firstValue: Double,
    private val secondDataItemId: eDataItemId? = null,
    private val secondValue: Double? = null,
) : AsyncOperationBase(appState, operationId, false) {

    /**
     * Snapshot of the first item taken before its value is overwritten; stays uninitialized when
     * the item is not in the local store.
     */
    private lateinit var firstPrevDataItem: DataItem
    private var secondPrevDataItem: DataItem? = null

    private val dataItemService: IDataItemService by inject()

    override fun onBeforeEnqueue() {
        val gatewayId = appState.currentGatewayId

        val firstMaybeDataItem = database.dataItemRealm.get(gatewayId , 0, firstDataItemId)
        // A missing item returns early, so nothing is changed locally and firstPrevDataItem stays
        // unset.
        firstPrevDataItem = firstMaybeDataItem?.clone() ?: return
        firstMaybeDataItem.value = firstValue
        database.dataItemRealm.addOrUpdate(firstMaybeDataItem)

        if (secondDataItemId != null && secondValue != null) {
            val secondMaybeDataItem =
                database.dataItemRealm.get(gatewayId , 0, secondDataItemId)
            // If the second item is missing, the method returns after the first item has already
            // been written.
            secondPrevDataItem = secondMaybeDataItem?.clone() ?: return
            secondMaybeDataItem.value = secondValue
            database.dataItemRealm.addOrUpdate(secondMaybeDataItem)
        }
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // If the first item was missing when enqueued, nothing was changed locally and nothing is sent.
        if (!::firstPrevDataItem.isInitialized) return ResultInfo.failure()

        // The values sent are the ones set locally when this operation was enqueued.
        val list = mutableListOf<SetDataItem>()

        list.add(
            SetDataItem.new(
            source = firstPrevDataItem,
            value = firstValue
        ))

        // Both must be non-null, the same condition under which the snapshot was taken.
        if (secondPrevDataItem != null && secondValue != null) {
            list.add(
                SetDataItem.new(
                    source = secondPrevDataItem!!,
                    value = secondValue
                ))
        }

        val res = dataItemService.setItems(
            authToken = appState.authToken,
            gatewayId = appState.currentGatewayId,
            items = list,
            changeZoneData = false
        )

        // On failure the local values stay as set. The message names both ids, and the second
        // prints as null when absent.
        if (!res.success) {
            val finalError = "\"DataItem.DataItemMode $firstDataItemId or $secondDataItemId\" is " +
                    "different from the expected value (GW_${appState.currentGatewayId})"

            LoggerUtils.warning("GswhAsyncOperationBase", finalError)

            return ResultInfo.failureWithFailureReason(finalError)
        }

        return ResultInfo.success()
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.DataSynchronizationTask)
        removeFromQueue(eOperationId.ReloadHomeData)
    }

    /**
     * Each snapshot is written back only if it was taken, so a missing item is simply skipped.
     */
    override fun undo() {
        if (::firstPrevDataItem.isInitialized) database.dataItemRealm.addOrUpdate(firstPrevDataItem)
        if (secondPrevDataItem != null) database.dataItemRealm.addOrUpdate(secondPrevDataItem!!)
    }
}
