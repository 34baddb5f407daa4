/*
 * Changes the zero-cold-water mode for the current gateway and zone. Before enqueueing, the stored
 * ZeroColdWaterSettings item is copied and then overwritten locally with the new mode's ordinal.
 * The run sends that value to the data item service. After enqueueing, a merged SynchronizeData
 * operation is queued, and undo writes the copy back. mPrevDataItem is the only shared state, so
 * onBeforeEnqueue must run before doRunAsync and undo.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eZeroColdWaterMode
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal abstract class SetZcwModeAsyncOperationBase(
    appState: AppStateSnapshot,
    private val mNewMode: eZeroColdWaterMode
) : AsyncOperationBase(
    appState,
    operationId(mNewMode),
    false
), KoinComponent {
    companion object {
        /**
         * Each mode maps to its own operation id. This when has no else branch, so adding a mode
         * will not compile until a branch is added here.
         */
        private fun operationId(mode: eZeroColdWaterMode) : eOperationId {
            return when (mode) {
                eZeroColdWaterMode.Disabled -> eOperationId.SetZcwModeDisabled
                eZeroColdWaterMode.Manual -> eOperationId.SetZcwModeManual
                eZeroColdWaterMode.Scheduled -> eOperationId.SetZcwModeScheduled
                eZeroColdWaterMode.ModeSelf -> eOperationId.SetZcwModeSelf
            }
        }
    }

    private val dataItemService: IDataItemService by inject()

    private var mPrevDataItem = DataItem()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Modes are stored as the enum ordinal in a Double. For example, a stored 2.0 becomes 2
        // and matches the mode whose ordinal is 2, so no request is sent.
        if (mNewMode.ordinal == mPrevDataItem.value.toInt())
            return ResultInfo.success()

        val items = listOf(SetDataItem.new(mPrevDataItem,
            mNewMode.ordinal.toDouble()))
        val result = dataItemService.setItems(
            appState.authToken,
            appState.currentGatewayId,
            items
        )
        // Only the success flag of the service result is checked, and the returned failure carries
        // none of its detail.
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // The !! throws if no settings item is stored for the current gateway and zone.
        val di = database.dataItemRealm.get(
            appState.currentGatewayId,
            appState.currentZoneNumber, eDataItemId.ZeroColdWaterSettings
        )!!
        mPrevDataItem = di.clone()
        di.value = mNewMode.ordinal.toDouble()
        database.dataItemRealm.addOrUpdate(di)
    }

    override fun onAfterEnqueue() {
        // Merge operations "SynchronizeData"
        val existingList = removeFromQueue(eOperationId.SynchronizeData)
        // All queued SynchronizeData operations are removed and folded into one new operation that
        // also covers ZeroColdWaterSettings, so a single sync is enqueued.
        val currentOp = SynchronizeDataAsyncOperation(appState, itemsToSync)
        val r = existingList
            .filterIsInstance<SynchronizeDataAsyncOperation>()
            .fold(currentOp) { acc, op -> acc.merge(op) }
        operationQueue.enqueue(r)
    }

    private val itemsToSync: Iterable<eDataItemId> get() {
        return sequence {
            yield(eDataItemId.ZeroColdWaterSettings)
        }.asIterable()
    }

    override fun undo() {
        database.dataItemRealm.addOrUpdate(mPrevDataItem)
    }
}
