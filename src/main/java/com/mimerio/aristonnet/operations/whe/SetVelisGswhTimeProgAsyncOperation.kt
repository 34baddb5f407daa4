/*
 * Applies new comfort and economy temperatures, and optionally a new weekly plan, to the water
 * heater of the current gateway. onBeforeEnqueue first writes the new values to the local database
 * and keeps the previous ones. doRunAsync then sends the changes to the remote proxies, and undo
 * writes the kept values back. The snapshots taken in onBeforeEnqueue are read later by doRunAsync
 * and undo, so that hook must run first.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetVelisGswhTimeProgAsyncOperation : AsyncOperationBase, KoinComponent
{
    // Stays null when built with the temperatures-only constructor. Every phase checks it to
    // decide whether the time program is touched at all.
    private var mNewWeeklyPlan : WeeklyPlan? = null
    private var mNewComfortTemp : Double
    private var mNewEconomyTemp : Double

    private val predictor : IPredictor by inject()
    private val timeProgProxy : IWheSlpTimeProgProxy by inject()
    private val medPlantDataProxy : IWheMedPlantDataProxy by inject()

    // These snapshots are filled in onBeforeEnqueue. mPrevPlantData holds the result of clone(),
    // taken before the local record is edited.
    private var mPrevPlantData : WheMedPlantData? = null
    private var mPrevTimeProg : WheSlpTimeProg? = null
    private var mPrevWeeklyPlan : WeeklyPlan? = null

    // This constructor changes temperatures only, so mNewWeeklyPlan stays null.
    constructor(appState : AppStateSnapshot, newComfortTemp : Double, newEconomyTemp : Double)
        : super(appState, eOperationId.SetVelisGswhTimeProg, true) {
        mNewComfortTemp = newComfortTemp
        mNewEconomyTemp = newEconomyTemp
    }

    constructor(
        appState : AppStateSnapshot,
        timeProg : WheSlpTimeProg,
        newComfortTemp : Double, newEconomyTemp : Double
    ) : super(appState, eOperationId.SetVelisGswhTimeProg, true) {
        // Only the weeklyPlan of the given time program is kept; the other fields of timeProg are
        // not used.
        mNewWeeklyPlan = timeProg.weeklyPlan
        mNewComfortTemp = newComfortTemp
        mNewEconomyTemp = newEconomyTemp
    }

    override suspend fun doRunAsync() : IResultInfoWithT<Unit> {
        if (16.0 != mNewComfortTemp ||
            mPrevPlantData?.requestedTemperature != mNewEconomyTemp) {
            // The comfort temperature sent is the new one, while the requested temperature and eco
            // flag come from the snapshot taken before the local edit.
            val result = medPlantDataProxy.setRequestedTemperature(
                appState.authToken, appState.currentGatewayId,
                mNewComfortTemp, mPrevPlantData!!.requestedTemperature, mPrevPlantData!!.ecoActive
            )

            // A failed temperature call returns at once, so the weekly plan is never sent in that
            // case.
            if (!result.success) {
                return ResultInfo.failure()
            }
        }

        if (mNewWeeklyPlan == null) {
            val setting : WhePlantSetting? = database.whePlantSettingRealm.get(appState.currentGatewayId)

            return ResultInfo.success()
        }

        // The weekly plan is first packed with PackedWeeklyPlan.fromWeeklyPlan and then mapped
        // onto a new PackedWeeklyPlanDto before it is sent.
        val result = timeProgProxy.setTimeProg(appState.authToken, appState.currentGatewayId,
            objMapper.map(PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan), PackedWeeklyPlanDto())!!)

        return if (result.success) {
            val setting : WhePlantSetting? = database.whePlantSettingRealm.get(
                appState.currentGatewayId)

            ResultInfo.success()
        }
        else {
            ResultInfo.failure()
        }
    }

    // Maps the heater type to an event name. A null type, or any type not listed, gives an empty
    // string.
    private fun getFirebaseEvent(type : eWheType?) : String {
        return when (type) {
            eWheType.SplitLongPipe -> "whe_set_comfort_slp"
            eWheType.Andris -> "whe_set_comfort_andris"
            eWheType.Velis -> "whe_set_comfort_velis"
            eWheType.PowerRussis -> "whe_set_comfort_power_russia"
            eWheType.VelisThree -> "whe_set_comfort_velis_three"
            eWheType.VelisThreeUcraina -> "whe_set_comfort_velis_ucraina"
            eWheType.SuperEfficient -> "whe_set_comfort_supereff"
            eWheType.Med -> "whe_set_comfort_med"
            else -> ""
        }
    }

    // Local update made before queuing, so the app shows the new values while the remote call is
    // pending.
    override fun onBeforeEnqueue() {
        if (mNewWeeklyPlan != null) {
            val timeProg = database.wheSlpTimeProgRealm
                .getOrDefault(appState.currentGatewayId)

            // The object and its old plan reference are stored before the plan is replaced. undo
            // sets that old plan back on this same object.
            mPrevTimeProg = timeProg
            mPrevWeeklyPlan = timeProg.weeklyPlan

            timeProg.weeklyPlan = mNewWeeklyPlan

            database.wheSlpTimeProgRealm.addOrUpdate(timeProg)
        }

        val plantData : WheMedPlantData? = database.wheMedPlantDataRealm
            .get(appState.currentGatewayId)

        mPrevPlantData = plantData?.clone()
        // The new comfort temperature is set first, so the predictor works on the updated record
        // before it is saved.
        plantData?.requestedTemperature = mNewComfortTemp

        if (plantData != null) {
            predictor.predict(plantData)

            database.wheMedPlantDataRealm.addOrUpdate(plantData)
        }
    }

    override fun onAfterEnqueue() {
        if (mNewWeeklyPlan != null) {
            // When a plan was given, a time program sync is also queued.
            operationQueue.removeWhere {
                it.operationId == eOperationId.MedSynchronizeHomeData
            }

            operationQueue.enqueue(SlpSynchronizeTimeProgDataAsyncOperation(appState))
        }

        // Pending home-data syncs are removed before enqueuing, so only the newly added one stays
        // in the queue.
        operationQueue.removeWhere {
            it.operationId == eOperationId.MedSynchronizeHomeData
        }

        operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
    }

    // Restores the plant data snapshot, and the previous weekly plan only when a new plan had been
    // applied.
    override fun undo() {
        database.wheMedPlantDataRealm.addOrUpdate(mPrevPlantData)

        if (mNewWeeklyPlan != null) {
            mPrevTimeProg?.weeklyPlan = mPrevWeeklyPlan
            database.wheSlpTimeProgRealm.addOrUpdate(mPrevTimeProg)
        }
    }
}
