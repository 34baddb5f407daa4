/*
 * Turns the plant's boost off optimistically: before queuing, the stored plant data for the
 * current gateway gets boostOn set to false, is run through the predictor and is saved, after a
 * copy of the prior state is kept for undo. Once queued, any pending home-data sync is replaced by
 * a fresh one, and when run, the boost-off request goes through the remote proxy.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SlpTurnOffBoostAsyncOperation(
    appState: AppStateSnapshot,
) : AsyncOperationBase(appState, eOperationId.SlpTurnOffBoost, true), KoinComponent {

    private val plantDataProxy: IWheSlpPlantDataProxy by inject()

    private val predictor: ISlpPredictor by inject()

    private var prevPlantData: WheSlpPlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.turnBoostOff(appState.authToken, appState.currentGatewayId)
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val plantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!
        // Cloned before the change so that undo can write back the earlier boost state.
        this.prevPlantData = plantData.clone()
        plantData.boostOn = false
        predictor.predict(plantData)
        database.wheSlpPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {

        // Dropping queued syncs first leaves one pending sync, the one queued next.
        this.operationQueue.removeWhere { it.operationId == eOperationId.SlpSynchronizeHomeData }

        this.operationQueue.enqueue(
            SlpSynchronizeHomeDataAsyncOperation(appState),
        )
    }

    override fun undo() {
        // reset
        database.wheSlpPlantDataRealm.addOrUpdate(this.prevPlantData!!)
    }
}
