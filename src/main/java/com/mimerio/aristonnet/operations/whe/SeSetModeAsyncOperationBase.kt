/*
 * Abstract queued operation that switches the plant mode, applying the change locally first and
 * then sending it to the server. Before enqueueing, it snapshots the stored plant data for undo,
 * writes the new mode, reruns the predictor and saves the result. After enqueueing, it replaces
 * any pending home-data sync with a fresh one. When run, it sends both the new and previous modes
 * to the server.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

/**
 * Changes the plant mode (imemory / green / program / boost)
 */
abstract class SeSetModeAsyncOperationBase : AsyncOperationBase {
    companion object {
        /**
         * Every mode not listed here, including Invalid, throws IllegalArgumentException, so
         * neither constructor can be built with it.
         */
        fun toOperationId(newMode: eSePlantMode): eOperationId {
            return when (newMode) {
                eSePlantMode.Imemory -> eOperationId.SeSetImemoryMode
                eSePlantMode.Green -> eOperationId.SeSetGreenMode
                eSePlantMode.Program -> eOperationId.SeSetProgramMode
                eSePlantMode.BoostTemporary -> eOperationId.SeSetBoostTemporaryMode
                eSePlantMode.BoostPermanent -> eOperationId.SeSetBoostPermanentMode
                else -> throw IllegalArgumentException("newMode")
            }
        }
    }

    constructor(appState: AppStateSnapshot, newMode: eSePlantMode) : super(appState, toOperationId(newMode), true) {
        mNewMode = newMode
    }
    /**
     * An explicit previous mode given here is kept, because onBeforeEnqueue only fills mPrevMode
     * while it is still Invalid.
     */
    constructor(appState: AppStateSnapshot, newMode: eSePlantMode, prevMode: eSePlantMode) : super(appState, toOperationId(newMode), true) {
        mNewMode = newMode
        mPrevMode = prevMode
    }

    //region Undo
    private var prevPlantData: WheSePlantData? = null
    /**
     * Invalid marks "not supplied yet" and is replaced by the stored mode before enqueueing.
     */
    private var mPrevMode: eSePlantMode = eSePlantMode.Invalid
    val previousMode: eSePlantMode
        get() = mPrevMode
    //endregion

    private val plantDataProxy: IWheSePlantDataProxy by inject()
    private val predictor: ISePredictor by inject()
    private var mNewMode: eSePlantMode? = null

    //region AsyncOperation
    override fun onBeforeEnqueue() {
        // save mode locally for undo
        val data = database.wheSePlantDataRealm.get(appState.currentGatewayId)
        // The clone is taken before the mode is changed, so undo restores the exact earlier data;
        // the !! throws if no plant data is stored for the gateway.
        prevPlantData = data!!.clone()
        if (mPrevMode == eSePlantMode.Invalid)
            mPrevMode = data.mode
        data.mode = mNewMode ?: eSePlantMode.Invalid
        // update predictions (based on the new mode)
        predictor.predict(data)
        database.wheSePlantDataRealm.addOrUpdate(data)
    }

    override fun onAfterEnqueue() {
        // replace any pending home data synchronization with a fresh one
        operationQueue.removeWhere { it.operationId == eOperationId.SeSynchronizeHomeData }
        operationQueue.enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // This depends on onBeforeEnqueue having run first; otherwise prevPlantData is null and
        // this throws.
        database.wheSePlantDataRealm.addOrUpdate(prevPlantData!!)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.setPlantMode(appState.authToken, appState.currentGatewayId, mNewMode ?: eSePlantMode.Invalid, mPrevMode)
        // The proxy result's payload is dropped; only its success flag decides the outcome.
        if (!result.success)
            return ResultInfo.failure()
        return ResultInfo.success()
    }
    //endregion
}
