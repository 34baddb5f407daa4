/*
 * Checks that the holidays stored locally for the current gateway and zone still match the list
 * recorded when the operation was queued. onBeforeEnqueue records the stored list as the expected
 * value, and init applies the default run delay. doRunAsync fetches holidays from the service with
 * the alwaysExpired cache policy and reads the stored list again. It then compares that list with
 * the recorded one, first by count and then entry by entry on index. Each failed step returns a
 * failure with a gateway and zone message, and mismatches are also logged as warnings.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SynchronizeBsbHolidaysAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(
    appState = appState,
    operationId = eOperationId.SynchronizeBsbHolidays,
    isWheOperation = false), KoinComponent {



    private val holidayService by inject<IBsbHolidayService>()

    private var mExpected = emptyList<BsbHoliday>()

    override val explicitlyRequestedByUser get() = false

    override val performsSynchronization get() = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val getDataTask = this.holidayService.getHolidays(appState.authToken, appState.currentGatewayId, appState.currentZoneNumber, CacheExpirationPolicy.alwaysExpired)
        if(!getDataTask.success) {
            return ResultInfo.failureWithFailureReason(formatMe("BsbHolidayService.GetHolidays failed (GW_{0}/Zone_{1})", appState.currentGatewayId, appState.currentZoneNumber))
        }

        val onFailureMessage = formatMe("\"BsbHolidays\" are different from the expected value (GW_{0}/Zone_{1})", appState.currentGatewayId, appState.currentZoneNumber)
        // Keying by index matches entries regardless of order. If two stored holidays share an
        // index, the later one wins: rows with indexes 1, 1, 2 give a map of size 2, which fails
        // the size check against three expected entries.
        val stored = this.database.bsbHolidayRealm.where(appState.currentGatewayId, appState.currentZoneNumber)?.associateBy { it.index } ?: run {
            LoggerUtils.warning("SynchronizeBsbHolidaysAsyncOperation", onFailureMessage)
            return ResultInfo.failureWithFailureReason(onFailureMessage)
        }

        // The count check catches stored entries beyond the expected ones, which the loop below
        // never visits.
        if (stored.size != this.mExpected.size) {
            LoggerUtils.warning("SynchronizeBsbHolidaysAsyncOperation", onFailureMessage)
            return ResultInfo.failureWithFailureReason(onFailureMessage)
        }
        for(expectedHoliday in this.mExpected) {
            // An expected index that is missing from the store is compared with a default
            // BsbHoliday, so the outcome rests on how haveSameValues treats a blank holiday.
            val storedHoliday = stored[expectedHoliday.index] ?: BsbHoliday()
            if(!BsbHoliday.haveSameValues(expectedHoliday, storedHoliday)) {
                LoggerUtils.warning("SynchronizeBsbHolidaysAsyncOperation", onFailureMessage)
                return ResultInfo.failureWithFailureReason(onFailureMessage)
            }
        }

        return ResultInfo.success()
    }

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override fun onBeforeEnqueue() {
        // A null lookup becomes an empty list, so an empty expected list later passes only when
        // the stored lookup is non-null and also empty.
        this.mExpected = this.database.bsbHolidayRealm.where(appState.currentGatewayId, appState.currentZoneNumber) ?: emptyList()
    }
}
