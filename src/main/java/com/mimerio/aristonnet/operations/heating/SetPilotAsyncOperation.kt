/*
 * Switches the pilot flag of the current zone on or off, first locally and then on the gateway.
 * Before it is queued, it writes the change into the local zone data and into the active time
 * program's weekly plan, keeping cloned copies of both earlier records for undo. When run, it
 * sends the flag through the zone proxy. After it is queued, it pulls pending data and
 * time-program syncs from the queue and queues one merged data sync plus a time-program sync.
 * onBeforeEnqueue must run first, because it sets mProgId and the saved copies that the other
 * methods use.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.inject

class SetPilotAsyncOperation(appState: AppStateSnapshot, private var mOn: Boolean)
    : AsyncOperationBase(appState, eOperationId.SetPilot, false) {

    // Picks the app state and the on flag out of a generic argument list by type
    constructor(args: Iterable<Any>) : this(
        args.filterIsInstance<AppStateSnapshot>().first(),
        args.filterIsInstance<Boolean>().first()
    )

    /**
     * Snapshots written back by undo; these defaults stay only until onBeforeEnqueue replaces
     * them.
     */
    private var mPrevZoneData = ZoneData()
    /**
     * Default until onBeforeEnqueue resolves the program that is active for the zone.
     */
    private var mProgId = eProgId.Dhw
    private var mPrevTimeProg = TimeProg()

    private val zoneProxy by inject<IZoneProxy>()
    private val zoneService by inject<IZoneService>()

    override val hasTargetZone: Boolean
        get() = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val result = zoneProxy.setPilot(appState.authToken, appState.currentGatewayId, appState.currentZoneNumber, mOn)
        // Any unsuccessful proxy result becomes a plain failure without detail.
        return if (result.success) ResultInfo.success() else ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        // Requires the plant mode to be loaded, otherwise the !! throws.
        mProgId = database.plantDataRealm.get(appState.currentGatewayId).plantMode.value?.let {
            PlantModeHelper.activeTimeProgForZone(it, appState.currentZoneNumber)
        }!!

        // Cloned so that edits to progNew cannot change the undo snapshot.
        mPrevTimeProg = database.timeProgRealm.getOrDefault(appState.currentGatewayId, mProgId).clone()
        val progNew = mPrevTimeProg.clone()

        // With a null weekly plan the program is still saved, just unchanged.
        progNew.weeklyPlan?.apply {
            if (mOn) {
                pilotExtras = PilotExtras().apply { progType = PilotExtras.eProgType.Temporary }
            } else {
                pilotExtras = null
            }
        }

        val zoneData = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
        // Cloned before the edits below so undo restores the earlier values.
        mPrevZoneData = zoneData?.clone()!!

        database.timeProgRealm.addOrUpdate(progNew)

        zoneData!!.apply {
            pilotOn = mOn
            // Switching on also forces the mode to TimeProg and keeps its allowed options;
            // switching off leaves the mode as it is.
            if (mOn) {
                mode = OptionVariable(eZoneMode.TimeProg, mode?.allowedOptions)
            }

        }.apply {
            database.zoneDataRealm.addOrUpdate(this)
        }
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.SynchronizeTimeProg)

        val enqueuedOperationsToMerge = removeFromQueue(eOperationId.SynchronizeData)
        val operationToReplaceSync = enqueuedOperationsToMerge.filterIsInstance<SynchronizeDataAsyncOperation>()
            .fold(SynchronizeDataAsyncOperation(appState, itemsToSync)) { current, operation -> current.merge(operation) }

        operationQueue.tryRemoveLastOperationsSameAs(this)
        operationQueue.enqueue(operationToReplaceSync)
        operationQueue.enqueue(SynchronizeTimeProgAsyncOperation(appState, mProgId))
    }

    private val itemsToSync: Iterable<eDataItemId>
        get() = sequence {
            yield(eDataItemId.IsZonePilotOn)
        }.asIterable()

    /**
     * Writes back the snapshots taken in onBeforeEnqueue.
     */
    override fun undo() {
        database.zoneDataRealm.addOrUpdate(mPrevZoneData)
        database.timeProgRealm.addOrUpdate(mPrevTimeProg)
    }
}
