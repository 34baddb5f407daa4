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

import org.koin.core.component.inject

/** Sets the Hot Water timed-programs.
 */
class SetDhwTimeProgAsyncOperation(appState: AppStateSnapshot, timeProg: TimeProg)
    : AsyncOperationBase(appState, eOperationId.SetDhwTimeProg, false), IResyncableOperation
{
    // The caller must supply a weekly plan; a null plan throws NullPointerException here.
    private var mNewWeeklyPlan: WeeklyPlan = timeProg.weeklyPlan!!
    // Empty placeholder until onBeforeEnqueue stores the current time prog; undo writes whatever
    // is held here.
    private var mPrevTimeProg: TimeProg = TimeProg()
    private var mPrevWeeklyPlan: WeeklyPlan? = null
    private val timeProgProxy: ITimeProgProxy by inject()
    // Resync reloads the caller's prog id, while the set and sync requests always use kProgId.
    private var mTimeProgId = timeProg.progId

    //**********************************************************************************************

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        // The plan is packed first and then mapped into a new DTO; the mapped result must be
        // non-null for the call below.
        val packedWeeklyPlanDto = objMapper.map(PackedWeeklyPlan.fromWeeklyPlan(mNewWeeklyPlan), PackedWeeklyPlanDto())
        val result = timeProgProxy.setTimeProg(appState.authToken, appState.currentGatewayId, kProgId, packedWeeklyPlanDto!!)

        if (!result.success) return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue()
    {
        /* Update the time prog in the DB right away to have a quick UI update */
        val timeProg = database.timeProgRealm.getOrDefault(appState.currentGatewayId, kProgId).also {
            /* First thing to do is to save the previous Time Prog so that it can be restored in
               the case the operation fails */
            mPrevTimeProg = it
            mPrevWeeklyPlan = it.weeklyPlan
            /* Now we can modify the Time Prog content to have a quick UI update */
            it.weeklyPlan = mNewWeeklyPlan
        }

        database.timeProgRealm.addOrUpdate(timeProg)
    }

    override fun onAfterEnqueue()
    {
        /* Replace any pending time prog "synchronization" operation with a new one */
        removeFromQueue(eOperationId.SynchronizeTimeProg)
        // Pending syncs are dropped rather than merged, because the new one covers the same single
        // prog id.
        operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(appState, kProgId))
    }

    //**********************************************************************************************

    override fun undo()
    {
        /* Restore the time prog with the previous weekly plan */
        if (mPrevWeeklyPlan != null) mPrevTimeProg.weeklyPlan = mPrevWeeklyPlan
        database.timeProgRealm.addOrUpdate(mPrevTimeProg)
    }

    override fun createResyncOperation(): IAsyncOperationBase
    {
        // Uses the default cache policy, unlike the DHW mode resync, which always expires.
        return ReloadTimeProgAsyncOperation(appState, mTimeProgId, CacheExpirationPolicy.default)
    }

    override val hasTargetZone: Boolean get() = false

    override val canResync: Boolean get() = true

    //**********************************************************************************************

    companion object
    {
        /** DHW = Hot Water. */
        private val kProgId = eProgId.Dhw
    }
}
