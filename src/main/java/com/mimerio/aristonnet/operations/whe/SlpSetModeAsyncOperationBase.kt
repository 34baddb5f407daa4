/*
 * Switches the plant mode of the current gateway's plant as a queued operation that updates local
 * data first and can be rolled back. onBeforeEnqueue snapshots the stored plant record. It then
 * writes the new mode (and possibly a Green operative mode) to it, runs the predictor on it and
 * saves it to the local database. doRunAsync then sends the change to the remote proxy,
 * onAfterEnqueue replaces any queued home-data sync with a fresh one, and undo writes the snapshot
 * back. doRunAsync and undo depend on onBeforeEnqueue having run first, since prevPlantData stays
 * null until then.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.SlpOperModeHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Subclasses fix newMode, and the operation id handed to the base is derived from it, e.g. Program
 * gives SetSlpProgramMode.
 */
abstract class SlpSetModeAsyncOperationBase(
    appState: AppStateSnapshot,
    private val newMode: eSlpPlantMode
) : AsyncOperationBase(appState, toOperationId(newMode), true), KoinComponent {

    private var prevPlantData: WheSlpPlantData? = null

    private val plantDataProxy: IWheSlpPlantDataProxy by inject()
    private val predictor: ISlpPredictor by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val authToken = appState.authToken
        val gatId = appState.currentGatewayId
        // Read from the snapshot because the stored record already holds newMode at this point;
        // the !! throws if onBeforeEnqueue has not run.
        val prevPlantMode = prevPlantData!!.plantMode
        val res = plantDataProxy.setPlantMode(authToken, gatId, newMode, prevPlantMode)
        if (res.success) return ResultInfo.success()
        return ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        // save previous data
        val realmPlantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
        // Cloned so the later edits to realmPlantData leave the snapshot untouched; the !! throws
        // when no plant record is stored for the gateway.
        prevPlantData = realmPlantData!!.clone()

        // update local data
        val prevOperativeMode = prevPlantData?.operativeMode
        // Checked only when switching to Program; an unsupported operative mode falls back to
        // Green.
        if (newMode == eSlpPlantMode.Program && prevOperativeMode != null && SlpOperModeHelper.isNotSupportedByProgramMode(prevOperativeMode))
            realmPlantData.operativeMode = eSlpOperativeMode.Green
        realmPlantData.plantMode = newMode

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

    companion object {
        fun toOperationId(newMode: eSlpPlantMode) : eOperationId {
            return when (newMode) {
                eSlpPlantMode.Program -> eOperationId.SetSlpProgramMode
                eSlpPlantMode.Manual -> eOperationId.SetSlpManualMode
            }
        }
    }
}
