/*
 * Queues a change of the current gateway's plant mode, applying it locally at once and sending it
 * to the remote proxy later. onBeforeEnqueue clones the stored plant data for undo, then stores
 * the new mode with eco off and fresh predictions; doRunAsync sends the new mode together with the
 * clone's mode; undo writes the clone back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

abstract class MedSetModeAsyncOperationBase : AsyncOperationBase {
    val plantDataProxy: IWheMedPlantDataProxy by inject()
    val predictor: IMedPredictor by inject()

    /**
     * Filled by onBeforeEnqueue; until then it is a fresh default object, so doRunAsync depends on
     * that hook running first to send the real prior mode.
     */
    var prevPlantData = WheMedPlantData()
    /**
     * Set only by the three-argument constructor and exposed through previousMode; it stays
     * Invalid otherwise and is not what doRunAsync sends as the prior mode.
     */
    private var mPrevMode = eMedPlantMode.Invalid
    private var mNewMode = eMedPlantMode.Invalid

    constructor(appState: AppStateSnapshot, newMode: eMedPlantMode)
            : super(appState, toOperationId(newMode), true) {
        mNewMode = newMode
    }

    constructor(appState: AppStateSnapshot, newMode: eMedPlantMode, prevMode: eMedPlantMode)
            : super(appState, toOperationId(newMode), true) {
        mNewMode = newMode
        mPrevMode = prevMode
    }

    val previousMode get() = mPrevMode

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The plant may be null, in which case the Velis flag passed below is false.
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        val result = plantDataProxy.setPlantMode(
            appState.authToken,
            appState.currentGatewayId,
            mNewMode,
            prevPlantData.mode,
            plant?.wheType == eWheType.VelisThreeUcraina
        )
        return when (result.success) {
            false -> ResultInfo.failure()
            else -> ResultInfo.success()
        }
    }

    override fun onBeforeEnqueue() {
        // Throws if no plant data is stored for the current gateway.
        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!

        // Save current state for eventual undo.
        prevPlantData = plantData.clone()

        // Update current state.
        plantData.ecoActive = false
        plantData.mode = mNewMode

        // Re-generate predictions.
        predictor.predict(plantData)

        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Drops any queued sync so that only one, placed after this operation, refreshes home
        // data.
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }

    companion object {
        /**
         * Called from both constructors, so any other mode, such as Invalid, makes construction
         * throw.
         */
        fun toOperationId(newMode: eMedPlantMode): eOperationId = when (newMode) {
            eMedPlantMode.Manual -> eOperationId.MedSetManualMode
            eMedPlantMode.Program -> eOperationId.MedSetProgramMode
            eMedPlantMode.Boost -> eOperationId.MedSetBoostMode
            eMedPlantMode.ExternalControl -> eOperationId.ExternalControl
            eMedPlantMode.AutoPowerOff -> eOperationId.AutoPowerOff
            eMedPlantMode.ProgAutoGSWH -> eOperationId.MedSetProgramModeGswh
            eMedPlantMode.SmartOffGSWH -> eOperationId.MedSetSmartOffGswh
            else -> throw IllegalArgumentException("newMode")
        }
    }
}
