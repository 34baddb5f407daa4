/*
 * Sets the current gateway's plant to Manual mode. Before queuing, onBeforeEnqueue clones the
 * stored record into prevPlantData, changes the mode, passes the record to the predictor and saves
 * it locally. After queuing, onAfterEnqueue replaces pending SynchronizeHomeData operations with a
 * fresh one. doRunAsync sends the new and previous modes to the proxy, and undo restores the
 * clone, so onBeforeEnqueue must run first.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlin.Unit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetManualModeAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.SetManualMode, true), KoinComponent {
    //DI
    private val plantDataProxy: IWhePlantDataProxy by inject()
    private val predictor: IPredictor by inject()

    //Operation data
    private var prevPlantData: WhePlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The request carries both Manual and the mode held before the local change, taken from
        // the clone.
        val rspPlant = plantDataProxy.setPlantMode(
            appState.authToken,
            appState.currentGatewayId,
            eVelisPlantMode.Manual,
            prevPlantData?.mode!!)
        if (!rspPlant.success)
            return ResultInfo.failure()

        //Everything is ok
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Keep a copy of the current state for undo, then apply the change locally
        val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)!!
        // The clone is taken before the mode is changed, so it keeps the earlier mode for both the
        // request and undo.
        prevPlantData = plantData.clone()
        plantData.mode = eVelisPlantMode.Manual
        // Runs after the mode change, so the predictor works on the Manual record that gets saved.
        predictor.predict(plantData)

        // Update the local database immediately with the new value
        database.whePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Replace any pending synchronize request with a fresh one
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        // This follows the removal above, leaving this one as the replacement for dropped
        // synchronize requests.
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // This restores the snapshot taken in onBeforeEnqueue, which includes the original mode.
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
