/*
 * Changes the operative mode of the current gateway's plant with the same optimistic flow as the
 * plant-mode operations. onBeforeEnqueue clones the stored record, sets the new operative mode,
 * runs the predictor and saves the record. doRunAsync sends both the new and the previous
 * operative mode to the remote proxy, onAfterEnqueue replaces any queued home-data sync, and undo
 * restores the clone.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SlpSetOperativeModeAsyncOperation(
    appState: AppStateSnapshot,
    private val newMode: eSlpOperativeMode
) : AsyncOperationBase(appState, eOperationId.SetSlpOperativeMode, true), KoinComponent {

    /**
     * Holds a default instance until onBeforeEnqueue replaces it with the snapshot, so doRunAsync
     * and undo rely on that call having run first.
     */
    private var prevPlantData: WheSlpPlantData = WheSlpPlantData()

    private val plantDataProxy: IWheSlpPlantDataProxy by inject()
    private val predictor: ISlpPredictor by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val res = plantDataProxy.setOperativeMode(appState.authToken, appState.currentGatewayId, newMode, prevPlantData.operativeMode)
        if(res.success) return ResultInfo.success()
        return ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        // save previous data
        val realmPlantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!
        prevPlantData = realmPlantData.clone()

        // update local data
        realmPlantData.operativeMode = newMode

        // update predictor data
        predictor.predict(realmPlantData)

        // write to local db
        database.wheSlpPlantDataRealm.addOrUpdate(realmPlantData)
    }

    override fun onAfterEnqueue() {
        // replace any pending home data refresh with a new one
        this.operationQueue.removeWhere { it.operationId == eOperationId.SlpSynchronizeHomeData }
        this.operationQueue.enqueue(SlpSynchronizeHomeDataAsyncOperation(this.appState))
    }

    override fun undo() {
        // restore realm data
        database.wheSlpPlantDataRealm.addOrUpdate(prevPlantData)
    }
}
