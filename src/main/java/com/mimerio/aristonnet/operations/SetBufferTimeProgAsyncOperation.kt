/*
 * Applies a new weekly plan to a stored time program optimistically, then sends it to the server.
 * Before enqueueing, it writes the new plan into the local store for the current gateway and keeps
 * the previous plan so undo can put it back. After enqueueing, it asks the queue to remove
 * operations with the SynchronizeTimeProg id and queues a fresh sync for the same program. When
 * run, it packs the plan, maps it to a transfer object and posts it through the proxy. Resync
 * reloads the program using the default cache policy.
 */
package com.mimerio.aristonnet.operations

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
import com.mimerio.aristonnet.operations.heating.ReloadBufferTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SynchronizeTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.IPredictor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetBufferTimeProgAsyncOperation(
    appState: AppStateSnapshot, timeProg: TimeProg
) : AsyncOperationBase(eOperationId.SetBufferTimeProg, appState), IResyncableOperation,
    ITimeProgOperation, KoinComponent {
    override var progId: eProgId?

    private var mNewWeeklyPlan: WeeklyPlan
    /**
     * Assigned only in onBeforeEnqueue, so undo must not run before that hook.
     */
    private lateinit var mPrevTimeProg: TimeProg
    private var mPrevWeeklyPlan: WeeklyPlan? = null

    private val predictor: IPredictor by inject()
    private val timeProgProxy: ITimeProgProxy by inject()

    init {
        progId = timeProg.progId
        // The constructor throws if the given program has no weekly plan.
        mNewWeeklyPlan = timeProg.weeklyPlan!!
    }

    override fun onBeforeEnqueue() {
        // The trailing assertion throws when progId is null.
        mPrevTimeProg = progId?.let {
            database.timeProgRealm.getOrDefault(appState.currentGatewayId, it)
        }!!

        mPrevWeeklyPlan = mPrevTimeProg.weeklyPlan
        // The new plan is stored locally before the server call, so it shows at once and undo
        // reverts it.
        mPrevTimeProg.weeklyPlan = mNewWeeklyPlan
        database.timeProgRealm.addOrUpdate(mPrevTimeProg)
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.SynchronizeTimeProg)

        progId?.let {
            operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(appState, it))
        }
    }

    override fun undo() {
        mPrevTimeProg.weeklyPlan = mPrevWeeklyPlan
        database.timeProgRealm.addOrUpdate(mPrevTimeProg)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val weeklyPack = PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan)
        val dto = objMapper.map(weeklyPack, PackedWeeklyPlanDto())

        // The server's success flag alone decides the result; no payload is returned.
        val res =
            timeProgProxy.setTimeProg(appState.authToken, appState.currentGatewayId, progId!!, dto!!)

        return if (res.success) {
            ResultInfo.success()
        } else ResultInfo.failure()
    }

    override fun createResyncOperation(): AsyncOperationBase {
        val policy = CacheExpirationPolicy.default
        return ReloadBufferTimeProgAsyncOperation(appState, progId!!, policy)
    }

    override val canResync = true
}
