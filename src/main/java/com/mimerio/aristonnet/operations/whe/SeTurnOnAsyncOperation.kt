/*
 * Switches the plant on for the current gateway. Before queuing, onBeforeEnqueue clones the stored
 * plant record for undo, sets `on`, passes the record to the predictor and saves it locally. After
 * queuing, onAfterEnqueue swaps any pending SeSynchronizeHomeData operation for a new one.
 * doRunAsync sends the switch request and maps its success flag to a result, and undo writes the
 * saved clone back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlin.Unit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SeTurnOnAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.SeTurnOn, true), KoinComponent {
    //DI
    private val plantDataProxy: IWheSePlantDataProxy by inject()
    private val predictor: ISePredictor by inject()

    //Operation data
    private var prevPlantData: WheSePlantData? = null

    override suspend fun doRunAsync() : IResultInfoWithT<Unit>{
        val rspPlant = plantDataProxy.switch(
            appState.authToken,
            appState.currentGatewayId,
            true
        )

        // Only the success flag is checked, so a failure carries no detail from the response.
        if (!rspPlant.success)
            return ResultInfo.failure()

        //Everything is ok
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Keep a copy of the current state for undo, then apply the change locally
        val plantData = database.wheSePlantDataRealm.get(appState.currentGatewayId)!!
        // The clone must come before the edits below, because plantData is the same object that is
        // changed and saved, so the copy is the only earlier state kept.
        prevPlantData = plantData.clone()
        plantData.on = true
        // Runs after `on` is set, so the predictor sees the new value.
        predictor.predict(plantData)

        // Update the local database immediately with the new value
        database.wheSePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Replace any pending synchronize request with a fresh one
        operationQueue.removeWhere { it.operationId == eOperationId.SeSynchronizeHomeData }
        // Because matching operations were just removed, this one takes their place instead of
        // adding to them.
        operationQueue.enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // If onBeforeEnqueue never ran, prevPlantData is still null and is passed on as null.
        database.wheSePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
