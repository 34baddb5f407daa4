/*
 * Switches the current gateway's plant to weekly program mode before the server confirms it.
 * onBeforeEnqueue snapshots the stored plant data, clears eco unless the stored plant is a Velis,
 * sets WeeklyProg, passes the data to the predictor and saves it locally. onAfterEnqueue replaces
 * pending home-data syncs with one new sync. doRunAsync sends the new and previous modes to the
 * proxy, and undo restores the snapshot.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetProgModeAsyncOperation : AsyncOperationBase, KoinComponent {
    private val plantDataProxy by inject<IWhePlantDataProxy>()
    private val predictor by inject<IPredictor>()

    constructor(appState: AppStateSnapshot) : super(
        appState,
        eOperationId.SetProgMode,
        true
    )

    private var prevPlantData: WhePlantData? = null

    override fun onBeforeEnqueue() {
        val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)!!
        // The clone is taken before any change, so undo restores the stored state exactly. The
        // `!!` above throws if no data exists for the gateway.
        this.prevPlantData = plantData.clone()

        val plant = database.whePlantRealm.get(appState.currentGatewayId)

        // With no stored plant record the type is null, which is not Velis, so eco is cleared in
        // that case as well.
        if((plant?.wheType ?: null) != eWheType.Velis) {
            plantData.run {
                ecoActive = false
            }
        }

        plantData.run {
            mode = eVelisPlantMode.WeeklyProg
        }

        predictor.predict(plantData)

        database.whePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = plantDataProxy.setPlantMode(
            appState.authToken,
            appState.currentGatewayId,
            eVelisPlantMode.WeeklyProg,
            prevPlantData?.mode!!
        )

        return if (result.success) {
            ResultInfo.success()
        } else {
            ResultInfo.failure()
        }
    }
}
