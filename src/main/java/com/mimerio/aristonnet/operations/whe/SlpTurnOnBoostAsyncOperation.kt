/*
 * Turns on boost for the SLP plant of the current gateway as a queued operation that updates local
 * data before the device confirms. Before enqueueing, the stored record is copied, gets boostOn
 * set, goes through the predictor and is saved. After enqueueing, any pending home-data sync is
 * replaced by a new one. doRunAsync later sends the boost request, and undo writes the saved copy
 * back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SlpTurnOnBoostAsyncOperation(appState: AppStateSnapshot) :
    AsyncOperationBase(appState, eOperationId.SlpTurnOnBoost, true),
    KoinComponent {
    private val plantDataProxy: IWheSlpPlantDataProxy by inject()
    private val predictor: ISlpPredictor by inject()

    private var prevPlantData: WheSlpPlantData? = null

    /**
     * The proxy result is reduced to its success flag, so callers get a plain success or failure
     * without the proxy's details.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val resultInfo = plantDataProxy.turnBoostOn(appState.authToken, appState.currentGatewayId)

        if (!resultInfo.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        //  Execute the optimistic update
        val wip = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)

        // The copy must be taken before boostOn is changed, or undo would write back the already
        // modified record.
        prevPlantData = wip?.clone() as WheSlpPlantData

        wip!!.boostOn = true

        // boostOn is set first so the predictor sees boost as active when it works out the rest of
        // the record.
        predictor.predict(wip)

        database.wheSlpPlantDataRealm.addOrUpdate(wip)
    }

    override fun onAfterEnqueue() {
        //  Since we optimistically modified some properties of wheSlpPlantData,
        //  launch a fetch that will sync our entity with the hardware

        operationQueue.removeWhere { it.operationId == eOperationId.SlpSynchronizeHomeData}
        // Pending sync operations are dropped before this one is enqueued, so only one sync is
        // left to refresh the record.
        operationQueue.enqueue(SlpSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.wheSlpPlantDataRealm.addOrUpdate(prevPlantData)
    }
}
