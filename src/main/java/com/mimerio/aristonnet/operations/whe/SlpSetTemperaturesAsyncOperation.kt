/*
 * Optimistically changes the current gateway's comfort temperature, and optionally its reduced
 * temperature, then sends the change to the server. onBeforeEnqueue snapshots the stored plant
 * data, writes the new values locally and runs the predictor on them. onAfterEnqueue removes
 * queued home-data refreshes and one older pending request of this kind, then queues a new
 * refresh. doRunAsync later sends both the old and new values, and undo restores the snapshot.
 * prevPlantData is set only in onBeforeEnqueue, so that must run before doRunAsync or undo.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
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

/**
 * A reduced temperature of -1.0, the default, means the reduced value is left unchanged.
 */
class SlpSetTemperaturesAsyncOperation(appState: AppStateSnapshot, private var mNewComfortTemp: Double, private var mNewReducedTemp: Double = -1.0) : AsyncOperationBase(appState, eOperationId.SlpSetRequestedTemperature, true),
    KoinComponent {

    /**
     * Holds a copy of the plant data taken before any change; it supplies the old values sent to
     * the server and the state undo writes back.
     */
    private lateinit var prevPlantData: WheSlpPlantData
    private val plantDataProxy: IWheSlpPlantDataProxy by inject()
    private val predictor: ISlpPredictor by inject()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }


    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // call API
        val valueDto = ChangeValueDto<ComfortAndReducedTempDto>()
        valueDto.withNewValue(ComfortAndReducedTempDto().withComfort(mNewComfortTemp))
        valueDto.withOldValue(ComfortAndReducedTempDto().withComfort(prevPlantData.comfortTemperature))
        // With the default -1.0 neither DTO gets a reduced value, so only comfort is sent.
        if (mNewReducedTemp > -1) {
            valueDto.newValue?.withReduced(mNewReducedTemp)
            valueDto.oldValue?.withReduced(prevPlantData.reducedTemperature)
        }

        // If no plant record exists for the gateway, the metric system is used.
        val umsys = database.whePlantRealm[appState.currentGatewayId]?.umsys ?: eMeasurementSystem.Metric
        var result = plantDataProxy.setTemperatures(appState.authToken, appState.currentGatewayId, umsys, valueDto)
        // A failed call returns failure before any analytics event is logged.
        if (!result.success) {
            return ResultInfo.failure()
        }
        // track that the user has changed the temperature settings
        database.whePlantRealm[appState.currentGatewayId]?.let { data -> CoroutineScope(Dispatchers.Main).launch { AnalyticsService.current?.logEvent(getFirebaseEvent(data.wheType), emptyMap<String, String>()) } }
        return ResultInfo.success()
    }

    /**
     * Any type not listed maps to an empty event name.
     */
    private fun getFirebaseEvent(type: eWheType): String {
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


    override fun undo() {
        database.wheSlpPlantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun onBeforeEnqueue() {
        // Throws if no plant data is stored for the current gateway.
        val plantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]!!
        // The clone is taken before the fields change, so the snapshot keeps the pre-change
        // values.
        prevPlantData = plantData.clone()
        plantData.comfortTemperature = mNewComfortTemp
        if (mNewReducedTemp != -1.0) {
            plantData.reducedTemperature = mNewReducedTemp
        }

        //run predictor
        predictor.predict(plantData)

        database.wheSlpPlantDataRealm.addOrUpdate(plantData)
    }


    /**
     * A refresh is queued again at the end, so exactly one refresh follows this operation in the
     * queue.
     */
    override fun onAfterEnqueue() {
        //remove previously scheduled refresh home data operations
        operationQueue.removeWhere { o -> o.operationId == eOperationId.SlpSynchronizeHomeData }

        //look for operation of similar type pending
        val sibling: AsyncOperationBase? = operationQueue.pendingOperationsWhere { o -> o.isTrackable && o.targetGateway == targetGateway && o.operationId == operationId && o != this }.lastOrNull()
        if (sibling != null) {
            operationQueue.removeWhere { o -> o == sibling }
        }

        //enqueue a home data refresh
        operationQueue.enqueue(SlpSynchronizeHomeDataAsyncOperation(appState))
    }
}
