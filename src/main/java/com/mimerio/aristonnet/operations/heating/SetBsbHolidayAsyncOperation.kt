/*
 * Sets a holiday end date for the current gateway zone, applying it locally first and sending it
 * to the server afterwards. onBeforeEnqueue saves the previous holiday and zone data, writes the
 * new holiday and the zone in Auto mode to the local database, and keeps both holidays for later.
 * doRunAsync maps the saved holidays to DTOs and sends them, with the previous zone data, through
 * the proxy. onAfterEnqueue replaces pending reload and sync operations with new holiday and zone
 * syncs, and undo writes the saved copies back. onBeforeEnqueue must run before doRunAsync and
 * undo, since until then the saved fields hold default objects.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetBsbHolidayAsyncOperation : AsyncOperationBase, KoinComponent {

    private var mPrevHoliday = BsbHoliday()
    private var mNewHoliday = BsbHoliday()

    /**
     * Upper bound of the new holiday period, given by either constructor.
     */
    private var mHolidayEnd = DateHelper.defaultLocalDateTime

    private var mPrevZoneData = BsbZoneData()

    private val holidayService: IBsbHolidayService by inject()

    private val holidayProxy: IBsbHolidayProxy by inject()

    private val predictor: IBsbPredictor by inject()

    override val hasTargetZone: Boolean
        get() = true

    constructor(appState: AppStateSnapshot, holiday: String) : super(appState, eOperationId.SetBsbHoliday, false) {
        // LocalDateTime.parse throws on text it cannot read, so a bad string fails here rather
        // than when the operation runs.
        mHolidayEnd = LocalDateTime.parse(holiday)
    }

    constructor(appState: AppStateSnapshot, holiday: LocalDateTime) : super(appState, eOperationId.SetBsbHoliday, false) {
        mHolidayEnd = holiday
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val newHolidayDto = objMapper.map(mNewHoliday, BsbHolidayDto())!!
        val prevHolidayDto = objMapper.map(mPrevHoliday, BsbHolidayDto())!!

        val result = holidayProxy.setHoliday(
            appState.authToken, appState.currentGatewayId, appState.currentZoneNumber,
            newHolidayDto, prevHolidayDto,
            mPrevZoneData
        )

        // Only the proxy's success flag is kept; other result details are dropped.
        return if (result.success) ResultInfo.success() else ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        val bsbZoneDataRealm = database.bsbZoneDataRealm
        // Throws if no zone data is stored for the current gateway and zone.
        val zoneData = bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)!!

        // Copied before the zone is changed below, so undo and the proxy get the state as it was
        // before.
        mPrevZoneData = zoneData.clone()

        val activeHoliday = holidayService.tryGetActiveHoliday(appState.currentGatewayId, appState.currentZoneNumber)
        val storedHoliday = database.bsbHolidayRealm.where(appState.currentGatewayId, appState.currentZoneNumber)?.firstOrNull()

        // Prefer the active holiday, then the stored one, otherwise start a new one for the current zone
        val holiday = activeHoliday ?: storedHoliday ?: BsbHoliday().also {
            it.gatewayId = appState.currentGatewayId
            it.zoneNumber = appState.currentZoneNumber
            it.index = 0
        }

        // Copied before the period and service flag change, so undo can restore it; for a new
        // holiday this is the blank object.
        mPrevHoliday = holiday.clone()

        val plant = database.plantRealm.get(appState.currentGatewayId)!!
        // The period starts on today's date in the plant's local time, not the device's.
        val date = DateHelper.date(plant.localTime(DateHelper.utcNow))

        holiday.isOutOfService = false
        holiday.period = Range(date, mHolidayEnd)

        val bsbHolidayRealm = database.bsbHolidayRealm
        bsbHolidayRealm.addOrUpdate(holiday)

        mNewHoliday = holiday

        // The mode is set before predict so the predictor sees Auto.
        zoneData.mode.value = eBsbZoneMode.Auto
        predictor.predict(zoneData)

        bsbZoneDataRealm.addOrUpdate(zoneData)
    }

    override fun onAfterEnqueue() {
        // Removing the pending operations first means only the two syncs queued below remain for
        // these kinds.
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbHolidays)
        removeFromQueue(eOperationId.SynchronizeBsbZoneData)

        operationQueue.enqueue(SynchronizeBsbHolidaysAsyncOperation(appState))
        operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
    }

    override fun undo() {
        val bsbHolidayRealm = database.bsbHolidayRealm
        bsbHolidayRealm.addOrUpdate(mPrevHoliday)

        val zoneDataRealm = database.bsbZoneDataRealm
        zoneDataRealm.addOrUpdate(mPrevZoneData)
    }
}
