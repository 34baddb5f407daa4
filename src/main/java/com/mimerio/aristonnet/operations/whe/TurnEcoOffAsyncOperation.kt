/*
 * Switches eco mode off for the current gateway. onBeforeEnqueue edits the stored plant data right
 * away, before the server call, and reruns the predictor on it. It keeps a clone of the earlier
 * state so that undo() can write it back. doRunAsync sends the switch through the plant-data
 * proxy. onAfterEnqueue then swaps any pending home-data sync for a new one.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

class TurnEcoOffAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.TurnEcoOff, true) {
    private val plantDataProxy by inject<IWhePlantDataProxy>()
    private val predictor     by inject<IPredictor>()
    private var prevPlantData: WhePlantData? = null

    /**
     * Only the proxy's success flag is used, so the caller gets a bare success or failure with no
     * payload.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.switchEco(appState.authToken, appState.currentGatewayId, false)
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Optimistically update the local plant data; the previous state is kept for undo()
        val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)
        // When no plant data is stored for this gateway, nothing is edited and prevPlantData stays
        // null.
        if (plantData != null) {
            // The clone is taken before ecoActive is changed, so it holds the state that undo()
            // restores.
            prevPlantData = plantData.clone()
            plantData.ecoActive = false
            predictor.predict(plantData)
            database.whePlantDataRealm.addOrUpdate(plantData)
        }
    }

    override fun onAfterEnqueue() {
        // Removing every queued sync before adding one leaves a single sync operation in the
        // queue.
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // Stores the pre-edit clone again, or passes null if onBeforeEnqueue found no stored data.
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
