/*
 * Resets the gateway's holiday setting as a queued operation that updates local data first and
 * then calls the remote proxy. onBeforeEnqueue keeps a clone of the stored plant data, clears
 * holidayUntil and saves it, so the local state changes before the remote call. onAfterEnqueue
 * drops any queued home-data reload and folds every queued sync operation into one new sync
 * operation. doRunAsync then sends the reset, undo writes the clone back, and a resync reloads
 * home data.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The first AppStateSnapshot in args is used; first() throws if args holds none.
 */
class ResetHolidayAsyncOperation(args: Iterable<Any>)
    : AsyncOperationBase(args.filterIsInstance<AppStateSnapshot>().first(), eOperationId.ResetHoliday, false),
    IResyncableOperation, KoinComponent {
    private val plantDataProxy: IPlantDataProxy by inject()

    override val hasTargetZone: Boolean = false

    /**
     * Set only in onBeforeEnqueue, so doRunAsync and undo throw if they run before it.
     */
    private lateinit var mPrevPlantData: PlantData

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Read from the clone taken before holidayUntil was set to null locally, so the proxy
        // still receives the earlier date.
        val holidayUntil = mPrevPlantData.holidayUntil
        val rResult = plantDataProxy.resetHoliday(
            appState.authToken,
            appState.currentGatewayId,
            holidayUntil
        )
        // Only the proxy's success flag is passed on; any other detail of its result is dropped.
        return if(!rResult.success) {
            ResultInfo.failure()
        } else ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Take a snapshot of the parameters
        val plantData = database.plantDataRealm.get(appState.currentGatewayId)
        mPrevPlantData = plantData.clone()
        // Modify the local parameters
        plantData.holidayUntil = null
        database.plantDataRealm.addOrUpdate(plantData)
    }

    override fun onAfterEnqueue() {
        // Drop any planned home data reload
        removeFromQueue(eOperationId.ReloadHomeData)
        // Remove queued sync ops
        val syncDataOps = removeFromQueue(eOperationId.SynchronizeData).filterIsInstance<SynchronizeDataAsyncOperation>()
        // Create one sync op
        val syncOp = SynchronizeDataAsyncOperation(appState, getItemsToSync())
        // Merge queued ops with new
        var syncOpTotal = syncOp
        // The new operation is the starting value, and each removed sync operation is merged into
        // the running total in queue order.
        for(queuedSyncOp in syncDataOps) {
            syncOpTotal = syncOpTotal.merge(queuedSyncOp)
        }
        // Enqueue total sync op
        operationQueue.enqueue(syncOpTotal)
    }

    override fun undo() {
        // Restore the old parameters
        database.plantDataRealm.addOrUpdate(mPrevPlantData)
    }

    override val canResync = true

    override fun createResyncOperation(): IAsyncOperationBase {
        return ReloadHomeDataAsyncOperation(appState)
    }

    companion object {
        /**
         * These three items are the sync scope of the new sync operation built in onAfterEnqueue.
         */
        private fun getItemsToSync(): Iterable<eDataItemId> = sequence {
            yield(eDataItemId.Holiday)
            yield(eDataItemId.PlantMode)
            yield(eDataItemId.ZoneHeatRequest)
        }.asIterable()
    }

}
