/*
 * Checks that the gateway's SLP plant data on the server matches what the app expected after a
 * change. onBeforeEnqueue stores the clone() of the local record for the current gateway in
 * mExpected. Later, doRunAsync fetches fresh data and compares it field by field against that
 * baseline. The first mismatch logs a warning and returns failure; only a full match returns
 * success.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SlpSynchronizeHomeDataAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase( appState, eOperationId.SlpSynchronizeHomeData, true), KoinComponent {

    /**
     * Baseline for the comparison. It is set in onBeforeEnqueue and stays null when the local
     * store has no record for the gateway.
     */
    private var mExpected: WheSlpPlantData? = null

    // get dependency injected IWhePlantService
    private val plantService : IWhePlantService by inject()

    /**
     * Registers the default run delay with the helper, which then applies to every run of this
     * operation.
     */
    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // CacheExpirationPolicy.alwaysExpired rules out cached data, so the comparison is made
        // against the server's current state.
        val dataInfo = plantService.getSlpData( appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired, this)
        if (!dataInfo.success)
            return ResultInfo.failure()

        val data = dataInfo.result
        // Safe calls make null on both sides count as equal, so a missing remote result matches a
        // missing baseline, while null on only one side fails.
        if (data?.on != mExpected?.on) {
            val warningMsg ="\"VelisPlantSlpData.On\" is different from the expected value"
            LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
            return ResultInfo.failure()
        }

        // The temperature checks run only when both objects exist, because they compare plain
        // numbers.
        if (data != null && mExpected != null) {
            // This allows a tolerance of 0.6: expected 21.0 against 21.5 differs by 0.5 and
            // passes, while 21.7 differs by 0.7 and fails.
            if (Math.abs(data.comfortTemperature - mExpected!!.comfortTemperature) > 0.6) {
                val warningMsg ="\"VelisPlantSlpData.ComfortTemperature\" is different from the expected value"
                LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
                return ResultInfo.failure()
            }
            if (Math.abs(data.reducedTemperature - mExpected!!.reducedTemperature) > 0.6) {
                val warningMsg ="\"VelisPlantSlpData.ReducedTemperature\" is different from the expected value"
                LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
                return ResultInfo.failure()
            }
        }
        // Both dates go through the same DateHelper.valueOrDefault and DateHelper.date calls, so
        // they are compared in the same form.
        if (DateHelper.date(DateHelper.valueOrDefault(data?.holidayUntil)) != DateHelper.date(DateHelper.valueOrDefault(mExpected?.holidayUntil))) {
            val warningMsg ="\"VelisPlantSlpData.HolidayUntil\" is different from the expected value"
            LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
            return ResultInfo.failure()
        }
        if (data?.operativeMode != mExpected?.operativeMode) {
            val warningMsg ="\"VelisPlantSlpData.OperativeMode\" is different from the expected value"
            LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
            return ResultInfo.failure()
        }
        if (data?.plantMode != mExpected?.plantMode) {
            val warningMsg ="\"VelisPlantSlpData.OperativeMode\" is different from the expected value"
            LoggerUtils.warning("SlpSynchronizeHomeDataAsyncOperation", warningMsg)
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    /**
     * Takes the baseline before the operation is queued, so doRunAsync compares against the state
     * from that moment.
     */
    override fun onBeforeEnqueue() {
        mExpected = database.wheSlpPlantDataRealm[this.appState.currentGatewayId]?.clone()
    }
}
