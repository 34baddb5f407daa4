/*
 * Checks that one time program on the gateway has the weekly plan stored locally when the
 * operation was queued. onBeforeEnqueue copies the stored weekly plan for the current gateway and
 * program id. doRunAsync then fetches that program from the time-program service with an
 * always-expired cache. A failed request, a missing result or a different weekly plan is logged
 * where noted and returned as a failure, and equal plans succeed.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import kotlinx.coroutines.ensureActive

import org.koin.core.component.inject

class SynchronizeTimeProgAsyncOperation(appState: AppStateSnapshot, progId: eProgId) :
    AsyncOperationBase(appState, eOperationId.SynchronizeTimeProg, false) {

    private var mProgId: eProgId = progId
    private var mWeeklyPlan: WeeklyPlan = WeeklyPlan()

    private val timeProgService: ITimeProgService by inject()

    /**
     * Only programs other than Dhw, Extra1 and Extra2 count as targeting a zone.
     */
    override val hasTargetZone: Boolean
        get() = mProgId != eProgId.Dhw && mProgId != eProgId.Extra1 && mProgId != eProgId.Extra2

    /**
     * Appends the program's suffix after an underscore, so each program id gets its own event
     * name.
     */
    override val analyticsEventName: String
        get() = super.analyticsEventName + "_" + ProgIdHelper.analyticsEventSuffix(mProgId)

    override val explicitlyRequestedByUser: Boolean
        get() = false

    override val performsSynchronization: Boolean
        get() = true

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override fun onBeforeEnqueue() {
        // The !! throws if the stored time program has no weekly plan; the copy taken here is what
        // the run expects to get back.
        mWeeklyPlan = database.timeProgRealm.getOrDefault(appState.currentGatewayId, mProgId).weeklyPlan!!
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Invoke the timeprog service to obtain the time prog
        val getTimeProgsResult = timeProgService.getTimeProg(
            appState.authToken,
            appState.currentGatewayId,
            mProgId,
            CacheExpirationPolicy.alwaysExpired)
        if(!getTimeProgsResult.success)
        {
            return ResultInfo.failureWithFailureReason(formatMe("TimeProgService.GetTimeProgs failed (GW_{0}/{1})", appState.currentGatewayId, mProgId))
        }

        scope.ensureActive()
        // Find the time prog and check the weekly plan

        var msg : String
        val timeProg = getTimeProgsResult.result
        // The equality uses WeeklyPlan's equals. A null result skips to the failure below, while a
        // non-null result with no weekly plan throws at the !!.
        if(timeProg != null && timeProg.weeklyPlan!! == mWeeklyPlan) {
            // The time prog is expected: return the success response
            return ResultInfo.success()
        }

        // The time prog is not expected.
        msg = formatMe("\"TimeProg\" is different from the expected value (GW_{0}/{1})", appState.currentGatewayId, mProgId)
        // Unlike the request failure above, a mismatch or a missing program is logged as a warning
        // before it is returned.
        LoggerUtils.warning("SynchronizeTimeProgAsyncOperation", msg)
        return ResultInfo.failureWithFailureReason(msg)
    }
}
