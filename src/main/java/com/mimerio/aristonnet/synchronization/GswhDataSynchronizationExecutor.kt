/*
 * Synchronizes remote data for the current gateway, but only for a Hea product on a
 * Galevo-or-Galileo plant whose features say a commercial GSWH is alone on the bus. Most fetches
 * are wrapped in a DataSynchronizationTaskAsyncOperation, put on the inherited operationQueue and
 * awaited before the next one starts, so the requests run one after another. Plant and feature
 * records from the local database decide which optional steps run: buffer time programs, VMC
 * synoptic data, metering reports and solar production. Cancellation is checked between steps.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IVmcService
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.operations.DataSynchronizationTaskAsyncOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.koin.core.component.inject

/**
 * The priority is passed unchanged to the base executor, and each service below is resolved
 * through Koin only when it is first used.
 */
class GswhDataSynchronizationExecutor(mPriority: eExecutorPriority)
    : DataSynchronizationExecutorBase(mPriority) {

    val appSettings: IAppSettings by inject()
    val plantService: IPlantService by inject()

    val dataItemService: IDataItemService by inject()

    val reportService: IReportService by inject()
    val timeProgService: ITimeProgService by inject()

    private val errorService: IBusErrorService by inject()
    private val catService: ICatService by inject()

    internal val vmcService: IVmcService by inject()

    /**
     * Returns quietly, doing nothing, when the plant or its features are missing from the local
     * database for the current gateway.
     */
    override suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope) {
        val gatewayId = appState.currentGatewayId;

        val plant = database.plantRealm.get(gatewayId) ?: return
        val features = database.plantFeaturesRealm.get(plant.gatewayId) ?: return

        // Only commercial GSWH heaters alone on the bus are synchronized here
        if (!(appState.productType == eProductType.Hea
                && plant.isGalevoOrGalileo
                && features.isGSWHCommercialAloneOnBus))
            return

        mCancellationToken = cancellationToken

        val authToken = appState.authToken

        run {
            // The boolean passed to the operation is false for this step and true only for the
            // GSWH home items and the time programs.
            val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(operation)
            // Awaiting the task makes each step wait until the previous request has finished
            // before the next one is queued.
            operation.task.await()
        }

        throwTaskCanceledExceptionIfNeeded()

        run {
            val operation = DataSynchronizationTaskAsyncOperation(appState, true) {
                // The lambda's argument is supplied by the operation itself and is forwarded to
                // the service as its last parameter.
                dataItemService.getGswhCommercialHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, it)
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }

        // Unlike the other checks, this one asks the scope directly and throws a
        // CancellationException if its job is no longer active.
        cancellationToken.ensureActive()

        run {
            // Bus errors are fetched directly rather than through the queue, localized with the
            // system culture taken from the environment.
            errorService.getBusErrors(
                authToken,
                gatewayId,
                appEnvironment.systemCulture,
                CacheExpirationPolicy.default
            )
        }

        run {
            val data = database.plantDataRealm.get(gatewayId)

//            Create ProgIdsToSynchronize list
            val progIdsToSynchronize = mutableListOf<eProgId>()
            // The Dhw program is always included. Example: when a buffer time program is available
            // but cooling is not supported, the list is Dhw and Extra1, which gives two requests.
            progIdsToSynchronize.add(eProgId.Dhw)

            if (features.bufferTimeProgAvailable) {
                progIdsToSynchronize += eProgId.Extra1
                if (PlantModeHelper.isCoolingSupported(data.plantMode))
                    progIdsToSynchronize += eProgId.Extra2
            }

            for (progId in progIdsToSynchronize){
                // Checking before each program means a cancel stops the loop between two requests
                // instead of after all of them.
                throwTaskCanceledExceptionIfNeeded()
                val operation = DataSynchronizationTaskAsyncOperation(appState, true) {
                    timeProgService.getTimeProg(authToken, gatewayId, progId, CacheExpirationPolicy.default)
                }
                operationQueue.enqueue(operation)
                operation.task.await()
            }
        }

        throwTaskCanceledExceptionIfNeeded()

        run {
            val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                dataItemService.getAllButHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, it)
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }

        // The profile is fetched directly, outside the queue, in the same way as the bus errors.
        catService.getProfile(authToken, appState.currentGatewayId, CacheExpirationPolicy.default)

        // Synoptic data is requested only when the plant has a VMC and it is of the R2 kind.
        if(features.hasVmc && features.isVmcR2) {
            run {
                val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                    vmcService.getSynopticData(authToken, gatewayId, CacheExpirationPolicy.default)
                }
                operationQueue.enqueue(operation)
                operation.task.await()
            }
        }

        // Without metering, execution ends here, so the consumption, energy account and solar
        // steps are all skipped.
        if (!features.hasMetering) return

        throwTaskCanceledExceptionIfNeeded()

        run {
            val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }

        throwTaskCanceledExceptionIfNeeded()

        run {
            val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                reportService.energyAccount(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }

        // Solar production is reached only when the plant has both metering and solar.
        if (!features.hasSolar) return;

        throwTaskCanceledExceptionIfNeeded()

        run {
            val operation = DataSynchronizationTaskAsyncOperation(appState, false) {
                reportService.prodKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }
    }
}
