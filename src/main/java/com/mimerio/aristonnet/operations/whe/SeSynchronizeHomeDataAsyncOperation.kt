/*
 * Checks that the server's se-plant data matches the values stored locally when this operation was
 * queued. onBeforeEnqueue copies the requested temperature, mode and on flag from the local record
 * of the current gateway. doRunAsync later fetches fresh data with an always-expired cache policy
 * and compares it field by field, failing at the first mismatch. onBeforeEnqueue must run first,
 * or the field defaults are what gets compared.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.VelisPlantSeHelper
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// "SeSynchronizeHomeData" operation.
// Synchronizes the "se-plant" data.
class SeSynchronizeHomeDataAsyncOperation(appState: AppStateSnapshot)
    : AsyncOperationBase(appState, eOperationId.SeSynchronizeHomeData, true), KoinComponent {

    private val plantService: IWhePlantService by inject()
    /**
     * The three fields below hold the expected values captured in onBeforeEnqueue.
     */
    private var requestedTemperature = 0.0
    private var mode = eSePlantMode.Program
    private var on = false

    init { AsyncOperationHelper.withDefaultRunDelay(this) }
    override fun onBeforeEnqueue() {
        // Backup the realm data
        with(database.wheSePlantDataRealm.get(appState.currentGatewayId)) {
            // This needs a stored record with a non-null requested temperature, or the double-bang
            // throws.
            this@SeSynchronizeHomeDataAsyncOperation.requestedTemperature = this!!.requestedTemperature!!
            this@SeSynchronizeHomeDataAsyncOperation.mode = this.mode
            this@SeSynchronizeHomeDataAsyncOperation.on = this.on
        }
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Check for error
        val result = plantService.getSeData(
            appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired, this)
        if (!result.success)
            return ResultInfo.failure()

        // Check for a valid data set
        val data = result.result
        // A missing data set fails the same way as an on-flag mismatch.
        if (data == null || data.on != on) {
            LoggerUtils.warning("SeSynchronizeHomeDataAsyncOperation","\"SePlantData.On\" is different from the expected value")
            return ResultInfo.failure()
        }

        // Any mode is accepted when Boost Temporary was expected. A server mode of Program also
        // passes when the expected mode is a daily program, for example a daily program stored
        // locally with Program reported by the server.
        if (mode != eSePlantMode.BoostTemporary
                && !(data.mode == eSePlantMode.Program && VelisPlantSeHelper.isDailyProg(mode))
                && data.mode != mode) {
            LoggerUtils.warning("SeSynchronizeHomeDataAsyncOperation","\"SePlantData.Mode\" is different from the expected value")
            return ResultInfo.failure()
        }

        // This is an exact double comparison, so 45.0 stored and 45.5 returned fails.
        if (data.requestedTemperature != requestedTemperature) {
            LoggerUtils.warning("SeSynchronizeHomeDataAsyncOperation","\"SePlantData.RequestedTemperature\" is different from the expected value")
            return ResultInfo.failure()
        }

        // Ok
        return ResultInfo.success()
    }
}
