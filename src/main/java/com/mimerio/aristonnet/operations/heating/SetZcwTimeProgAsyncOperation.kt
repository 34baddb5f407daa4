/*
 * Sends a replacement weekly plan for the time program with id kProgId to the gateway, and applies
 * it to the local store before sending. The constructor captures the new plan. onBeforeEnqueue
 * reads the stored program, remembers its old plan and saves the new one, and onAfterEnqueue
 * queues a fresh time-program synchronization. doRunAsync later packs the plan into a DTO and
 * passes it to the proxy. undo writes the remembered plan back, and a resync reloads the program
 * identified by the constructor's progId.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetZcwTimeProgAsyncOperation(
    appState: AppStateSnapshot,
    timeProg: TimeProg) : AsyncOperationBase(
    appState = appState,
    operationId = eOperationId.SetZcwTimeProg,
    isWheOperation = false), IResyncableOperation, KoinComponent {
    override val hasTargetZone = false
    override val explicitlyRequestedByUser get() = false

    private val timeProgProxy by inject<ITimeProgProxy>()

    private val mTimeProgId: eProgId
    private var mNewWeeklyPlan: WeeklyPlan

    /**
     * These are placeholders until onBeforeEnqueue runs, so an undo before that stores a default
     * TimeProg.
     */
    private var mPrevTimeProg = TimeProg()
    private var mPrevWeeklyPlan = mPrevTimeProg.weeklyPlan


    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val dto = this.objMapper.map(PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan), PackedWeeklyPlanDto())
        val res = this.timeProgProxy.setTimeProg(this.appState.authToken, appState.currentGatewayId, kProgId, dto!!)
        // Any proxy failure becomes a plain failure, without the proxy's reason.
        return if (!res.success) ResultInfo.failure() else ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val timeProg = this.database.timeProgRealm.getOrDefault(this.appState.currentGatewayId, kProgId)
        this.mPrevTimeProg = timeProg
        this.mPrevWeeklyPlan = timeProg.weeklyPlan
        timeProg.weeklyPlan = this.mNewWeeklyPlan
        this.database.timeProgRealm.addOrUpdate(timeProg)
    }

    override fun onAfterEnqueue() {
        // Enqueue synchronization
        this.removeFromQueue(eOperationId.SynchronizeTimeProg)
        this.operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(this.appState, kProgId))
    }
    override fun undo() {
        this.mPrevTimeProg.weeklyPlan = this.mPrevWeeklyPlan
        this.database.timeProgRealm.addOrUpdate(this.mPrevTimeProg)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        return ReloadTimeProgAsyncOperation(this.appState, this.mTimeProgId, CacheExpirationPolicy.default)
    }
    override val canResync get() = true

    init {
        this.mTimeProgId = timeProg.progId
        // The !! throws during construction when the given program has no weekly plan.
        this.mNewWeeklyPlan = timeProg.weeklyPlan!!
    }

    companion object {
        private val kProgId = eProgId.Extra

    }
}
