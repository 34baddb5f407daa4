/*
 * Turns on the plant power option for the current gateway. Before queuing, it keeps a clone of the
 * stored plant data, then sets the option locally, runs the predictor and saves the result. When
 * run, it sends the switch request. After queuing, it swaps any pending home-data sync for a new
 * one. Undo writes the clone back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.inject

/**
 * Undoable Service Operation.
 */
class MedTurnPowerOptionOnAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase(appState, eOperationId.MedTurnPowerOptionOn, true) {

    private val plantDataProxy by inject<IWheMedPlantDataProxy>()
    private val predictor by inject<IMedPredictor>()
    /**
     * Set in onBeforeEnqueue, which must run before undo reads it.
     */
    private lateinit var prevPlantData:WheMedPlantData

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val authToken = appState.authToken
        val gatewayId = appState.currentGatewayId

        val plantResult = plantDataProxy.switchPowerOption(authToken, gatewayId, true)
        if (!plantResult.success)
            // The failure carries no detail from plantResult.
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val gatewayId:String = appState.currentGatewayId
        val plantData:WheMedPlantData? = database.wheMedPlantDataRealm.get(gatewayId)
        // The clone is taken before the flag changes, so it keeps the old state for undo.
        prevPlantData = plantData?.clone() as WheMedPlantData // clone
        plantData!!.powerOptionOn = true
        predictor.predict(plantData)
        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Next operation.
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        // The removal above leaves this as the only queued sync.
        val nextOperation = MedSynchronizeHomeDataAsyncOperation(appState)
        operationQueue.enqueue(nextOperation)
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }

}
