/*
 * Synchronizes data for a Velis water heater gateway by running remote calls one after another on
 * the shared operation queue. Each call is wrapped in a
 * VelisDataSynchronizationTaskAsyncOperation, enqueued and awaited before the next starts, so
 * plant data comes first, then the time program, then consumption statistics. Bus errors are
 * fetched directly, not through the queue, and only when the local database already holds some for
 * the gateway. Cancellation is checked between steps.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import com.mimerio.aristonnet.operations.whe.VelisDataSynchronizationTaskAsyncOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.koin.core.component.inject

class WheDataSynchronizationExecutor(
    mPriority: eExecutorPriority
) : DataSynchronizationExecutorBase(mPriority) {
    val plantService by inject<IWhePlantService>()
    val timeProgService by inject<IWheTimeProgService>()
    val reportService by inject<IWheReportService>()

    override suspend fun execute(
        appState: AppStateSnapshot, cancellationToken: CoroutineScope
    ) {
        // Only Whe products whose stored plant record is a Velis go further; a missing record
        // gives a null type and also returns.
        if (appState.productType != eProductType.Whe) return
        val wheProperties = database.whePlantRealm.get(appState.currentGatewayId)
        if (wheProperties?.wheType != eWheType.Velis) return
        // Saved before any check so that the ensureActive call after the data step sees this run's
        // scope.
        mCancellationToken = cancellationToken
        val authToken = appState.authToken
        val gatewayId = appState.currentGatewayId
        throwTaskCanceledExceptionIfNeeded()
        val dataOpTask = VelisDataSynchronizationTaskAsyncOperation(appState) {
            plantService.getData(
                authToken, gatewayId, CacheExpirationPolicy.default, it
            )
        }.also { operationQueue.enqueue(it) }
        dataOpTask.task.await()
        val dataSuccess = dataOpTask.result.success
        mCancellationToken.ensureActive()
        // A null query result counts as no stored bus errors, so the fetch below is skipped.
        val busErrorDefined = database.busErrorRealm.where(gatewayId)?.any() ?: false
        if (busErrorDefined) {
            val errsOp = plantService.getBusErrors(
                authToken, gatewayId, appEnvironment.systemCulture,
                CacheExpirationPolicy.default
            )
            val busErrors = errsOp.result
            if (busErrors != null && dataSuccess && busErrors.isEmpty()) {
            }
        }
        throwTaskCanceledExceptionIfNeeded()
        val timeProgTaskOp =
            VelisDataSynchronizationTaskAsyncOperation(appState) { timeProgService.getTimeProg(authToken, gatewayId, CacheExpirationPolicy.default) }.also {
                operationQueue.enqueue(
                    it
                )
            }
        timeProgTaskOp.task.await()

        // Demo mode or disabled statistics end the run after the time program, so no consumption
        // report is requested.
        if (appState.demoMode || (appState.appOptions?.statisticsDisabled == true)) return
        throwTaskCanceledExceptionIfNeeded()
        val statTaskOp = VelisDataSynchronizationTaskAsyncOperation(appState) { reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default) }.also { operationQueue.enqueue(it) }
        statTaskOp.task.await()
    }
}
