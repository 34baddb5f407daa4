package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.ITimeProgOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetTimeProgAsyncOperation : AsyncOperationBase, IResyncableOperation, ITimeProgOperation,
    KoinComponent {

    companion object {
        /**
         * The getter builds a new one-item sequence on each access, holding only ZoneDesiredTemp,
         * which seeds the data sync queued in onAfterEnqueue.
         */
        private val itemsToSync: Iterable<eDataItemId>
            get() = sequence {
                yield(eDataItemId.ZoneDesiredTemp)
            }.asIterable()
    }

    private val timeProgProxy: ITimeProgProxy by inject()
    private val predictor: IZonePredictor by inject()

    override var progId: eProgId?
        get() = mProgId
        set(value) {
            // A null assignment is ignored, so mProgId always keeps the last non-null id.
            if (value != null) mProgId = value
        }
    private var mNewWeeklyPlan: WeeklyPlan
    private var mProgId: eProgId

    // previous local state, restored by undo()
    private var mPrevTimeProg = TimeProg()
    private var mPrevZoneData = ZoneData()
    private var mPrevWeeklyPlan: WeeklyPlan? = null

    /**
     * The weekly plan in timeProg must be non-null or the !! throws; when it has pilot extras,
     * that same plan object is switched to a Manual program type.
     */
    constructor(appState: AppStateSnapshot, timeProg: TimeProg) :
            super(appState, eOperationId.SetChTimeProg, false) {
        mNewWeeklyPlan = timeProg.weeklyPlan!!
        if(mNewWeeklyPlan.pilotExtras != null) {
            mNewWeeklyPlan.pilotExtras!!.progType = PilotExtras.eProgType.Manual
        }
        mProgId = timeProg.progId
    }

    /**
     * The new plan is packed, mapped to its DTO and sent for the current gateway and mProgId; only
     * the proxy's success flag is kept, so a failure carries no detail.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        val packedPlanDTO = objMapper.map(
            PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan),
            PackedWeeklyPlanDto()
        )

        val proxyResult = timeProgProxy.setTimeProg(
            appState.authToken,
            appState.currentGatewayId,
            mProgId,
            packedPlanDTO!!
        )

        if (!proxyResult.success) return ResultInfo.failure()
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {

        val timeProg = database.timeProgRealm.getOrDefault(appState.currentGatewayId, mProgId)

        val zoneData =
            database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)

        // mPrevTimeProg refers to the same object that gets the new plan just below, so the old
        // plan is saved separately in mPrevWeeklyPlan for undo to put back.
        mPrevTimeProg = timeProg
        mPrevWeeklyPlan = timeProg.weeklyPlan
        // The copy is taken before predict runs; if no zone data is stored for the current zone,
        // the !! throws before anything is written.
        mPrevZoneData = zoneData?.clone()!!

        // apply the new plan locally before the request is sent
        timeProg.weeklyPlan = mNewWeeklyPlan
        database.timeProgRealm.addOrUpdate(timeProg)

        // The zone data read above is handed to the predictor and then saved.
        predictor.predict(zoneData)
        database.zoneDataRealm.addOrUpdate(zoneData)
    }

    override fun onAfterEnqueue() {

        // delete any synchronizeTimeProg operation enqueued previously
        removeFromQueue(eOperationId.SynchronizeTimeProg)

        // Any queued SynchronizeData operations are taken out and merged into one new operation
        // that also covers ZoneDesiredTemp, so one data sync is queued after this operation,
        // followed by a fresh time-program sync.
        val prevSyncOps = removeFromQueue(eOperationId.SynchronizeData).filterIsInstance<SynchronizeDataAsyncOperation>()
        var syncDataOper = SynchronizeDataAsyncOperation(appState, itemsToSync)
        for (oper in prevSyncOps) syncDataOper = syncDataOper.merge(oper)

        operationQueue.enqueue(syncDataOper)
        operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(appState, mProgId))
    }

    /**
     * Zone data goes back to the snapshot, and the saved plan is reattached to the stored time
     * program before it is written again.
     */
    override fun undo() {

        database.zoneDataRealm.addOrUpdate(mPrevZoneData)
        mPrevTimeProg.weeklyPlan = mPrevWeeklyPlan
        database.timeProgRealm.addOrUpdate(mPrevTimeProg)
    }

    override val hasTargetZone: Boolean
        get() = mProgId != eProgId.Dhw

    override val analyticsEventName: String get() {
        // The base event name gets an underscore and the suffix for mProgId.
        return "${super.analyticsEventName}_${ProgIdHelper.analyticsEventSuffix(mProgId)}"
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        // The reload uses an always-expired cache policy, so it does not rely on cached
        // time-program data.
        return ReloadTimeProgAsyncOperation(
            appState,
            mProgId,
            CacheExpirationPolicy.alwaysExpired
        )
    }

    override val canResync: Boolean
        get() = true



}
