/*
 * Turns the multi-power option off for the current gateway, applying the change locally first.
 * onBeforeEnqueue copies the stored plant data, sets the option to Off, predicts and saves.
 * doRunAsync sends the Off value to the remote proxy, while undo rewrites the saved copy.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedTurnMultiPowerOptionOffAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase(appState, eOperationId.MedTurnMultiPowerOptionOff, true), KoinComponent {

    private val plantDataProxy: IWheMedPlantDataProxy by inject()
    private val predictor: IMedPredictor by inject()
    /**
     * Snapshot from onBeforeEnqueue; undo persists it unchanged, so undo has something to restore
     * only after that hook has run.
     */
    private var prevPlantData: WheMedPlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The enum's value field is what the proxy receives, not the enum itself.
        val result = plantDataProxy.switchMultiPowerOption(appState.authToken, appState.currentGatewayId, eMultiPowerOption.Off.value)
        // Any unsuccessful reply becomes a bare failure with no further detail.
        return if (result.success) ResultInfo.success() else ResultInfo.failure()
    }

    // Applies the change locally before the request runs; the previous state is kept for undo().
    override fun onBeforeEnqueue() {
        val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        prevPlantData = plantData?.clone() as WheMedPlantData
        // Setting the option before predict lets the prediction reflect the Off state that is then
        // saved.
        plantData.multiPowerOption = eMultiPowerOption.Off; predictor.predict(plantData)
        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        // A fresh sync replaces any already queued, so repeated changes still yield a single
        // pending home sync.
        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }
}
