/*
 * Runs a step-by-step data sync for a water heater plant of the split long pipe type. Each service
 * call is wrapped in an operation, put on the shared queue and awaited before the next one starts.
 * Between steps, the coroutine scope stored from the caller is checked, so cancellation stops the
 * sequence. Demo mode or disabled statistics end the run before the consumption report step.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import com.mimerio.aristonnet.operations.whe.VelisDataSynchronizationTaskAsyncOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WheSlpDataSynchronizationExecutor(
    mPriority: eExecutorPriority
) : DataSynchronizationExecutorBase(mPriority), KoinComponent {

    /**
     * Koin resolves these services lazily, on first use inside execute.
     */
    val plantService: IWhePlantService by inject()
    val timeProgService: IWheSlpTimeProgService by inject()
    val reportService: IWheReportService by inject()

    override suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope) {

        //If product is not WHE or there is no current plant selected
        if (appState.productType != eProductType.Whe)
            return

        // A missing plant also returns below, because a null plant gives a null type, which is not
        // SplitLongPipe.
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        if (plant?.wheType != eWheType.SplitLongPipe)
            return

        // This must be set before throwTaskCanceledExceptionIfNeeded and the ensureActive calls
        // below, since they check this scope.
        mCancellationToken = cancellationToken

        val token = appState.authToken
        val gatewayId = appState.currentGatewayId
        var success: Boolean

        throwTaskCanceledExceptionIfNeeded()

        ///001 - getSlpData
        var op = VelisDataSynchronizationTaskAsyncOperation(appState) {
            plantService.getSlpData(token, gatewayId, CacheExpirationPolicy.default, it)
        }
        operationQueue.enqueue(op)
        // Awaiting the task keeps the steps in order: time program and settings only start after
        // the plant data call completes.
        op.task.await()
        success = op.result.success

        // ensureActive throws CancellationException if the scope's job was cancelled, skipping all
        // later steps.
        mCancellationToken.ensureActive()

        ///002 - getBusErrors
        val errs = database.busErrorRealm.where(gatewayId)
        // Bus errors are only fetched from the service when the local database already holds
        // errors for this gateway.
        if (errs?.any() == true) {
            val culture = appEnvironment.systemCulture
            val cxPol1 = CacheExpirationPolicy.default
            val bus = plantService.getBusErrors(token, gatewayId, culture, cxPol1)
            val busResult = bus.result
            if (busResult == null || !success || busResult.isEmpty()) {
            }
        }

        mCancellationToken.ensureActive()

        ///003 - getTimeProg
        op = VelisDataSynchronizationTaskAsyncOperation(appState) {
            timeProgService.getTimeProg(token, gatewayId, CacheExpirationPolicy.default)
        }
        operationQueue.enqueue(op)
        op.task.await()

        mCancellationToken.ensureActive()

        ///004 - getSettings
        op = VelisDataSynchronizationTaskAsyncOperation(appState) {
            plantService.getSettings(token, gatewayId, CacheExpirationPolicy.default)
        }
        operationQueue.enqueue(op)
        op.task.await()

        //If forcing demo return
        if (appState.demoMode)
            return //stop here

        //If statistics are disabled
        val appOptions = appState.appOptions
        // Null options do not count as disabled, so the consumption step still runs.
        if (appOptions != null && appOptions.statisticsDisabled)
            return //stop here

        mCancellationToken.ensureActive()

        ///005 - consKwh
        op = VelisDataSynchronizationTaskAsyncOperation(appState) {
            reportService.consKwhSequences(token, gatewayId, CacheExpirationPolicy.default)
        }
        operationQueue.enqueue(op)
        op.task.await()
    }
}
