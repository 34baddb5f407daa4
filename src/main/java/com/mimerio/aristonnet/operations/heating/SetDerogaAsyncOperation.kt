/*
 * Applies a new deroga to the current zone. onBeforeEnqueue writes it into the locally stored zone
 * data, runs the predictor on that data and saves it, keeping a clone of the earlier data for
 * undo. onAfterEnqueue replaces pending reload and sync operations with one merged sync of three
 * zone items. doRunAsync then sends the new and previous deroga to the zone proxy. A resync
 * reloads the home data.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetDerogaAsyncOperation(
    appState: AppStateSnapshot,
    deroga: Deroga
) : AsyncOperationBase(appState, eOperationId.SetDeroga, false), IResyncableOperation, KoinComponent {
    companion object {
        /**
         * The getter builds a new iterable on every access.
         */
        val itemsToSync get() = sequenceOf(
            eDataItemId.ZoneHeatRequest,
            eDataItemId.ZoneDeroga,
            eDataItemId.ZoneDesiredTemp
        ).asIterable()
    }

    private var mNewDeroga = deroga.clone()
    /**
     * Filled only by onBeforeEnqueue, so doRunAsync and undo rely on that hook running first.
     */
    private var mPrevZoneData = ZoneData()

    private val zoneProxy by inject<IZoneProxy>()
    private val predictor by inject<IZonePredictor>()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override val hasTargetZone: Boolean = true

    override val canResync: Boolean = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // This can be null if the zone had no deroga before the change.
        val prevDeroga = mPrevZoneData.deroga?.clone()

        val newDerogaDto =
            objMapper.map(mNewDeroga, DerogaDto())
        val prevDerogaDto =
            objMapper.map(prevDeroga, DerogaDto())

        // The previous deroga is sent together with the new one; the !! throws if the mapper
        // returned null.
        val result = zoneProxy.setDeroga(
            appState.authToken,
            appState.currentGatewayId,
            appState.currentZoneNumber,
            newDerogaDto!!,
            prevDerogaDto!!
        )

        // Only the success flag is checked, and any payload from the proxy is dropped.
        if (!result.success) return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val zoneData = database.zoneDataRealm.get(
            appState.currentGatewayId,
            appState.currentZoneNumber
        )!!

        // The clone is taken before the deroga is replaced, so undo restores the state from before
        // this operation.
        mPrevZoneData = zoneData.clone()
        zoneData.deroga = mNewDeroga

        // Prediction runs before the save, so the stored zone data reflects the new deroga.
        predictor.predict(zoneData)
        database.zoneDataRealm.addOrUpdate(zoneData)
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.ReloadHomeData)
        // Every operation removed here that is not a SynchronizeDataAsyncOperation is discarded.
        val syncOps = removeFromQueue(eOperationId.SynchronizeData)

        var derogaOp = SynchronizeDataAsyncOperation(appState, itemsToSync)
        // With pending syncs A and B, the result is new.merge(A).merge(B).
        derogaOp = syncOps
            .filterIsInstance<SynchronizeDataAsyncOperation>()
            .fold(derogaOp) { acc, syncOp -> acc.merge(syncOp) }

        // Removes earlier matching operations, so only the latest deroga stays queued.
        operationQueue.tryRemoveLastOperationsSameAs(this)
        operationQueue.enqueue(derogaOp)
    }

    override fun undo() {
        database.zoneDataRealm.addOrUpdate(mPrevZoneData)
    }

    override val debugInfo: String
        get() {
            if (!mNewDeroga.enabled) return "Disabled"
            return "${mNewDeroga.temperature} until ${mNewDeroga.expiresOn.time}"
        }

    override fun createResyncOperation(): IAsyncOperationBase {
        return ReloadHomeDataAsyncOperation(appState)
    }
}
