/*
 * Sets or clears a zone's fireplace expiry as a queued operation that updates local data before
 * the server confirms it. onBeforeEnqueue stores a copy of the zone data. It then applies the new
 * expiry locally and, when activating on a zone that is off, a manual mode. It runs the predictor
 * and saves the result. doRunAsync later sends the mode change if one is needed, then the
 * fireplace change, passing the stored previous values. onAfterEnqueue drops pending home reloads
 * and queues one merged synchronize operation after this one, and undo writes the copy back.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AtagSetFireplaceAsyncOperation(
    appState: AppStateSnapshot,
    private val mExpiresOn: LocalDateTime?,
) : AsyncOperationBase(appState, eOperationId.AtagSetFireplace, false), KoinComponent {
    private val zoneProxy by inject<IZoneProxy>()
    private val predictor by inject<IZonePredictor>()

    /**
     * mIsOff and mNewMode are set only in onBeforeEnqueue, so doRunAsync relies on that having run
     * first.
     */
    private var mIsOff: Boolean = false
    private var mPrevZoneData: ZoneData = ZoneData()
    private var mNewMode: eZoneMode = eZoneMode.Off

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The mode request is sent first, and a failed mode request returns before setFireplace is
        // called.
        if (activatingFireplace && mIsOff) {
            val resultInfoMode = zoneProxy.setMode(
                appState.authToken,
                appState.currentGatewayId,
                appState.currentZoneNumber,
                mNewMode,
                mPrevZoneData.mode?.value ?: eZoneMode.Off,
            )
            if (!resultInfoMode.success) return ResultInfo.failure()
        }

        val resultInfoFireplace = zoneProxy.setFireplace(
            appState.authToken,
            appState.currentGatewayId,
            appState.currentZoneNumber,
            mExpiresOn,
            mPrevZoneData.fireplaceUntil,
        )
        if (!resultInfoFireplace.success) return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // With no stored record, a default ZoneData is used, so the save below still creates one.
        val data = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber) ?: ZoneData()

        // Copied before the changes below, so undo and the previous values sent to the server
        // keep the stored state.
        mPrevZoneData = data.clone()

        if (activatingFireplace) {
            mIsOff = data.mode?.value == eZoneMode.Off
            if (mIsOff) {
                // should turn on
                mNewMode = if (data.mode?.allowedOptions?.contains(eZoneMode.Manual) == true) eZoneMode.Manual else eZoneMode.ManualNight

                // do it locally here only, and update the database
                data.mode?.value = mNewMode
            }
        }

        // A null expiry clears the fireplace locally, and no mode change is made in that case.
        data.fireplaceUntil = mExpiresOn
        // Predict the updated data locally
        predictor.predict(data)
        database.zoneDataRealm.addOrUpdate(data)
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.ReloadHomeData)

        // plug this to be called after the request (and also keep any older sync operations that were queued before and should not be canceled)
        val queuedSynchOps = removeFromQueue(eOperationId.SynchronizeData).toList()
        // Older queued synchronize operations are merged into this one, so the items they
        // requested are still synchronized.
        var newSynchOp = SynchronizeDataAsyncOperation(appState, itemsToSync)
        for (op in queuedSynchOps.filterIsInstance<SynchronizeDataAsyncOperation>()) {
            newSynchOp = newSynchOp.merge(op)
        }

        operationQueue.tryRemoveLastOperationsSameAs(this)
        operationQueue.enqueue(newSynchOp)
    }

    override fun undo() {
        database.zoneDataRealm.addOrUpdate(mPrevZoneData)
    }

    /**
     * Any non-null expiry counts as activation and null counts as deactivation.
     */
    private val activatingFireplace: Boolean get() = mExpiresOn != null

    override val hasTargetZone: Boolean get() = true

    companion object {
        /**
         * A new sequence is built on every access, and it lists only the fireplace and
         * heat-request items.
         */
        private val itemsToSync: Iterable<eDataItemId>
            get() = sequence {
                yield(eDataItemId.ZoneFireplace)
                yield(eDataItemId.ZoneHeatRequest)
            }.asIterable()
    }
}
