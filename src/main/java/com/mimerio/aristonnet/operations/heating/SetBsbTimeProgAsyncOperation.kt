/*
 * Applies a user's new weekly plan to a BSB time prog, locally first and then on the server.
 * onBeforeEnqueue keeps clones of the stored progs and of the zone or plant data, then writes the
 * new plan locally. For Ch or Cool progs, it also writes the plan to the partner heating or
 * cooling prog. doRunAsync sends the new plan, plus the first saved prog's old plan as rollback,
 * through the proxy. undo writes the saved clones back, and onAfterEnqueue queues synchronizations
 * to reload server-computed values.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeBsbPlantDataAsyncOperation
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A user has set a time prog and all related time progs if it's Ch/Cool
 */
class SetBsbTimeProgAsyncOperation(appState: AppStateSnapshot, timeProg: TimeProg) :
        AsyncOperationBase(appState, eOperationId.SetBsbTimeProg, false), KoinComponent {
    private val predictor: IBsbPredictor by inject()
    private val timeProgProxy: IBsbTimeProgProxy by inject()
    private var mPrevZoneData: BsbZoneData = BsbZoneData()
    private var mPrevPlantData: BsbPlantData = BsbPlantData()
    private var mPrevTimeProgs: MutableList<TimeProg> = mutableListOf()
    /**
     * Fails with an exception at construction if the given prog has no weekly plan; all later
     * writes use the clone() result, not the caller's plan object.
     */
    private var mNewWeeklyPlan: WeeklyPlan = timeProg.weeklyPlan!!.clone()
    private var mProgId: eProgId = timeProg.progId
    /**
     * May be null when ProgIdHelper maps no kind to the id; null kinds only log in onBeforeEnqueue
     * and take the zone branches elsewhere.
     */
    private var mProgKind: eTimeProgKind? = ProgIdHelper.toKind(mProgId)

    /**
     * Needs onBeforeEnqueue to have filled mPrevTimeProgs, since first() throws on an empty list;
     * that first entry is always the prog for mProgId, so its old plan becomes the rollback.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val packedPlan = objMapper.map(
            PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan),
            PackedWeeklyPlanDto()
        )
        val packedPlanRollBack = objMapper.map(
            PackedWeeklyPlan.fromWeeklyPlan(mPrevTimeProgs.first().weeklyPlan),
            PackedWeeklyPlanDto()
        )
        val pr: ProxyResultWithT<Unit> = timeProgProxy.setTimeProg(
            appState.authToken, appState.currentGatewayId, mProgId, packedPlan!!, packedPlanRollBack!!)
        // Only the proxy's success flag is kept; any error detail in pr is dropped.
        return if (!pr.success)
            ResultInfo.failure()
        else
            ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // All progs to be synchronized.
        val progList: MutableList<TimeProg> = mutableListOf(
                database.timeProgRealm.getOrDefault(appState.currentGatewayId, mProgId))

        when (mProgKind)
        {
            // A heating and a cooling prog are kept identical, so setting one also overwrites its
            // partner.
            eTimeProgKind.Ch, eTimeProgKind.Cool -> {
                // We add the corresponding time Cooling/Heating progs
                val partnerProgId =
                    if (ProgIdHelper.isCoolingProg(mProgId))
                        // A cooling id maps to its heating id; any other Ch/Cool id maps to its
                        // cooling id.
                        ProgIdHelper.toHeatingProg(mProgId)
                    else
                        ProgIdHelper.toCoolingProg(mProgId)
                progList.add(database.timeProgRealm.getOrDefault(
                    appState.currentGatewayId, partnerProgId))
            }

            else -> LoggerUtils.warning("SetBsbTimeProgAsyncOperation", "Null progKind")
        }

        // Snapshots are taken before the loop below replaces the plans, so undo can restore the
        // old plans.
        mPrevTimeProgs.addAll(progList.map{ it.clone() })
        for (prog in progList) {
            // Each prog gets its own clone() of the new plan instead of one shared object.
            prog.weeklyPlan = mNewWeeklyPlan.clone()
            database.timeProgRealm.addOrUpdate(prog)
        }

        when (mProgKind) {
            eTimeProgKind.Ch, eTimeProgKind.Cool -> {
                // Change the current zone data and get predictions.
                val currentZoneData =
                    database.bsbZoneDataRealm.get(appState.currentGatewayId,
                        appState.currentZoneNumber)
                // Throws if no zone data is stored for the current gateway and zone.
                mPrevZoneData = currentZoneData!!.clone()
                // The same object passed to predict is what gets stored next, replacing the stored
                // zone data.
                predictor.predict(currentZoneData)
                database.bsbZoneDataRealm.addOrUpdate(currentZoneData)
            }

            eTimeProgKind.Dhw -> {
                // Change the current plant data.
                val currentPlantData = database.bsbPlantDataRealm.get(appState.currentGatewayId)
                // Throws if the gateway has no stored plant data; the clone is the undo copy.
                mPrevPlantData = currentPlantData!!.clone()
                database.bsbPlantDataRealm.addOrUpdate(currentPlantData)
            }

            else -> {}
        }
    }

    override fun onAfterEnqueue() {
        // Synchronize the time progs for this gateway.
        removeFromQueue(eOperationId.SynchronizeTimeProg)
        // Any queued SynchronizeTimeProg is removed first, so only the fresh one stays pending.
        operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(appState, mProgId))

        // Only Dhw gets a plant sync; Ch, Cool and a null kind all get a zone sync.
        if (mProgKind == eTimeProgKind.Dhw) {
            // Synchronize the plant data to get the calculated values.
            removeFromQueue(eOperationId.SynchronizeBsbPlantData)
            operationQueue.enqueue(SynchronizeBsbPlantDataAsyncOperation(appState))
        }
        else {
            // Synchronize the zone data to get the calculated values.
            removeFromQueue(eOperationId.SynchronizeBsbZoneData)
            operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
        }
    }

    /**
     * Restores every saved prog, so for Ch/Cool both partners get their old plans back.
     */
    override fun undo() {
        for (prog in mPrevTimeProgs) {
            database.timeProgRealm.addOrUpdate(prog)
        }

        if (mProgKind == eTimeProgKind.Dhw)
            database.bsbPlantDataRealm.addOrUpdate(mPrevPlantData)
        else
            database.bsbZoneDataRealm.addOrUpdate(mPrevZoneData)
    }

    override val hasTargetZone: Boolean
        get() {
            // Compares the prog id itself, not its kind, so only eProgId.Dhw has no target zone.
            return mProgId != eProgId.Dhw
        }

    override val analyticsEventName: String
        get() {
            // The suffix from ProgIdHelper is appended after an underscore, giving a name of the
            // form "<base name>_<suffix>".
            return super.analyticsEventName + "_" +
                    ProgIdHelper.analyticsEventSuffix(mProgId)
        }
}
