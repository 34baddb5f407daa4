/*
 * Applies a requested-temperature change to an SE water heater optimistically. Before queueing, it
 * snapshots the stored plant data, writes the new temperature locally and runs the predictor. It
 * then replaces an earlier pending operation of the same kind and queues a home-data sync. When
 * run, it sends the change through the remote proxy and, on success, logs an analytics event
 * chosen by heater type; undo writes the snapshot back.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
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

class SeSetRequestedTemperatureAsyncOperation(appState: AppStateSnapshot, private val newTemp: Double) : AsyncOperationBase(appState, eOperationId.SeSetRequestedTemperature, true), KoinComponent {
    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    private val plantDataProxy: IWheSePlantDataProxy by inject()
    private val predictor: ISePredictor by inject()
    /**
     * Set only in onBeforeEnqueue; doRunAsync and undo read it, so calling either first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prevPlantData: WheSePlantData

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The previous temperature comes from the snapshot, because the local store already holds
        // newTemp by this point.
        val result = plantDataProxy.setRequestedTemperature(appState.authToken, appState.currentGatewayId, newTemp,  prevPlantData.requestedTemperature)

        if (!result.success) {
            return ResultInfo.failure()
        }

        // Analytics is logged only when a plant record exists for the gateway; the launch is not
        // awaited, so success is returned without waiting for logging.
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        plant?.let {
            CoroutineScope(Dispatchers.Main).launch {
                AnalyticsService.current?.logEvent(getFirebaseEvent(it.wheType),
                    emptyMap())
            }
        }
        return ResultInfo.success()
    }

    override fun undo() {
        val wheSePlantDataRealm = database.wheSePlantDataRealm
        wheSePlantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun onBeforeEnqueue() {
        // Throws NullPointerException if no SE plant data is stored for the current gateway.
        val plantData = database.wheSePlantDataRealm.get(appState.currentGatewayId)!!

        // The snapshot is taken before the mutation below so it keeps the old requestedTemperature
        // for undo and the proxy call.
        prevPlantData = plantData.clone()
        plantData.requestedTemperature = newTemp

        //perche il SeSetRequestedTemperature deve avere un predict? 
        predictor.predict(plantData)

        database.wheSePlantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Drop pending home syncs and the last pending equivalent operation, then schedule a fresh sync
        operationQueue.removeWhere { it.operationId == eOperationId.SeSynchronizeHomeData }
        // The identity check excludes this operation, and lastOrNull drops only the newest match,
        // so with two older pending matches one stays queued.
        var prevOp = operationQueue.pendingOperationsWhere { it.isTrackable && it.targetGateway == targetGateway && it.operationId == operationId && it !== this }.lastOrNull()
        if (prevOp != null) {
            operationQueue.removeWhere { it === prevOp }
        }
        operationQueue.enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
    }

    /**
     * Heater types not listed fall to the else branch.
     */
    fun getFirebaseEvent(type: eWheType): String {
        return when (type) {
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

}
