/*
 * Pulls one gateway's remote data into local storage in a fixed order, and only for plants that
 * pass the checks at the top. Most steps wrap a service call in a
 * DataSynchronizationTaskAsyncOperation, enqueue it on the shared operationQueue and await its
 * task before moving on, so these requests run one after another. Bus errors and the CAT profile
 * are called directly, without the queue. Which time programs, VMC and report requests run depends
 * on the plant features read from the local database at the start. Cancellation is checked between
 * steps through the scope stored in mCancellationToken.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.ePacmanType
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

internal class PacmanDataSynchronizationExecutor(
    mPriority: eExecutorPriority
) : DataSynchronizationExecutorBase(mPriority) {
    //#region Dependency injected properties
    val appSettings: IAppSettings by inject()
    val plantService: IPlantService by inject()
    val dataItemService: IDataItemService by inject()
    val reportService: IReportService by inject()
    val timeProgService: ITimeProgService by inject()
    private val errorService: IBusErrorService by inject()
    private val catService: ICatService by inject()
    val vmcService: IVmcService by inject()
    //#endregion

    //#region Internal execute method implementation
    override suspend fun execute(
        appState: AppStateSnapshot,
        cancellationToken: CoroutineScope
    ) {
        val gatewayId = appState.currentGatewayId
        // With no stored plant for the current gateway, nothing is synced; the features lookup
        // below uses the stored plant's gatewayId.
        val plant = database.plantRealm.get(gatewayId) ?: return
        val features = database.plantFeaturesRealm.get(plant.gatewayId)

        val productType = appState.productType

        // Only heating Galevo/Galileo plants with a DHW-only pacman are handled here
        if (productType != eProductType.Hea
        || !plant.isGalevoOrGalileo
        || features == null
        || features.pacmanType != ePacmanType.DhwOnly) {
            return
        }

        // Stored on the base class so the cancellation checks below test this run's scope; it is
        // set only after every early return has passed.
        mCancellationToken = cancellationToken

        var authToken = appState.authToken

        var op: DataSynchronizationTaskAsyncOperation

        // Plant features are requested first, and the request is awaited before any other is
        // queued.
        op = DataSynchronizationTaskAsyncOperation(appState, false) {
            plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)
        }
        operationQueue.enqueue(op)
        op.task.await()
        throwTaskCanceledExceptionIfNeeded()

        // Data items and the time programs are queued with hasTargetZone true; plant data, settings,
        // VMC and reports are not.
        op = DataSynchronizationTaskAsyncOperation(appState, true) {
            // The operation passes its lambda argument through to this service call; the features
            // call above ignores it.
            dataItemService.getPacmanHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, it)
        }
        operationQueue.enqueue(op)
        op.task.await()

        // ensureActive throws CancellationException if the scope's job is no longer active, which
        // stops the remaining steps.
        mCancellationToken.ensureActive()

        // Called directly rather than queued, and its return value is not kept.
        errorService.getBusErrors(authToken, gatewayId,
                                  appEnvironment.systemCulture, CacheExpirationPolicy.default)

        // Dhw + Extra1 + Extra2
        val progIdList = mutableListOf<eProgId>()

        val plantData = database.plantDataRealm.get(gatewayId)
        // The DHW program is always requested; for example, buffer time programs available plus
        // cooling supported gives [Dhw, Extra1, Extra2], while no buffer gives only [Dhw], because
        // cooling is checked only inside the buffer branch.
        progIdList.add(eProgId.Dhw)
        if(features.bufferTimeProgAvailable)
        {
            progIdList.add(eProgId.Extra1)
            if(PlantModeHelper.isCoolingSupported(plantData.plantMode))
                progIdList.add(eProgId.Extra2)
        }

        // Each time program is fetched and awaited before the next one, with a cancellation check
        // before each request.
        for(progId in progIdList)
        {
            throwTaskCanceledExceptionIfNeeded()
            op = DataSynchronizationTaskAsyncOperation(appState, true) {
                timeProgService.getTimeProg(authToken, gatewayId, progId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(op)
            op.task.await()
        }

        throwTaskCanceledExceptionIfNeeded()

        op = DataSynchronizationTaskAsyncOperation(appState, false) {
            dataItemService.getAllButHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, it)
        }
        operationQueue.enqueue(op)
        op.task.await()

        // appState.currentGatewayId is the same value held in gatewayId.
        catService.getProfile(authToken, appState.currentGatewayId, CacheExpirationPolicy.default)

        // The VMC synoptic request needs both flags; a plant that has VMC but is not R2 skips it.
        if(features.hasVmc && features.isVmcR2)
        {
            op = DataSynchronizationTaskAsyncOperation(appState, false) {
                vmcService.getSynopticData(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(op)
            op.task.await()
        }

        // Without metering no report is fetched; with it, consumption sequences and the energy
        // account follow, and a third request for production sequences runs only if the plant also
        // has solar, so zero, two or three report calls in all.
        if(features.hasMetering)
        {
            throwTaskCanceledExceptionIfNeeded()
            op = DataSynchronizationTaskAsyncOperation(appState, false) {
                reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(op)
            op.task.await()

            throwTaskCanceledExceptionIfNeeded()
            op = DataSynchronizationTaskAsyncOperation(appState, false) {
                reportService.energyAccount(authToken, gatewayId, CacheExpirationPolicy.default)
            }
            operationQueue.enqueue(op)
            op.task.await()

            if(features.hasSolar)
            {
                throwTaskCanceledExceptionIfNeeded()
                op = DataSynchronizationTaskAsyncOperation(appState, false) {
                    reportService.prodKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)
                }
                operationQueue.enqueue(op)
                op.task.await()
            }
        }
    }
    //#endregion
}
