package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eBrand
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

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GalevoDataSynchronizationExecutor(mPriority: eExecutorPriority) :
    DataSynchronizationExecutorBase(mPriority), KoinComponent {
    override suspend fun execute(
        appState: AppStateSnapshot,
        cancellationToken: CoroutineScope,
    ) {
        // Only the Hea product type is synchronized here; every other type returns before any work
        // is queued.
        if (appState.productType != eProductType.Hea) {
            return
        }

        // Stored before anything else so that the ensureActive check on mCancellationToken further
        // down tests this call's scope.
        mCancellationToken = cancellationToken

        val authToken = appState.authToken
        val currentGatewayId = appState.currentGatewayId

        // With no stored plant for the current gateway there is nothing to synchronize.
        val currentPlant = database.plantRealm.get(currentGatewayId) ?: return
        val plantFeatures = database.plantFeaturesRealm.get(currentPlant.gatewayId)


        // Skipped when the plant is not Galevo or Galileo, is DHW-only, or is a commercial GSWH
        // alone on the bus. With null features, only the Galevo/Galileo check applies.
        if (!currentPlant.isGalevoOrGalileo || plantFeatures?.pacmanType == ePacmanType.DhwOnly ||
            plantFeatures != null && plantFeatures.isGSWHCommercialAloneOnBus
        ) {
            return
        }

        val zoneRealmCollection = database.zoneRealm.where(currentGatewayId)

        val inOp1 = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.executeOp1(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(inOp1)
        // Each operation is awaited before the next is queued, so the steps run strictly in the
        // order written.
        inOp1.task.await()

        // Only Atag plants get this extra step
        if (appSettings.brand == eBrand.Atag) {
            throwTaskCanceledExceptionIfNeeded()

            val inOp2 = DataSynchronizationTaskAsyncOperation(appState, false) {
                this@GalevoDataSynchronizationExecutor.execute2(
                    authToken,
                    currentGatewayId,
                    it
                )
            }
            operationQueue.enqueue(inOp2)
            inOp2.task.await()
        }


        // A null zone collection skips this loop and also adds no zone programs below.
        zoneRealmCollection?.forEach { zone ->
            throwTaskCanceledExceptionIfNeeded()
            val inOp31 = DataSynchronizationTaskAsyncOperation(appState, true) {
                this@GalevoDataSynchronizationExecutor.execute31(
                    authToken,
                    currentGatewayId,
                    zone,
                    it
                )
            }
            operationQueue.enqueue(inOp31)
            inOp31.task.await()
        }
        // The bus-error call is made directly rather than through the queue, so cancellation is
        // checked on the scope itself first.
        mCancellationToken.ensureActive()
        this.errorService.getBusErrors(
            authToken,
            currentGatewayId,
            this.appEnvironment.systemCulture,
            CacheExpirationPolicy.default
        )
        throwTaskCanceledExceptionIfNeeded()
        val inOp4 = DataSynchronizationTaskAsyncOperation(appState, true) {
            this@GalevoDataSynchronizationExecutor.execute4(
                authToken,
                currentGatewayId,
                it
            )
        }
        operationQueue.enqueue(inOp4)
        inOp4.task.await()

        val plantRealm = database.plantDataRealm.get(currentGatewayId)
        val isCooling = PlantModeHelper.isCooling(plantRealm.plantMode)
        val progs: MutableList<eProgId> = ArrayList()
        val zones = zoneRealmCollection?.map { it.zoneNumber }
        if (zones != null) {
            for (id in zones) {
                // This relies on the zone programs being consecutive enum entries starting at
                // CoolZn1 or ChZn1, with zone numbers starting at 1. In heating, zone 3 maps to
                // the entry at ChZn1.ordinal + 2. Zone 0 would pick the entry before ChZn1.
                progs.add(eProgId.entries[(if (isCooling) eProgId.CoolZn1 else eProgId.ChZn1).ordinal + id - 1])
            }
        }
        // Null features count as no DHW program.
        val dhwProgIsSupported = plantFeatures?.isDhwProgSupported ?: false
        if (dhwProgIsSupported) {
            progs.add(eProgId.Dhw)
        }
        // Extra1 needs the buffer time program. Extra2 is added only when that is present and the
        // plant mode supports cooling.
        if (plantFeatures != null && plantFeatures.bufferTimeProgAvailable) {
            progs.add(eProgId.Extra1)
            if (PlantModeHelper.isCoolingSupported(plantRealm.plantMode)) {
                progs.add(eProgId.Extra2)
            }
        }

        for (progId in progs) {
            throwTaskCanceledExceptionIfNeeded()
            val inOp61 = DataSynchronizationTaskAsyncOperation(appState, true) {
                this@GalevoDataSynchronizationExecutor.execute61(
                    authToken,
                    currentGatewayId,
                    progId
                )
            }
            operationQueue.enqueue(inOp61)
            inOp61.task.await()
        }
        throwTaskCanceledExceptionIfNeeded()
        val inOp7 = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.execute7(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(inOp7)
        inOp7.task.await()
        this.catService.getProfile(
            authToken,
            appState.currentGatewayId,
            CacheExpirationPolicy.default
        )
        // VMC data is fetched only when the plant has VMC and it is R2.
        if (plantFeatures != null && (plantFeatures.hasVmc && plantFeatures.isVmcR2)) {
            val inOp8 = DataSynchronizationTaskAsyncOperation(appState, false) {
                this@GalevoDataSynchronizationExecutor.execute8(
                    authToken,
                    currentGatewayId
                )
            }
            operationQueue.enqueue(inOp8)
            inOp8.task.await()
        }

        // Steps 9 and 10 need metering. Step 11 needs metering too, because this return comes
        // before the solar check.
        if (plantFeatures == null || !plantFeatures.hasMetering) {
            return
        }
        throwTaskCanceledExceptionIfNeeded()
        val inOp9 = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.execute9(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(inOp9)
        inOp9.task.await()
        throwTaskCanceledExceptionIfNeeded()
        val inOp101 = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.execute10(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(inOp101)
        inOp101.task.await()

        if (!plantFeatures.hasSolar) {
            return
        }
        throwTaskCanceledExceptionIfNeeded()
        val inOp111 = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.execute11(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(inOp111)
        inOp111.task.await()
    }

    private suspend fun executeOp1(authToken: AuthToken, gatewayId: String) =
        plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)

    // Atag plants also read every data item outside the home ones.
    private suspend fun execute2(authToken: AuthToken, gatewayId: String, op: AsyncOperationBase) =
        dataItemService.getAllButHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, op)

    private suspend fun execute31(authToken: AuthToken, gatewayId: String, zone: Zone, op: AsyncOperationBase) =
        plantService.getHomeData(authToken, gatewayId, zone.zoneNumber, CacheExpirationPolicy.default, false, op)

    private suspend fun execute4(authToken: AuthToken, gatewayId: String, op: AsyncOperationBase) =
        dataItemService.getHomeItems(authToken, gatewayId, { it }, CacheExpirationPolicy.default, false, op)

    private suspend fun execute61(authToken: AuthToken, gatewayId: String, progId: eProgId) =
        timeProgService.getTimeProg(authToken, gatewayId, progId, CacheExpirationPolicy.default)

    private suspend fun execute7(authToken: AuthToken, gatewayId: String) =
        plantService.getConsumptionsSettings(authToken, gatewayId, CacheExpirationPolicy.missing)

    private suspend fun execute8(authToken: AuthToken, gatewayId: String) =
        vmcService.getSynopticData(authToken, gatewayId, CacheExpirationPolicy.default)

    private suspend fun execute9(authToken: AuthToken, gatewayId: String) =
        reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)

    private suspend fun execute10(authToken: AuthToken, gatewayId: String) =
        reportService.energyAccount(authToken, gatewayId, CacheExpirationPolicy.default)

    // Solar plants also report what they produce.
    private suspend fun execute11(authToken: AuthToken, gatewayId: String) =
        reportService.prodKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)

    // Services from the app
    val appSettings: IAppSettings by inject()
    val plantService: IPlantService by inject()
    val errorService: IBusErrorService by inject()
    val dataItemService: IDataItemService by inject()
    val reportService: IReportService by inject()
    val timeProgService: ITimeProgService by inject()
    val catService: ICatService by inject()
    val vmcService: IVmcService by inject()
}
