/*
 * Switches eco mode on for the current gateway. The local plant data is updated and re-predicted
 * before the server replies, and a clone of the earlier data is saved for undo(). doRunAsync asks
 * the plant-data proxy to enable eco mode. Once the operation is queued, onAfterEnqueue replaces
 * any pending home-data sync with a fresh one.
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

class TurnEcoOnAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.TurnEcoOn, true) {
    private val plantDataProxy by inject<IWhePlantDataProxy>()
    private val predictor     by inject<IPredictor>()
    private var prevPlantData: WhePlantData? = null

    /**
     * The proxy result is reduced to success or failure, and none of its content is passed on.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.switchEco(appState.authToken, appState.currentGatewayId, true)
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Optimistically update the local plant data; the previous state is kept for undo()
        val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)
        // If the gateway has no stored plant data, this step is skipped and prevPlantData stays
        // null.
        if (plantData != null) {
            // Cloning before ecoActive is set keeps the earlier state intact for undo().
            prevPlantData = plantData.clone()
            plantData.ecoActive = true
            predictor.predict(plantData)
            database.whePlantDataRealm.addOrUpdate(plantData)
        }
    }

    override fun onAfterEnqueue() {
        // Clearing queued sync operations first means only the newly added sync remains in the
        // queue.
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // Restores the clone saved before the edit, or passes null when no data was stored at
        // enqueue time.
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
