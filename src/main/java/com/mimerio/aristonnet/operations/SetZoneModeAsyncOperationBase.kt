/*
 * Changes a zone's heating mode optimistically. Before enqueueing, it snapshots the stored zone
 * data and writes the new mode into the local database. When run, it sends the new and previous
 * modes to the zone proxy. After enqueueing, pending reload and sync operations are replaced by
 * one merged sync. onBeforeEnqueue must run before doRunAsync, because doRunAsync force-unwraps
 * the snapshot's mode.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.ZoneModeHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.heating.IZonePredictor
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

open class SetZoneModeAsyncOperationBase(
    appState: AppStateSnapshot,
    newMode: eZoneMode,
) :
    AsyncOperationBase(appState, operationId(newMode), false), IResyncableOperation {

    /**
     * Holds the clone taken in onBeforeEnqueue, used both as the previous mode sent to the server
     * and as the state restored by undo.
     */
    private var prevZoneData: ZoneData = ZoneData()

    override val canResync = true

    override val hasTargetZone = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Sends newMode after any remapping done in onBeforeEnqueue.
        val ret = zoneProxy.setMode(
            appState.authToken,
            appState.currentGatewayId,
            appState.currentZoneNumber,
            newMode,
            prevZoneData.mode!!.value!!
        )
        if (!ret.success)
            return ResultInfo.failure()
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val zoneData = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)!!
        prevZoneData = zoneData.clone()

        // Manual modes map to Manual when the zone supports it, otherwise to ManualNight
        if (ZoneModeHelper.isManual(newMode))
            newMode = if (zoneData.mode?.allowedOptions?.contains(eZoneMode.Manual) == true)
                eZoneMode.Manual
            else
                eZoneMode.ManualNight

        // Keeps the zone's existing allowed options and replaces only the selected mode.
        zoneData.mode = OptionVariable(newMode, zoneData.mode?.allowedOptions)
        zoneData.fireplaceUntil = null
        // The predictor adjusts the edited zone data before it is saved.
        predictor.predict(zoneData)
        database.zoneDataRealm.addOrUpdate(zoneData)
    }

    override fun onAfterEnqueue() {
        CoroutineScope(Dispatchers.Main).launch {
            // Pending home reloads are dropped, since the sync queued below covers the changed
            // items.
            removeFromQueue(eOperationId.ReloadHomeData)
            var newOp =
                SynchronizeDataAsyncOperation(appState, getSyncItems())
            // Only queued items that are SynchronizeDataAsyncOperation instances are merged into
            // newOp. Any other removed items are discarded.
            var others = removeFromQueue(eOperationId.SynchronizeData)
            others.forEach {
                if (it is SynchronizeDataAsyncOperation)
                    newOp = newOp.merge(it)
            }
            operationQueue.enqueue(newOp)
        }
    }

    override fun undo() {
        database.zoneDataRealm.addOrUpdate(prevZoneData)
    }

    override fun createResyncOperation(): IAsyncOperationBase =
        ReloadHomeDataAsyncOperation(appState)

    companion object {
        private fun operationId(newMode: eZoneMode): eOperationId {
            // Uses the constructor's mode, not the remapped one. For example, ManualNight gives
            // SetZoneManual.
            return when (newMode) {
                eZoneMode.TimeProg -> eOperationId.SetZoneProgram
                eZoneMode.Off -> eOperationId.SetZoneOff
                else -> eOperationId.SetZoneManual
            }
        }
    }

    val predictor: IZonePredictor by inject()

    private val zoneProxy: IZoneProxy by inject()

    /**
     * Mutable copy of the constructor argument, so onBeforeEnqueue can remap manual modes.
     */
    private var newMode = newMode

    /**
     * Lists the zone items whose server values may change after a mode switch.
     */
    private fun getSyncItems(): Iterable<eDataItemId> {
        return sequence {
            yield(eDataItemId.ZoneMode)
            yield(eDataItemId.ZoneDesiredTemp)
            yield(eDataItemId.ZoneHeatRequest)
            yield(eDataItemId.ZoneFireplace)
        }.asIterable()
    }
}
