/*
 * Switches the SLP hot-water mode between manual, program and disabled as a queued operation in
 * three phases. Before enqueueing, it snapshots the stored mode, operating mode and comfort and
 * economy temperatures, then writes the new values to the local store so the change shows at once.
 * After enqueueing, it folds any queued data-sync operations into one that refreshes the touched
 * items. When run, it compares the new mode with the snapshot and sends only the remote changes
 * needed.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.SlpOperModeHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.inject
import kotlin.sequences.asIterable
import kotlin.sequences.sequence

/**
 * When switching to program mode, the comfort temperature is raised to the economy temperature if it is lower.
 */
open class SetSlpModeAsyncOperationBase(
        appState: AppStateSnapshot,
        private val mNewMode: eSlpManualOrProgram
) : AsyncOperationBase(appState, operationId(mNewMode), false), IResyncableOperation {
    private val dataItemService: IDataItemService by inject()
    /**
     * Copies taken in onBeforeEnqueue before any local edit; doRunAsync reads them, so
     * onBeforeEnqueue must run first or reading these lateinit fields throws.
     */
    private lateinit var mPrevProgOrManual: DataItem
    private lateinit var mPrevOperMode: DataItem
    private lateinit var mPrevComfortTemp: DataItem

    private lateinit var mPrevEconomyTemp: DataItem
    /**
     * Stays 0.0 unless switching to program raised the comfort temperature; doRunAsync sends a
     * comfort change only when this is above zero.
     */
    private var mNewComfortIfNeeded: Double = 0.0

    override fun onBeforeEnqueue() {
        val gatewayId = appState.currentGatewayId;
        // A missing item falls back to a fresh DataItem, so the clones and edits below never see
        // null.
        val progOrManual = database.dataItemRealm.get(gatewayId, 0, eDataItemId.SlpDhwProgOrManual)
                ?: DataItem()
        val operMode = database.dataItemRealm.get(gatewayId, 0, eDataItemId.SlpDhwOperMode)
                ?: DataItem()
        val comfTemp = database.dataItemRealm.get(gatewayId, 0, eDataItemId.SlpDhwComfortTemp)
                ?: DataItem()
        val ecoTemp = database.dataItemRealm.get(gatewayId, 0, eDataItemId.SlpDhwEconomyTemp)
                ?: DataItem()
        // Cloned before the edits below so the snapshot keeps the earlier values, which doRunAsync
        // compares against and builds its request from.
        this.mPrevProgOrManual = progOrManual.clone()
        this.mPrevOperMode = operMode.clone()
        this.mPrevComfortTemp = comfTemp.clone()
        this.mPrevEconomyTemp = ecoTemp.clone()

        // first throws if the stored operating mode matches no eSlpOperMode entry.
        val prevMsgType = eSlpOperMode.values().first { it.value == mPrevOperMode.value.toInt() }
        // Manual supports these modes, so they are kept there; only the local store is changed here.
        if (mNewMode != eSlpManualOrProgram.Manual && SlpOperModeHelper.isNotSupportedByProgramMode(prevMsgType)) {
            operMode.value = eSlpOperMode.Green.value.toDouble()
        }

        progOrManual.value = mNewMode.value.toDouble()

        if (mNewMode == eSlpManualOrProgram.Program) {
            // Example: stored comfort 40 and economy 45 make comfort 45, saved locally and
            // remembered for the request; with comfort 50 nothing changes.
            if (mPrevComfortTemp.value < mPrevEconomyTemp.value) {
                comfTemp.value = ecoTemp.value
                mNewComfortIfNeeded = comfTemp.value
                database.dataItemRealm.addOrUpdate(comfTemp)
            }
        }
        database.dataItemRealm.addOrUpdate(progOrManual)
        database.dataItemRealm.addOrUpdate(operMode)
    }

    override fun onAfterEnqueue() {
        // Pending data-sync operations are pulled out and merged with one built for itemsToSync,
        // so a single refresh follows this change instead of several.
        val ops = removeFromQueue(eOperationId.SynchronizeData)

        var mergedSyncOp = SynchronizeDataAsyncOperation(appState, itemsToSync)
        for (o: IAsyncOperationBase in ops.filterIsInstance<SynchronizeDataAsyncOperation>()) {
            mergedSyncOp = mergedSyncOp.merge(o as SynchronizeDataAsyncOperation)
        }

        operationQueue.enqueue(mergedSyncOp)
    }


    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Compared against the snapshot, not the store, because onBeforeEnqueue has already
        // written the new mode locally; when the mode is unchanged no request is sent.
        val prevProgOrManual = eSlpManualOrProgram.values().first { it.value == mPrevProgOrManual.value.toInt() }
        if (mNewMode == prevProgOrManual) {
            // already set
            return ResultInfo.success();
        }

        val items = mutableListOf<SetDataItem>()
        items.add(SetDataItem.new(mPrevProgOrManual, mNewMode.value.toDouble()))
        if (mNewComfortIfNeeded > 0.0) {
            items.add(SetDataItem.new(mPrevComfortTemp, mNewComfortIfNeeded))
        }
        // One request carries the mode and, when raised, the comfort temperature; any failure is
        // reported without detail.
        val result = dataItemService.setItems(appState.authToken, appState.currentGatewayId, items)
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun createResyncOperation(): IAsyncOperationBase? {
        return ReloadSlpDhwDataAsyncOperation.create(appState, CacheExpirationPolicy.alwaysExpired)
    }

    companion object {
        /**
         * Chooses the operation id passed to the base constructor; Disabled maps to the
         * reduced-mode id.
         */
        fun operationId(operMode: eSlpManualOrProgram) : eOperationId {
            return when(operMode) {
                eSlpManualOrProgram.Disabled -> eOperationId.SetSlpModeReduced
                eSlpManualOrProgram.Program -> eOperationId.SetSlpModeProgram
                eSlpManualOrProgram.Manual -> eOperationId.SetSlpModeManual
            }
        }
        private val itemsToSync: Iterable<eDataItemId>
            get() = sequence {
                yield(eDataItemId.SlpDhwProgOrManual)
                yield(eDataItemId.SlpDhwOperMode)
                yield(eDataItemId.SlpDesiredDhwTemp)
                yield(eDataItemId.SlpDhwComfortTemp)
            }.asIterable()
    }

    override val canResync: Boolean
        get() = true

    override val hasTargetZone: Boolean
        get() = false
}
