/*
 * Removes the active holiday of the current gateway zone, changing local data first and the remote
 * side later. Before queueing, onBeforeEnqueue snapshots the zone data and the active holiday,
 * then marks the holiday out of service in the database and stores the zone data. Those snapshots
 * feed both doRunAsync and undo. doRunAsync sends the new holiday, the previous holiday and the
 * previous zone data through the holiday proxy. After queueing, pending reload and synchronization
 * operations are replaced by fresh holiday and zone-data synchronizations.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemoveBsbHolidayAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(
    appState,
    eOperationId.RemoveBsbHoliday,
    false
), KoinComponent {
    private val holidayService: IBsbHolidayService by inject()
    private val bsbPredictor: IBsbPredictor by inject()
    private val holidayProxy: IBsbHolidayProxy by inject()

    /**
     * These start as empty defaults and are only filled by onBeforeEnqueue, so doRunAsync and undo
     * depend on that call having run first.
     */
    private var mPrevHoliday : BsbHoliday = BsbHoliday()
    private var mNewHoliday : BsbHoliday = BsbHoliday()
    private var mPrevZoneData : BsbZoneData = BsbZoneData()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        // Both holidays are mapped so the proxy receives the out-of-service state together with
        // the state it replaces.
        val newHolidayDto = this.objMapper.map(mNewHoliday, BsbHolidayDto())!!
        val prevHolidayDto = this.objMapper.map(mPrevHoliday, BsbHolidayDto())!!

        val setHolidayRes = holidayProxy.setHoliday(
            appState.authToken,
            appState.currentGatewayId,
            appState.currentZoneNumber, newHolidayDto, prevHolidayDto, mPrevZoneData)
        // Only the success flag is checked, and any detail in the proxy result is dropped.
        if (!setHolidayRes.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val prevZoneData = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
        // The clone is taken before the predictor runs and before saving, so it keeps the zone
        // data as it was stored before this operation. With no stored row, an empty object is
        // kept.
        mPrevZoneData = prevZoneData?.clone() ?: BsbZoneData()

        // Keep a copy for undo, then mark the active holiday as out of service locally
        val activeHoliday = holidayService.getActiveHoliday(appState.currentGatewayId, appState.currentZoneNumber)!!
        // The !! on the lookup means the zone must have an active holiday when this runs.
        mPrevHoliday = activeHoliday.clone()
        activeHoliday.isOutOfService = true
        database.bsbHolidayRealm.addOrUpdate(activeHoliday)
        // mNewHoliday is the same modified instance that was just written, not a copy.
        mNewHoliday = activeHoliday

        if (prevZoneData != null) {
            bsbPredictor.predict(prevZoneData)
        }
        database.bsbZoneDataRealm.addOrUpdate(prevZoneData)
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbHolidays)
        removeFromQueue(eOperationId.SynchronizeBsbZoneData)
        operationQueue.enqueue(SynchronizeBsbHolidaysAsyncOperation(appState))
        operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
    }

    override fun undo() {
        // Writes back the snapshots from onBeforeEnqueue, restoring the holiday's earlier
        // out-of-service flag and the zone data as stored before the operation.
        database.bsbHolidayRealm.addOrUpdate(mPrevHoliday)
        database.bsbZoneDataRealm.addOrUpdate(mPrevZoneData)
    }
}
