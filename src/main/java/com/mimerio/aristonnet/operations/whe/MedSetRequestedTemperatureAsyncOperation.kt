/*
 * Changes the requested water temperature of the current gateway's Med plant. Before queueing, the
 * local plant record gets the new value (turning eco off and forcing Manual mode if eco was on),
 * is passed to the predictor and saved, while a clone is kept for undo. After queueing, an earlier
 * pending operation of the same kind for the same gateway is merged into this one, and a single
 * fresh home-data sync replaces any queued one. When run, the proxy gets the new temperature, the
 * pre-change temperature and the eco flag. On success, an analytics event chosen by water-heater
 * type is logged.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedSetRequestedTemperatureAsyncOperation(appState: AppStateSnapshot, newTemp: Double) : AsyncOperationBase(appState, eOperationId.MedSetRequestedTemperature, true), KoinComponent {
    private var mNewTemp: Double = newTemp
    /**
     * Filled in onBeforeEnqueue; undo writes it back, and doRunAsync sends its
     * requestedTemperature as the previous value.
     */
    private var prevPlantData: WheMedPlantData = WheMedPlantData()
    private var ecoWasActive: Boolean = false
    private val plantDataProxy: IWheMedPlantDataProxy by inject()
    private val predictor: IMedPredictor by inject()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Oltre alla temperatura, passa la temperatura precedente e se l'eco era attivo
        val requestedTemperature = prevPlantData.requestedTemperature
        // After a merge, the previous temperature is the one written by the merged earlier
        // request, since only eco state and mode are carried over.
        val result = plantDataProxy.setRequestedTemperature(appState.authToken, appState.currentGatewayId, mNewTemp, requestedTemperature, ecoWasActive)
        if (result.success) {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            if (plant != null) {
                // The event is logged on the main thread without waiting, so the result returns
                // before logging finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    AnalyticsService.current?.logEvent(getFirebaseEvent(plant.wheType), mapOf())
                }
            }
            return ResultInfo.success()
        }
        return ResultInfo.failure()
    }

    // Evento analytics di conferma comfort, in base al tipo di scaldacqua
    internal fun getFirebaseEvent(wheType: eWheType): String {
        // Heater types not listed map to an empty event name.
        return when (wheType) {
            eWheType.Velis -> "whe_set_comfort_velis"
            eWheType.SuperEfficient -> "whe_set_comfort_supereff"
            eWheType.Med -> "whe_set_comfort_med"
            eWheType.SplitLongPipe -> "whe_set_comfort_slp"
            eWheType.Andris -> "whe_set_comfort_andris"
            eWheType.PowerRussis -> "whe_set_comfort_power_russia"
            eWheType.VelisThree -> "whe_set_comfort_velis_three"
            eWheType.VelisThreeUcraina -> "whe_set_comfort_velis_ucraina"
            else -> ""
        }
    }

    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun onBeforeEnqueue() {

        // The `!!` throws if the current gateway has no stored plant data; the clone is taken
        // before any change so undo restores the prior state.
        var plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
        prevPlantData = plantData.clone()
        ecoWasActive = prevPlantData.ecoActive

        // Leaving eco means switching to Manual; the mode is left alone when eco was off.
        if (ecoWasActive) {
            plantData.ecoActive = false
            plantData.mode = eMedPlantMode.Manual
        }

        plantData.requestedTemperature = mNewTemp
        predictor.predict(plantData)
        database.wheMedPlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
        // Accorpa l'eventuale operazione analoga ancora in coda, mantenendone lo stato eco originale
        val prevOp = operationQueue.pendingOperationsWhere { it.isTrackable && it.targetGateway == targetGateway &&
                it.operationId == operationId && it !== this }.lastOrNull() as MedSetRequestedTemperatureAsyncOperation?
        if (prevOp != null) {
            // If the earlier op saw eco on and switched it off, this op's clone saw eco off.
            // Copying the earlier op's flag, eco state and mode keeps the original eco state for
            // the server and for undo.
            ecoWasActive = prevOp.ecoWasActive
            if (ecoWasActive) {
                prevPlantData.ecoActive = prevOp.prevPlantData.ecoActive
                prevPlantData.mode = prevOp.prevPlantData.mode
            }
            operationQueue.removeWhere { it === prevOp }
        }
        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }
}
