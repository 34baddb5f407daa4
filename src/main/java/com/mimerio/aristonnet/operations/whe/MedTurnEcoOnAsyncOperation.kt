/*
 * Switches eco mode on for the current gateway optimistically. onBeforeEnqueue snapshots the
 * stored plant data, sets manual mode with eco active, predicts and saves it. doRunAsync then
 * sends the eco switch remotely, and undo can restore the snapshot.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedTurnEcoOnAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase(appState, eOperationId.MedTurnEcoOn, true), KoinComponent {

    private val plantDataProxy: IWheMedPlantDataProxy by inject()
    private val predictor: IMedPredictor by inject()
    /**
     * Holds the copy taken in onBeforeEnqueue; undo writes it back, so undo has something to
     * restore only after onBeforeEnqueue has run.
     */
    private var prevPlantData: WheMedPlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.switchEco(appState.authToken, appState.currentGatewayId, true)
        // Only the success flag of the remote reply matters here; nothing else from it reaches the
        // caller.
        return if (result.success) ResultInfo.success() else ResultInfo.failure()
    }

    // Applies the change locally before the request runs; the previous state is kept for undo().
    override fun onBeforeEnqueue() {
        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        prevPlantData = plantData?.clone() as WheMedPlantData
        // Prediction runs after both fields change, so the saved object carries values predicted
        // for manual mode with eco on.
        plantData.mode = eMedPlantMode.Manual; plantData.ecoActive = true; predictor.predict(plantData)
        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Dropping queued syncs before enqueueing leaves one pending home sync rather than one per
        // toggle.
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }
}
