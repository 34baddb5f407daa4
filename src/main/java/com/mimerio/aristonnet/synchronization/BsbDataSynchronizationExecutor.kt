/*
 * Runs the data synchronization of a BSB heating plant for the snapshot's gateway, but only after
 * checking the product type and the kind of plant. Each step wraps one of the
 * BsbDataSynchronizationExecutorExecute callables in a DataSynchronizationTaskAsyncOperation. Each
 * callable is built with this executor, the snapshot's auth token and the gateway id. The method
 * awaits each step's task before it builds the next one, so the steps run one at a time. The zone
 * list is read once from the database and drives both the zone-data loop and the time-program
 * loop.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.operations.DataSynchronizationTaskAsyncOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import org.koin.core.component.inject

/**
 * Syncs a BSB heating plant in order: features, home data of the current zone, data of every zone,
 * bus errors, then the zones' heating programs and the DHW program; each step is awaited before
 * the next is queued.
 */
class BsbDataSynchronizationExecutor(mPriority: eExecutorPriority) : DataSynchronizationExecutorBase(mPriority) {
    /**
     * Each service is resolved lazily from Koin on first access.
     */
    val plantService: IPlantService by inject()
    val zoneService: IZoneService by inject()
    val timeProgService: ITimeProgService by inject()
    val busErrorService: IBusErrorService by inject()

    /**
     * Nothing is queued when the product is not Hea, when no plant is stored for the gateway, or
     * when the plant is not BSB.
     */
    override suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope) {
        if (appState.productType != eProductType.Hea) return
        val gatewayId = appState.currentGatewayId
        val plant = database.plantRealm.get(gatewayId) ?: return
        if (!plant.isBsb) return

        // Must be set before the ensureActive call on mCancellationToken further down reads it.
        mCancellationToken = cancellationToken
        val authToken = appState.authToken

        val featuresOp = BsbDataSynchronizationExecutorExecuteFeatures(this, authToken, gatewayId)
        var op = DataSynchronizationTaskAsyncOperation(appState, false) { featuresOp(it) }
        operationQueue.enqueue(op)
        // Waiting here makes the features step finish before the home data step is queued.
        op.task.await()

        throwTaskCanceledExceptionIfNeeded()
        // Home data is fetched only for the snapshot's current zone; the data of every zone
        // follows in the loop below.
        val homeDataOp = BsbDataSynchronizationExecutorExecuteHomeData(this, authToken, gatewayId, appState.currentZoneNumber)
        op = DataSynchronizationTaskAsyncOperation(appState, true) { homeDataOp(it) }
        operationQueue.enqueue(op)
        op.task.await()

        // When no zones are stored the list is empty and both zone loops are skipped, while bus
        // errors and the DHW program still run.
        val zones = database.zoneRealm.where(gatewayId)?.map { it.zoneNumber } ?: emptyList()
        for (zone in zones) {
            throwTaskCanceledExceptionIfNeeded()
            val zoneDataOp = BsbDataSynchronizationExecutorExecuteZoneData(this, authToken, gatewayId, zone)
            op = DataSynchronizationTaskAsyncOperation(appState, true) { zoneDataOp(it) }
            operationQueue.enqueue(op)
            op.task.await()
        }

        // Called directly, not through the queue, like the other executors' bus-error step.
        mCancellationToken.ensureActive()
        // Its return value is not used here.
        busErrorService.getBusErrors(authToken, gatewayId, appEnvironment.systemCulture, CacheExpirationPolicy.default)

        // Zone programs are consecutive entries from ChZn1, zone numbers start at 1.
        for (zone in zones) {
            throwTaskCanceledExceptionIfNeeded()
            // For zone 1 this is ChZn1 itself; for zone 3 it is the entry two places after ChZn1
            // in eProgId.entries.
            val timeProgOp = BsbDataSynchronizationExecutorExecuteTimeProg(
                this, authToken, gatewayId, eProgId.entries[eProgId.ChZn1.ordinal + zone - 1]
            )
            op = DataSynchronizationTaskAsyncOperation(appState, true) { timeProgOp(it) }
            operationQueue.enqueue(op)
            op.task.await()
        }

        throwTaskCanceledExceptionIfNeeded()
        // Queued once for the whole plant, after every zone program has finished.
        val dhwTimeProgOp = BsbDataSynchronizationExecutorExecuteDhwTimeProg(this, authToken, gatewayId)
        op = DataSynchronizationTaskAsyncOperation(appState, false) { dhwTimeProgOp(it) }
        operationQueue.enqueue(op)
        op.task.await()
    }
}
