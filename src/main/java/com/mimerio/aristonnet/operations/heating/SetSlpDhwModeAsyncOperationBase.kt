/*
 * Switches the SLP DHW operating mode as a queued operation. Before queueing, it snapshots the
 * stored mode item and writes the new mode locally. After queueing, it replaces any queued data
 * synchronizations with one merged sync that also covers the mode and desired temperature. When
 * run, it sends the new mode remotely only if it differs from the snapshot. The snapshot taken in
 * onBeforeEnqueue is needed by doRunAsync and undo, so that step must come first.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import kotlin.sequences.asIterable
import kotlin.sequences.sequence

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class SetSlpDhwModeAsyncOperationBase(appState : AppStateSnapshot, newMode : eSlpOperMode) : AsyncOperationBase(appState, operationId(newMode),
    false
), IResyncableOperation, KoinComponent {
    private val mNewOperMode = newMode
    /**
     * Set only in onBeforeEnqueue; reading it in doRunAsync or undo before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPrevSlpOperativeMode: DataItem

    companion object {
        /**
         * Any mode not listed throws IllegalArgumentException, so constructing the operation with
         * such a mode fails at once.
         */
        fun operationId(operMode: eSlpOperMode): eOperationId {
            return when(operMode) {
                eSlpOperMode.Green -> eOperationId.SetSlpDhwModeGreen
                eSlpOperMode.Comfort -> eOperationId.SetSlpDhwModeComfort
                eSlpOperMode.Fast -> eOperationId.SetSlpDhwModeFast
                eSlpOperMode.IMemory -> eOperationId.SetSlpDhwModeIMemory
                eSlpOperMode.HcHp -> eOperationId.SetSlpDhwModeHcHp
                eSlpOperMode.Electric -> eOperationId.SetSlpDhwModeElectric
                else -> throw IllegalArgumentException(operMode.name)
            }
        }

        /**
         * A new two-item sequence is built on every access.
         */
        private val itemsToSync : Iterable<eDataItemId>
            get() {
                return sequence {
                    yield(eDataItemId.SlpDhwOperMode)
                    yield(eDataItemId.SlpDesiredDhwTemp)
                }.asIterable()
            }
    }

    private val dataItemService: IDataItemService by inject()

    override val canResync: Boolean
        get() = true

    override val hasTargetZone: Boolean
        get() = false

    override fun onBeforeEnqueue() {
        // With no stored item for the current gateway at index 0, a fresh DataItem is used and
        // later saved.
        val item = database.dataItemRealm.get(appState.currentGatewayId, 0, eDataItemId.SlpDhwOperMode) ?: DataItem()
        // Cloned before the value changes so the snapshot keeps the old mode for comparison and
        // undo.
        mPrevSlpOperativeMode = item.clone()
        item.value = mNewOperMode.value.toDouble()

        database.dataItemRealm.addOrUpdate(item)
    }

    override fun onAfterEnqueue() {
        // Pending syncs are merged into one, so a single sync covers their items plus the mode and
        // desired temperature.
        val syncOperations = removeFromQueue(
            eOperationId.SynchronizeData
        )

        var operation = SynchronizeDataAsyncOperation(appState, itemsToSync)
        for (syncOperation in syncOperations.filterIsInstance<SynchronizeDataAsyncOperation>()) {
            operation = operation.merge(syncOperation)
        }

        operationQueue.enqueue(operation)
    }

    override suspend fun doRunAsync() : IResultInfoWithT<Unit> {
        val previousValue = mPrevSlpOperativeMode.value.toInt()
        // first throws NoSuchElementException if the snapshot value matches no mode.
        val mode = eSlpOperMode.values().first { (it as EnumWithValue).value == previousValue }

        // Nothing to send when the mode is unchanged
        if (mNewOperMode == mode) {
            return ResultInfo.success()
        }

        val setItemResult = dataItemService.setItems(
            appState.authToken, appState.currentGatewayId,
            listOf(SetDataItem.new(mPrevSlpOperativeMode, mNewOperMode.value.toDouble()))
        )

        // Only the success flag is checked; the service result's other details are dropped.
        return if (!setItemResult.success) {
            ResultInfo.failure()
        } else {
            ResultInfo.success()
        }
    }
    override fun undo() {
        // Restores the pre-change snapshot locally.
        database.dataItemRealm.addOrUpdate(mPrevSlpOperativeMode)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        // The always-expired policy makes the reload skip cached data.
        return ReloadSlpDhwDataAsyncOperation.create(appState, CacheExpirationPolicy.alwaysExpired)
    }
}
