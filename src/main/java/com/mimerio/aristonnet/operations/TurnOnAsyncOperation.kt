/*
 * Switches the plant at the current gateway on, both in the local database and remotely. Before
 * queueing, the cached plant data is marked on, passed to the predictor and saved, with a clone
 * kept aside. After queueing, any pending home-data sync is replaced by a fresh one, and undo
 * writes the clone back.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.whe.IPredictor
import com.mimerio.aristonnet.operations.whe.SynchronizeHomeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TurnOnAsyncOperation(appState: AppStateSnapshot) :
    AsyncOperationBase(appState, eOperationId.VelisTurnOn, true), KoinComponent {
    private var prevPlantData: WhePlantData? = null
    private val plantDataProxy: IWhePlantDataProxy by inject()
    private val predictor: IPredictor by inject()

    /**
     * The remote switch result is reduced to plain success or failure, so no details from it are
     * passed on.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> =
        if (plantDataProxy.switch(appState.authToken, appState.currentGatewayId, true).success) ResultInfo.success()
        else ResultInfo.failure()

    // Apply the change locally right away, keeping a copy of the previous state for undo.
    override fun onBeforeEnqueue() {
        // The `!!` throws if no plant data is stored for the current gateway.
        val data = database.whePlantDataRealm[appState.currentGatewayId]!!
        // The clone is taken before any field changes, so undo restores the state from before the
        // switch.
        prevPlantData = data.clone()
        data.on = true
        predictor.predict(data)
        database.whePlantDataRealm.addOrUpdate(data)
    }

    override fun onAfterEnqueue() {
        // Dropping queued syncs first leaves exactly one, positioned after this operation.
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }
}
