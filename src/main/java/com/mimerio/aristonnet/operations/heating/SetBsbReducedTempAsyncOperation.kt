/*
 * Changes the current zone's reduced setpoint, for cooling or heating, whichever the stored zone
 * says is active. onBeforeEnqueue keeps a copy of the stored zone data, writes the new value
 * locally and runs the predictor so the change shows before any network call. onAfterEnqueue then
 * replaces pending reload and sync operations with one new sync. doRunAsync later sends the new
 * and previous temperatures through the zone proxy, and undo writes the saved copy back.
 * mIsCooling and mPrevZoneData are only filled by onBeforeEnqueue, so it must run before
 * doRunAsync or undo.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation

import org.koin.core.component.inject

class SetBsbReducedTempAsyncOperation(appState: AppStateSnapshot, private val newValue: Double) :
    AsyncOperationBase(appState, eOperationId.SetBsbReducedTemp, false),
    IResyncableOperation {

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override val hasTargetZone = true
    override val canResync: Boolean = true

    private val zoneProxy: IBsbZoneProxy by inject()
    private val predictor: IBsbPredictor by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        val prevTemps: TemperaturesDto
        // Uses the mode captured at enqueue time, not the zone's current state.
        if (mIsCooling) {

            // Nothing to send when the value did not change
            if (newValue == mPrevZoneData.coolReducedTemp?.value)
                return ResultInfo.success()

            prevTemps = TemperaturesDto().apply {
                // Comfort is copied unchanged so the proxy gets a full pair; the !! throws if a
                // stored setpoint is missing.
                comfort = mPrevZoneData.coolComfortTemp?.value!!
                economy = mPrevZoneData.coolReducedTemp?.value!!
            }

        } else {

            if (newValue == mPrevZoneData.chReducedTemp?.value)
                return ResultInfo.success()

            prevTemps = TemperaturesDto().apply {
                comfort = mPrevZoneData.chComfortTemp?.value!!
                economy = mPrevZoneData.chReducedTemp?.value!!
            }
        }

        // The clone leaves prevTemps untouched, so both the old and new pairs can be sent.
        val temps = prevTemps.clone().withEconomy(newValue)

        val result = zoneProxy.setTemperatures(
            appState.authToken,
            appState.currentGatewayId,
            appState.currentZoneNumber,
            mIsCooling,
            temps,
            prevTemps
        )
        if (!result.success)
            // The proxy's failure details are not passed on.
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    private var mIsCooling: Boolean = false
    private var mPrevZoneData: BsbZoneData = BsbZoneData()

    override fun onBeforeEnqueue() {

        val zoneDataRealm = database.bsbZoneDataRealm
        // Throws if no zone row is stored for this gateway and zone.
        val zoneData = zoneDataRealm[appState.currentGatewayId, appState.currentZoneNumber]!!

        mIsCooling = zoneData.isCoolingActive!!
        // The copy must be taken before setReducedTemp changes zoneData, or the no-change check
        // and undo would see the new value.
        mPrevZoneData = zoneData.clone()
        zoneData.setReducedTemp(newValue)
        predictor.predict(zoneData)

        zoneDataRealm.addOrUpdate(zoneData)
    }

    override fun onAfterEnqueue() {

        // Removing pending reload and sync operations first leaves only the sync queued below.
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbZoneData)

        val syncZoneDataOperation = SynchronizeBsbZoneDataAsyncOperation(appState)

        operationQueue.enqueue(syncZoneDataOperation)
    }

    override fun undo() {

        val zoneDataRealm = database.bsbZoneDataRealm
        zoneDataRealm.addOrUpdate(mPrevZoneData)
    }

    override fun createResyncOperation(): IAsyncOperationBase = BsbReloadHomeDataAsyncOperation(appState)

}
