/*
 * Changes the mode of the current BSB zone with an optimistic local update. onBeforeEnqueue
 * snapshots the stored zone record, writes the new mode, runs the predictor on it and saves it.
 * onAfterEnqueue replaces pending reload and sync work with one new sync operation. doRunAsync
 * then sends the change through the zone proxy using the snapshot, and undo writes the snapshot
 * back. A failed run can be resynced by reloading BSB home data.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.heating.BsbReloadHomeDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.IBsbPredictor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.cancellation.CancellationException

open class SetBsbZoneModeAsyncOperationBase(appState: AppStateSnapshot, private var newZoneMode: eBsbZoneMode):
    AsyncOperationBase(operationId(newZoneMode), appState),
    IResyncableOperation,
    KoinComponent
{
    companion object
    {
        // Maps each zone mode to its operation id; the when is an expression, so adding an enum
        // value without a branch will not compile.
        private fun operationId(mode: eBsbZoneMode): eOperationId
        {
            return when (mode)
            {
                eBsbZoneMode.Off -> eOperationId.SetBsbZoneOff
                eBsbZoneMode.Auto -> eOperationId.SetBsbZoneAuto
                eBsbZoneMode.Reduced -> eOperationId.SetBsbZoneReduced
                eBsbZoneMode.Comfort -> eOperationId.SetBsbZoneComfort
            }
        }
    }

    override val hasTargetZone: Boolean = true

    // Stays a default-built record when onBeforeEnqueue finds no stored data for the gateway and
    // zone.
    private var mPrevZoneData: BsbZoneData = BsbZoneData()

    private val zoneProxy: IBsbZoneProxy by inject()
    val predictor: IBsbPredictor by inject()

    override val canResync: Boolean = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit>
    {
        return try
        {
            // Sends the mode and cooling flag saved in onBeforeEnqueue, not the predicted ones;
            // cancellation propagates, any other exception becomes a plain failure.
            val result = zoneProxy.setMode(
                appState.authToken,
                appState.currentGatewayId,
                appState.currentZoneNumber,
                mPrevZoneData.isCoolingActive,
                newZoneMode,
                mPrevZoneData.mode.value!!
            )
            if (!result.success) ResultInfo.failure() else ResultInfo.success()
        }
        catch (e: CancellationException)
        { throw e }
        catch (e: Exception)
        { ResultInfo.failure() }
    }

    override fun onBeforeEnqueue()
    {
        val data = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
        if (data != null)
        {
            // Cloned before the record is changed, so undo and doRunAsync still see the mode that
            // was in effect beforehand.
            mPrevZoneData = data.clone()
            data.mode = OptionVariable(newZoneMode, data!!.mode.allowedOptions)
            predictor.predict(data) // apply prediction
            database.bsbZoneDataRealm.addOrUpdate(data)
        }
    }

    override fun onAfterEnqueue()
    {
        // Dropping queued reload and sync operations first leaves only the sync enqueued below
        // pending after this change.
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbZoneData)
        operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
    }

    override fun undo()
    {
        LoggerUtils.debug("SetBsbZoneModeAsyncOperationBase", "Entered in undo")
        // Restores the pre-change record, discarding the predicted state saved in onBeforeEnqueue.
        database.bsbZoneDataRealm.addOrUpdate(mPrevZoneData)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        return BsbReloadHomeDataAsyncOperation(appState)
    }
}
