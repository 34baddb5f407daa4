/*
 * Turns eco mode off optimistically. Before enqueueing, it keeps a clone of the stored plant data,
 * clears ecoActive, lets the predictor adjust the data and saves the result. doRunAsync later
 * sends the switch to the proxy. After enqueueing, any pending MedSynchronizeHomeData operation is
 * replaced by a new one, and undo restores the saved clone.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedTurnEcoOffAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.MedTurnEcoOff, true), KoinComponent {

    private var prevPlantData: WheMedPlantData? = null

    private val plantDataProxy: IWheMedPlantDataProxy by inject()
    private val predictor: IMedPredictor by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val resultInfo = plantDataProxy.switchEco(appState.authToken, appState.currentGatewayId, false)
        if (!resultInfo.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!

        // The clone is taken before mutation so that undo can put back the state from before the
        // change.
        prevPlantData = plantData.clone()

        plantData.ecoActive = false

        predictor.predict(plantData)

        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // A queued sync captured the local state when it was enqueued. Removing it means the check
        // compares against the updated, predicted data.
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }
}
