/*
 * Changes the requested boost temperature for the current gateway optimistically. Before queueing,
 * the stored plant data is cloned, updated, run through the predictor and saved; running sends the
 * change through the plant-data proxy, and undo writes the clone back. After queueing, the queue
 * is reshaped so one home-data sync runs last.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SeSetRequestedBoostTemperatureAsyncOperation(
    appState: AppStateSnapshot,
    private val newTemp: Double,
) : AsyncOperationBase(appState, eOperationId.SeSetRequestedBoostTemperature, true), KoinComponent {

    /**
     * Set only in onBeforeEnqueue, so doRunAsync and undo depend on that hook having run first.
     */
    private lateinit var prevPlantData: WheSePlantData

    private val plantDataProxy: IWheSePlantDataProxy by inject()
    private val predictor: ISePredictor by inject()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Holds the value from before this change; the proxy receives both it and newTemp.
        val newTemperature = prevPlantData.boostRequestedTemperature
        val result = plantDataProxy.setRequestedBoostTemperature(
            appState.authToken,
            appState.currentGatewayId,
            this.newTemp,
            newTemperature
        )
        if (!result.success) {
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    override fun undo() {
        database.wheSePlantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun onBeforeEnqueue() {
        // The non-null assertion requires plant data for the current gateway to be stored already.
        val data = database.wheSePlantDataRealm.get(appState.currentGatewayId)!!
        // Cloned before data is mutated, so undo restores the values from before the change.
        prevPlantData = data.clone()
        data.boostRequestedTemperature = newTemp
        predictor.predict(data)
        database.wheSePlantDataRealm.addOrUpdate(data)
    }

    override fun onAfterEnqueue() {
        val removedOpList = operationQueue.removeWhere {
            it.operationId == eOperationId.SeSetBoostTemporaryMode &&
                    it.targetGateway == appState.currentGatewayId &&
                    it.runDelay != null
        }

        // Keep the mode a removed temporary-mode operation would have restored
        var previousMode = eSePlantMode.Invalid
        // Only delayed temporary-mode operations for this gateway were removed, and the first
        // one's previousMode is kept.
        if (removedOpList.any()) {
            previousMode = removedOpList
                .filterIsInstance<SeSetBoostTemporaryModeAsyncOperation>()
                .map { x -> x.previousMode }
                .first()
        }

        // Queued syncs are removed so exactly one is appended at the end.
        operationQueue.removeWhere { it.operationId == eOperationId.SeSynchronizeHomeData }

        // The newest other pending trackable operation of this id for the same gateway is dropped,
        // leaving only this temperature queued.
        val opToReplace = operationQueue.pendingOperationsWhere { x ->
            x.isTrackable && x.targetGateway == this@SeSetRequestedBoostTemperatureAsyncOperation.targetGateway && x.operationId == this@SeSetRequestedBoostTemperatureAsyncOperation.operationId && x !== this
        }.lastOrNull()

        if (opToReplace != null) {
            operationQueue.removeWhere { x -> x === opToReplace }
        }

        // Re-enqueued after this operation, so the temporary mode is restored after the
        // temperature is set.
        if (removedOpList.any()) {
            operationQueue.enqueue(SeSetBoostTemporaryModeAsyncOperation(appState, previousMode))
        }
        operationQueue.enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
    }
}
