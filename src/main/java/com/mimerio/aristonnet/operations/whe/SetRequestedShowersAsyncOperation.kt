/*
 * Sets the requested shower count of the current gateway's water heater as a queued operation.
 * Before it is enqueued, onBeforeEnqueue snapshots the stored plant data, then writes the new
 * count with eco turned off and predictions rerun. doRunAsync then sends the change through the
 * remote proxy, and undo writes the snapshot back. After enqueuing, pending home-data syncs are
 * replaced by a new one. On success, an analytics event named after the heater type is logged.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlin.collections.emptyMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetRequestedShowersAsyncOperation(
    appState: AppStateSnapshot,
    private val showers: Int
) : AsyncOperationBase(
    appState,
    eOperationId.SetRequestedShowers,
    true
), KoinComponent {

    /// Fields ///
    private var prevPlantData: WhePlantData? = null

    // DI
    private val plantDataProxy: IWhePlantDataProxy by inject()
    /**
     * Runs on the locally edited plant data before it is saved.
     */
    private val predictor: IPredictor by inject()

    /// Override Operation ///
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // Update device
        val prevSlider = prevPlantData?.requestedShowers ?: 0
        // The previous count comes from the snapshot taken in onBeforeEnqueue, or 0 when none
        // exists. Both old and new values are sent.
        val result = plantDataProxy.setRequestedShowers(
            appState.authToken, appState.currentGatewayId, showers, prevSlider
        )
        // A failed remote call returns before any analytics event is logged.
        if (!result.success) return ResultInfo.failure()

        // Firebase
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        plant?.let {
            // Launched in a new main-dispatcher scope, so doRunAsync returns without waiting for
            // the event.
            CoroutineScope(Dispatchers.Main).launch {
                // Nothing is logged when no analytics service is set.
                AnalyticsService.current?.logEvent(getFirebaseEvent(plant.wheType), emptyMap())
            }
        }

        return ResultInfo.success()
    }

    /**
     * Heater types without a case here map to an empty event name, which is still logged.
     */
    private fun getFirebaseEvent(wheType: eWheType): String {
        return when (wheType) {
            eWheType.Andris -> "whe_set_comfort_andris"
            eWheType.Med -> "whe_set_comfort_med"
            eWheType.Velis -> "whe_set_comfort_velis"
            eWheType.SuperEfficient -> "whe_set_comfort_supereff"
            eWheType.VelisThree -> "whe_set_comfort_velis_three"
            eWheType.PowerRussis -> "whe_set_comfort_power_russia"
            eWheType.VelisThreeUcraina -> "whe_set_comfort_velis_ucraina"
            eWheType.SplitLongPipe -> "whe_set_comfort_slp"
            else -> ""
        }
    }

    override fun undo() {
        database.whePlantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun onBeforeEnqueue() {

        // Update local
        val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)
        // Throws if no plant data is stored for the gateway. The clone feeds undo and the previous
        // count.
        prevPlantData = plantData!!.clone()
        plantData.requestedShowers = showers
        plantData.ecoActive = false
        predictor.predict(plantData)
        database.whePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Dropping pending syncs first leaves one sync behind this change rather than several.
        operationQueue.removeWhere { it.operationId == eOperationId.SynchronizeHomeData }
        operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
    }

    override fun toString(): String {
        return "$operationId ($showers showers)"
    }
}
