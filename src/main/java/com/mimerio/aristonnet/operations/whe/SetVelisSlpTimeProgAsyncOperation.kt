/*
 * Applies a change to a water heater's comfort and reduced temperatures, and optionally its weekly
 * time program. onBeforeEnqueue snapshots the stored plant data and time program, then writes the
 * new values to the local database. doRunAsync sends the temperatures and the packed plan through
 * the remote proxies, returns failure on the first unsuccessful call, and otherwise logs an
 * analytics event. onAfterEnqueue queues fresh synchronize operations, and undo restores the
 * snapshots, so onBeforeEnqueue must run before doRunAsync or undo.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetVelisSlpTimeProgAsyncOperation : AsyncOperationBase, KoinComponent {

    /**
     * Snapshots filled only by onBeforeEnqueue; they supply the old values in the temperature
     * request and the state that undo restores.
     */
    private var mPrevPlantData: WheSlpPlantData? = null
    private var mPrevTimeProg: WheSlpTimeProg? = null
    private var mPrevWeeklyPlan: WeeklyPlan? = null

    private var mNewComfortTemp: Double

    private val predictor: IPredictor by inject()
    private val timeProgProxy : IWheSlpTimeProgProxy by inject()
    private val slpPlantDataProxy : IWheSlpPlantDataProxy by inject()
    private val appSettings: IAppSettings by inject()

    /**
     * A value of -1 or below means the reduced temperature is left out, both in the local update
     * and in the remote request.
     */
    private var mNewEconomyTemp: Double
    /**
     * Stays null when the three-argument constructor is used; then no plan is sent, no
     * time-program sync is queued, and undo leaves the time program untouched.
     */
    private var mNewWeeklyPlan: WeeklyPlan? = null

    /**
     * Only the weekly plan is kept from the given time program.
     */
    constructor(
        appState: AppStateSnapshot,
        timeProg: WheSlpTimeProg,
        newComfortTemp: Double,
        newEconomyTemp: Double
    ) : super(appState, eOperationId.SetVelisSlpTimeProg, true) {
        mNewComfortTemp = newComfortTemp
        mNewEconomyTemp = newEconomyTemp
        mNewWeeklyPlan = timeProg.weeklyPlan
    }

    constructor(
        appState: AppStateSnapshot,
        newComfortTemp: Double,
        newEconomyTemp: Double
    ) : super(appState, eOperationId.SetVelisSlpTimeProg, true) {
        mNewComfortTemp = newComfortTemp
        mNewEconomyTemp = newEconomyTemp
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // The !! throws if no plant is stored for the current gateway; the plant is needed for its
        // umsys value.
        val plant = database.whePlantRealm.get(appState.currentGatewayId)!!

        // With no snapshot, null never equals a Double, so both flags are true and the
        // temperatures are always sent.
        val comfortTempChanged = (mPrevPlantData?.comfortTemperature != mNewComfortTemp)
        val economyTempChanged = (mPrevPlantData?.reducedTemperature != mNewEconomyTemp)

        // 1) Write comfort and reduced temperatures, if changed
        if (comfortTempChanged || economyTempChanged) {

            // Old values fall back to 0.0 when there is no snapshot.
            val tempInfo  = ChangeValueDto<ComfortAndReducedTempDto>()

            // setup new and previous temperatures
            tempInfo.withNewValue(ComfortAndReducedTempDto().withComfort(mNewComfortTemp))
                .withOldValue(ComfortAndReducedTempDto().withComfort(mPrevPlantData?.comfortTemperature ?: 0.0))

            // For example, a new economy temperature of -1 skips this block, so the request
            // carries only the comfort values.
            if (mNewEconomyTemp > -1) {
                tempInfo.newValue?.withReduced(mNewEconomyTemp)
                tempInfo.oldValue?.withReduced(mPrevPlantData?.reducedTemperature ?: 0.0)
            }

            val callRes = slpPlantDataProxy.setTemperatures(appState.authToken, appState.currentGatewayId, plant.umsys, tempInfo)
            if (!callRes.success)
                return ResultInfo.failure()
        }

        // 2) Write time prog, if one was given
        mNewWeeklyPlan?.let { newWeeklyPlan ->

            val packedPlan = PackedWeeklyPlan.fromWeeklyPlan(newWeeklyPlan)

            // The !! throws if the mapper returns null.
            val dto = objMapper.map(packedPlan, PackedWeeklyPlanDto())

            val callRes = timeProgProxy.setTimeProg(
                appState.authToken,
                appState.currentGatewayId,
                dto!!
            )

            if (!callRes.success)
                return ResultInfo.failure()
        }

        // Read again only to pick the analytics event name from the heater type.
        val plantData = database.whePlantRealm.get(appState.currentGatewayId)

        if (plantData != null) {
            // The job runs on the main dispatcher and is awaited, so this method does not finish
            // until logging is done; with no current analytics service nothing is logged.
            val scope = CoroutineScope(Dispatchers.Main)
            val asyncAwait = scope.async {
                // log the analytics event on the main thread
                AnalyticsService.current?.logEvent(
                    getFirebaseEvent(
                        plantData.wheType
                    ), emptyMap()
                )
            }

            asyncAwait.await()
        }

        return ResultInfo.success()
    }

    /**
     * Maps the heater type to an analytics event name; null or any unlisted type yields an empty
     * string.
     */
    internal fun getFirebaseEvent(gatewayType: eWheType?) : String {
        return when(gatewayType){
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

    override fun onBeforeEnqueue() {

        mNewWeeklyPlan?.let { newWeeklyPlan->
            // save time prog
            mPrevTimeProg = database.wheSlpTimeProgRealm.getOrDefault(appState.currentGatewayId)
            mPrevWeeklyPlan = mPrevTimeProg?.weeklyPlan
            // The stored object is changed in place, so its earlier plan is kept separately in
            // mPrevWeeklyPlan for undo.
            mPrevTimeProg?.weeklyPlan = newWeeklyPlan
            mPrevTimeProg?.let {
                database.wheSlpTimeProgRealm.addOrUpdate(it)
            }
        }

        // save plant data
        val plantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
        // Cloned before the edits below so the snapshot keeps the old temperatures.
        mPrevPlantData = plantData?.clone()
        plantData?.comfortTemperature = mNewComfortTemp
        if (mNewEconomyTemp > -1)
            plantData?.reducedTemperature = mNewEconomyTemp
        plantData?.let {
            // The predictor sees the updated temperatures before the record is saved.
            predictor.predict(it)
            database.wheSlpPlantDataRealm.addOrUpdate(plantData)
        }
    }

    override fun onAfterEnqueue() {
        // Queued operations with the same id are removed first so only one of each sync operation
        // is pending.
        if (mNewWeeklyPlan != null) {
            // enqueue synchronize TPs
            operationQueue.removeWhere { op ->
                op.operationId == eOperationId.SlpSynchronizeTimeProgData
            }
            operationQueue.enqueue(SlpSynchronizeTimeProgDataAsyncOperation(appState))
        }

        // resync Home Data
        operationQueue.removeWhere { op ->
            op.operationId == eOperationId.SlpSynchronizeHomeData
        }
        operationQueue.enqueue(SlpSynchronizeHomeDataAsyncOperation(appState))
    }

    override fun undo() {
        // Restores the temperatures captured before the local edit.
        database.wheSlpPlantDataRealm.addOrUpdate(mPrevPlantData)
        if (mNewWeeklyPlan != null) {
            // Puts the old plan back into the same time-program object and saves it.
            mPrevWeeklyPlan?.let { mPrevTimeProg?.weeklyPlan = it }
            database.wheSlpTimeProgRealm.addOrUpdate(mPrevTimeProg)
        }
    }
}
