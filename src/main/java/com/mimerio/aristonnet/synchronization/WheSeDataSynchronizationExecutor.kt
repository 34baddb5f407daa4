/*
 * Runs the data synchronization of a SuperEfficient water heater for the snapshot's gateway. The
 * SE data, func step items, settings and kWh steps are each a bound invoke reference of a new sync
 * operation. Each reference is wrapped in a VelisDataSynchronizationTaskAsyncOperation, queued and
 * awaited before the next step starts. The bus-error request in between bypasses the queue and
 * goes straight to plantService. The one op variable is reassigned for every step.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.operations.whe.VelisDataSynchronizationTaskAsyncOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import org.koin.core.component.inject

/**
 * Syncs a SuperEfficient water heater in order: SE data, bus errors, func step items, settings
 * and, outside demo mode with statistics enabled, the kWh sequences.
 */
class WheSeDataSynchronizationExecutor(mPriority: eExecutorPriority) : DataSynchronizationExecutorBase(mPriority) {
    /**
     * Used here only for the direct bus-error request; resolved lazily from Koin.
     */
    val plantService: IWhePlantService by inject()
    val reportService: IWheReportService by inject()

    /**
     * Nothing is queued unless the product is Whe, a plant is stored for the gateway and its type
     * is SuperEfficient.
     */
    override suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope) {
        if (appState.productType != eProductType.Whe) return
        val plant = database.whePlantRealm.get(appState.currentGatewayId) ?: return
        if (plant.wheType != eWheType.SuperEfficient) return

        // Must be set before the ensureActive calls below read it.
        mCancellationToken = cancellationToken
        val authToken = appState.authToken
        val gatewayId = appState.currentGatewayId

        throwTaskCanceledExceptionIfNeeded()
        var op = VelisDataSynchronizationTaskAsyncOperation(
            appState, SeDataSyncOperation(this, authToken, gatewayId)::invoke)
        operationQueue.enqueue(op)
        op.task.await()

        // Throws CancellationException if the scope was cancelled while the SE data step ran.
        mCancellationToken.ensureActive()
        // Bus errors are asked only when some are already stored for this gateway.
        if (database.busErrorRealm.where(gatewayId)?.any() == true) {
            plantService.getBusErrors(authToken, gatewayId, appEnvironment.systemCulture, CacheExpirationPolicy.default)
        }

        throwTaskCanceledExceptionIfNeeded()
        // Receives the plant read at the start of execute.
        op = VelisDataSynchronizationTaskAsyncOperation(
            appState, FuncStepItemsSyncOperation(this, authToken, gatewayId, plant)::invoke)
        operationQueue.enqueue(op)
        op.task.await()

        mCancellationToken.ensureActive()
        op = VelisDataSynchronizationTaskAsyncOperation(
            appState, SettingsSyncOperation(this, authToken, gatewayId)::invoke)
        operationQueue.enqueue(op)
        op.task.await()

        // Null options count as statistics enabled.
        if (appState.demoMode || appState.appOptions?.statisticsDisabled == true) return

        // Reached only when demo mode is off and statistics are not disabled; with demoMode false
        // and appOptions null the kWh sequences are still synced.
        mCancellationToken.ensureActive()
        op = VelisDataSynchronizationTaskAsyncOperation(
            appState, KwhSequencesSyncOperation(this, authToken, gatewayId)::invoke)
        operationQueue.enqueue(op)
        op.task.await()
    }
}
