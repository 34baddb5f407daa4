/*
 * Turns off the water heater for the current gateway. Before the operation is queued, it writes
 * the change to the stored plant data right away and keeps a clone so that undo() can restore the
 * earlier state. After queueing, it swaps any pending home-data sync for a new one. When run, it
 * asks the proxy to switch the plant off and reports only whether that call succeeded.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.inject

public class TurnOffAsyncOperation(
    appState: AppStateSnapshot
) : AsyncOperationBase(
    appState,
    eOperationId.VelisTurnOff,
    true
) {

    private val plantDataProxy by inject<IWhePlantDataProxy>()
    private val predictor by inject<IPredictor>()

    private var prevPlantData: WhePlantData? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // Passing false asks for the off state; the proxy result is reduced to plain success or
        // failure.
        val result = plantDataProxy.switch(appState.authToken, appState.currentGatewayId, false)

        return if (result.success) {
            ResultInfo.success()
        } else {
            ResultInfo.failure()
        }
    }

    override fun onBeforeEnqueue() {

        // The !! throws if no plant data is stored for the current gateway. The object is changed
        // in place below, so the clone must be taken before those changes.
        val plantData = database.whePlantDataRealm[appState.currentGatewayId]!!

        // keep a copy so that undo() can restore the state before the optimistic update
        prevPlantData = plantData.clone()

        plantData.on = false

        // The predictor receives the data after it is already marked off.
        predictor.predict(plantData)

        database.whePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {

        // Removing every queued sync first leaves exactly one sync operation from this call in the
        // queue.
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }

        operationQueue.enqueue(
            SynchronizeHomeDataAsyncOperation(appState)
        )
    }

    override fun undo() {
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
