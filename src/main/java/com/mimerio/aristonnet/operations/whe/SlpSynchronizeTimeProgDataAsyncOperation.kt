/*
 * Confirms that the server's weekly time programme for the current gateway equals the plan stored
 * locally before the operation was queued. onBeforeEnqueue reads that plan from the local store,
 * and doRunAsync fetches the remote programme and compares the two with ==. A failed fetch or any
 * difference returns a failure reason that includes the gateway id.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SlpSynchronizeTimeProgDataAsyncOperation(appState: AppStateSnapshot) :
    AsyncOperationBase(eOperationId.SlpSynchronizeTimeProgData, appState), KoinComponent {

    /**
     * Must be set by onBeforeEnqueue before doRunAsync reads it, or the lateinit access throws.
     */
    private lateinit var weeklyPlan: WeeklyPlan
    val timeProgService: IWheSlpTimeProgService by inject()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
        isWheOperation = true
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val timeProgInfo = timeProgService.getTimeProg(
            appState.authToken, this.appState.currentGatewayId,
            CacheExpirationPolicy.alwaysExpired,
        )
        val failureMessage =
            "TimeProgService.GetTimeProg failed (GW_${appState.currentGatewayId})"

        if(!timeProgInfo.success)
            return ResultInfo.failureWithFailureReason(failureMessage)

        val timeProg = timeProgInfo.result
        // Success needs a non-null programme whose weeklyPlan equals the stored one. A null result
        // falls through to the mismatch warning.
        if (timeProg != null && timeProg.weeklyPlan == weeklyPlan)
            return ResultInfo.success()

        val warningMsg =
            "\"SlpTimeProg\" is different from the expected value (GW_${appState.currentGatewayId})"
        LoggerUtils.warning("SlpSynchronizeTimeProgDataAsyncOperation", warningMsg)

        return ResultInfo.failureWithFailureReason(warningMsg)
    }

    override fun onBeforeEnqueue() {
        val wheTimeProg = database.wheSlpTimeProgRealm[appState.currentGatewayId]
        // `!!` throws a NullPointerException here if the store has no record or the record has no
        // weekly plan.
        weeklyPlan = wheTimeProg?.weeklyPlan!!
    }
}
