/*
 * Sets the plant to auto power-off mode with a timer, and updates the local database before the
 * remote calls run.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import kotlin.Unit

class MedAutoPowerOffAsyncOperation(
    appState: AppStateSnapshot,
    private val timer: Int

) : MedSetModeAsyncOperationBase(appState, eMedPlantMode.AutoPowerOff) {

    /**
     * Sends the timer only if the base mode change succeeded; a failed timer call gives a plain
     * failure result.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        var result = super.doRunAsync()

        if(!result.success) return result

        result = if(!plantDataProxy.setAutoPowerOffTimer(appState.authToken, appState.currentGatewayId,
                timer, prevPlantData.autoPowerOffTimer, prevPlantData.mode.value).success
            ) ResultInfo.failure() else  ResultInfo.success()

        return result
    }

    /**
     * Copies the stored record into prevPlantData before editing it; doRunAsync later sends the
     * previous timer and mode from that copy.
     */
    override fun onBeforeEnqueue() {

        // obtain item
        val item = database.wheMedPlantDataRealm.get(appState.currentGatewayId)

        // make the snapshot
        prevPlantData = item?.clone() as WheMedPlantData
        // update fields (imperative way)
        item!!.ecoActive = false
        // Eco is turned off and the predictor runs on the edited item before it is written back.
        item.autoPowerOffTimer = timer
        item.mode = eMedPlantMode.AutoPowerOff

        // predict
        predictor.predict(item)

        // push changes
        database.wheMedPlantDataRealm.addOrUpdate(item)
    }
}
