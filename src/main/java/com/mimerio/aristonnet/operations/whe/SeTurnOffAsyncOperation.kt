/*
 * Turns the se-plant off optimistically: the local record is changed before the request is sent.
 * onBeforeEnqueue keeps a clone of the record, sets on to false, re-runs the predictor on it and
 * saves it. onAfterEnqueue replaces any queued synchronize operation with a new one. doRunAsync
 * sends the switch-off request, and undo writes the clone back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

// "SeTurnOff" operation.
// Turn off the "se-plant".
class SeTurnOffAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase(appState, eOperationId.SeTurnOff, true) {

    private val plantDataProxy: IWheSePlantDataProxy by inject()
    private val predictor: ISePredictor by inject()
    private var prevPlantData: WheSePlantData? = null

    override fun onBeforeEnqueue() {
        // Update the realm data and re-compute the "se-plant" state
        with(database.wheSePlantDataRealm.get(appState.currentGatewayId)) {
            // The clone is taken before the record is changed so that undo can restore the earlier
            // values. It stays null when no record exists.
            prevPlantData = this?.clone()
            if (this != null) {
                this.on = false
                // The predictor recomputes the derived plant state from the record after on has
                // been set to false.
                predictor.predict(this)
            }
            database.wheSePlantDataRealm.addOrUpdate(this)
        }
    }

    override fun onAfterEnqueue() { with(operationQueue) {
        // Synchronize the "se-plant" data
        removeWhere { it -> it.operationId == eOperationId.SeSynchronizeHomeData }
        enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
    }}

    override fun undo() {
        // Re-set previous "plant-data" in the database
        database.wheSePlantDataRealm.addOrUpdate(prevPlantData)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Turn off the plant
        val switchResult = plantDataProxy.switch(appState.authToken, appState.currentGatewayId, false)
        if (!switchResult.success)
            return ResultInfo.failure()

        // Ok
        return ResultInfo.success()
    }
}
