/*
 * Turns the current gateway's plant on. onBeforeEnqueue snapshots the stored plant data, sets on
 * to true, runs the predictor over it and saves it locally, and doRunAsync then sends the switch
 * request to the remote proxy. onAfterEnqueue swaps any queued home-data sync for a fresh one.
 * undo writes the snapshot back, so it depends on onBeforeEnqueue having run first.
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

class MedTurnOnAsyncOperation(
    appState: AppStateSnapshot
) : AsyncOperationBase(appState, eOperationId.MedTurnOn, true),
    KoinComponent {

    private val plantDataProxy: IWheMedPlantDataProxy by inject()
    /**
     * predict gets the modified object before it is stored, so whatever it works out sees on
     * already set to true.
     */
    private val predictor: IMedPredictor by inject()

    /**
     * Set only in onBeforeEnqueue; undo dereferences it with !!.
     */
    private var prevPlantData: WheMedPlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // true requests switching on; only result.success is checked.
        val result = plantDataProxy.switch(appState.authToken, appState.currentGatewayId, true)
        if (!result.success)
            return ResultInfo.failure()

        return ResultInfo.success()

    }

    override fun onBeforeEnqueue() {

        // Keep a copy for undo, then apply the change locally before the request runs
        var updatedPlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        // The clone keeps the old on value, because updatedPlantData itself is changed and saved
        // below.
        prevPlantData = updatedPlantData?.clone() as WheMedPlantData

        updatedPlantData.on = true
        predictor.predict(updatedPlantData)

        database.wheMedPlantDataRealm.addOrUpdate(updatedPlantData)

    }

    override fun onAfterEnqueue() {

        // Dropping queued syncs first means the sync enqueued next is the only one of its kind in
        // the queue.
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        operationQueue.enqueue(
            MedSynchronizeHomeDataAsyncOperation(appState = appState))

    }

    override fun undo() {

        // Overwrites the optimistic local record with the pre-change clone.
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData!!)

    }

}
