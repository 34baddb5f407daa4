/*
 * Fetches remote data for the current gateway's heating product, but only when the stored plant
 * reports isGalevoOrGalileo and its features are neither DhwOnly nor isGSWHCommercialAloneOnBus.
 * execute reads the plant, its features and its zones from the local database. It then wraps each
 * fetch in a DataSynchronizationTaskAsyncOperation, enqueues it on operationQueue and awaits its
 * task, so the steps run one at a time in a fixed order. The bus error and profile calls go
 * straight to their services instead. Brand, plant features and the zone list decide which later
 * steps run, and cancellation is checked between steps.
 */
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

/**
 * Koin supplies the services at the bottom of the class, and the base class supplies database,
 * operationQueue, appEnvironment and mCancellationToken.
 */
class GalevoDataSynchronizationExecutor(mPriority: eExecutorPriority) :
    DataSynchronizationExecutorBase(mPriority), KoinComponent {
    /**
     * Each guard that fails returns early without error, so a run may stop after any stage, for
     * example right after the profile fetch when the plant has no metering.
     */
    override suspend fun execute(
        appState: AppStateSnapshot,
        cancellationToken: CoroutineScope,
    ) {
        // Runs only for the Hea product type; other types do nothing.
        if (appState.productType != eProductType.Hea) {
            return
        }

        // This scope is the one that ensureActive is later called on before the bus errors are
        // fetched.
        mCancellationToken = cancellationToken

        val authToken = appState.authToken
        val currentGatewayId = appState.currentGatewayId

        // With no stored plant for the gateway, nothing is fetched.
        val currentPlant = database.plantRealm.get(currentGatewayId) ?: return
        // Features may be null. The gate below then lets the plant through, but every later
        // feature-dependent step treats null as unsupported.
        val plantFeatures = database.plantFeaturesRealm.get(currentPlant.gatewayId)


        // Example: a Galevo plant with null features passes, because null is not DhwOnly and the
        // null check stops the commercial test; the same plant with pacmanType DhwOnly returns
        // here.
        if (!currentPlant.isGalevoOrGalileo || plantFeatures?.pacmanType == ePacmanType.DhwOnly ||
            plantFeatures != null && plantFeatures.isGSWHCommercialAloneOnBus
        ) {
            return
        }

        // These zones are read before any fetch and drive both the per-zone home data and the zone
        // time programs.
        val zoneRealmCollection = database.zoneRealm.where(currentGatewayId)

        // plantFeatures was read above and is not read again after this fetch, so the later
        // feature checks use the values stored before this run.
        val featuresOp = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.fetchFeatures(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(featuresOp)
        // Awaiting each task before enqueueing the next keeps the fetches strictly in order.
        featuresOp.task.await()

        // Only Atag plants get this extra step
        if (appSettings.brand == eBrand.Atag) {
            throwTaskCanceledExceptionIfNeeded()

            val allButHomeItemsOp = DataSynchronizationTaskAsyncOperation(appState, false) {
                this@GalevoDataSynchronizationExecutor.fetchAllButHomeItems(
                    authToken,
                    currentGatewayId,
                    it
                )
            }
            operationQueue.enqueue(allButHomeItemsOp)
            allButHomeItemsOp.task.await()
        }


        // A null collection skips the zone loop, and each zone gets its own queued fetch that
        // finishes before the next one starts.
        zoneRealmCollection?.forEach { zone ->
            throwTaskCanceledExceptionIfNeeded()
            val zoneHomeDataOp = DataSynchronizationTaskAsyncOperation(appState, true) {
                this@GalevoDataSynchronizationExecutor.fetchZoneHomeData(
                    authToken,
                    currentGatewayId,
                    zone,
                    it
                )
            }
            operationQueue.enqueue(zoneHomeDataOp)
            zoneHomeDataOp.task.await()
        }
        // ensureActive throws CancellationException if the scope's job is no longer active.
        mCancellationToken.ensureActive()
        // Called directly, not through the queue, and its return value is not used here.
        this.errorService.getBusErrors(
            authToken,
            currentGatewayId,
            this.appEnvironment.systemCulture,
            CacheExpirationPolicy.default
        )
        throwTaskCanceledExceptionIfNeeded()
        val homeItemsOp = DataSynchronizationTaskAsyncOperation(appState, true) {
            this@GalevoDataSynchronizationExecutor.fetchHomeItems(
                authToken,
                currentGatewayId,
                it
            )
        }
        operationQueue.enqueue(homeItemsOp)
        homeItemsOp.task.await()

        val plantRealm = database.plantDataRealm.get(currentGatewayId)
        // Cooling mode selects the cooling programs for the zones instead of the central heating
        // ones.
        val isCooling = PlantModeHelper.isCooling(plantRealm.plantMode)
        val progs: MutableList<eProgId> = ArrayList()
        // Uses the same zone collection as the home data loop, so the two always cover the same
        // zones.
        val zones = zoneRealmCollection?.map { it.zoneNumber }
        if (zones != null) {
            for (id in zones) {
                // The index counts from ChZn1 or CoolZn1 by zone number. Zone 1 maps to that entry
                // itself, and zone 3 in cooling maps to the entry two places after CoolZn1. A zone
                // number past the end of eProgId.entries throws IndexOutOfBoundsException.
                progs.add(eProgId.entries[(if (isCooling) eProgId.CoolZn1 else eProgId.ChZn1).ordinal + id - 1])
            }
        }
        // A plant without features gets no hot water program.
        val dhwProgIsSupported = plantFeatures?.isDhwProgSupported ?: false
        if (dhwProgIsSupported) {
            progs.add(eProgId.Dhw)
        }
        // Extra1 is added whenever the buffer program is available; Extra2 is added only when
        // plantMode also supports cooling.
        if (plantFeatures != null && plantFeatures.bufferTimeProgAvailable) {
            progs.add(eProgId.Extra1)
            if (PlantModeHelper.isCoolingSupported(plantRealm.plantMode)) {
                progs.add(eProgId.Extra2)
            }
        }

        // Each program is fetched in its own queued operation, and an empty list fetches none.
        for (progId in progs) {
            throwTaskCanceledExceptionIfNeeded()
            val timeProgOp = DataSynchronizationTaskAsyncOperation(appState, true) {
                this@GalevoDataSynchronizationExecutor.fetchTimeProg(
                    authToken,
                    currentGatewayId,
                    progId
                )
            }
            operationQueue.enqueue(timeProgOp)
            timeProgOp.task.await()
        }
        throwTaskCanceledExceptionIfNeeded()
        val consumptionsSettingsOp = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.fetchConsumptionsSettings(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(consumptionsSettingsOp)
        consumptionsSettingsOp.task.await()
        // This profile fetch is not queued, and the code does not check for cancellation right
        // before it.
        this.catService.getProfile(
            authToken,
            appState.currentGatewayId,
            CacheExpirationPolicy.default
        )
        // The synoptic data is fetched only for plants with VMC that also report isVmcR2.
        if (plantFeatures != null && (plantFeatures.hasVmc && plantFeatures.isVmcR2)) {
            val synopticDataOp = DataSynchronizationTaskAsyncOperation(appState, false) {
                this@GalevoDataSynchronizationExecutor.fetchSynopticData(
                    authToken,
                    currentGatewayId
                )
            }
            operationQueue.enqueue(synopticDataOp)
            synopticDataOp.task.await()
        }

        // The consumption sequences and the energy account need metering. The production
        // sequences need metering too, because this return comes before the solar check.
        if (plantFeatures == null || !plantFeatures.hasMetering) {
            return
        }
        // From here on plantFeatures is known to be non-null because of the return above.
        throwTaskCanceledExceptionIfNeeded()
        val consKwhSequencesOp = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.fetchConsKwhSequences(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(consKwhSequencesOp)
        consKwhSequencesOp.task.await()
        throwTaskCanceledExceptionIfNeeded()
        val energyAccountOp = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.fetchEnergyAccount(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(energyAccountOp)
        energyAccountOp.task.await()

        // Solar production is fetched only after the consumption sequences and the energy account.
        if (!plantFeatures.hasSolar) {
            return
        }
        throwTaskCanceledExceptionIfNeeded()
        val prodKwhSequencesOp = DataSynchronizationTaskAsyncOperation(appState, false) {
            this@GalevoDataSynchronizationExecutor.fetchProdKwhSequences(
                authToken,
                currentGatewayId
            )
        }
        operationQueue.enqueue(prodKwhSequencesOp)
        prodKwhSequencesOp.task.await()
    }

    /**
     * This is the only fetch here that passes true as the third argument.
     */
    private suspend fun fetchFeatures(authToken: AuthToken, gatewayId: String) =
        plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)

    // Atag plants also read every data item outside the home ones.
    private suspend fun fetchAllButHomeItems(authToken: AuthToken, gatewayId: String, op: AsyncOperationBase) =
        dataItemService.getAllButHomeItems(authToken, gatewayId, CacheExpirationPolicy.default, false, op)

    /**
     * Each call fetches home data for one zone, keyed by its zoneNumber.
     */
    private suspend fun fetchZoneHomeData(authToken: AuthToken, gatewayId: String, zone: Zone, op: AsyncOperationBase) =
        plantService.getHomeData(authToken, gatewayId, zone.zoneNumber, CacheExpirationPolicy.default, false, op)

    /**
     * The lambda passes each item through unchanged.
     */
    private suspend fun fetchHomeItems(authToken: AuthToken, gatewayId: String, op: AsyncOperationBase) =
        dataItemService.getHomeItems(authToken, gatewayId, { it }, CacheExpirationPolicy.default, false, op)

    private suspend fun fetchTimeProg(authToken: AuthToken, gatewayId: String, progId: eProgId) =
        timeProgService.getTimeProg(authToken, gatewayId, progId, CacheExpirationPolicy.default)

    /**
     * This fetch uses CacheExpirationPolicy.missing, while the other fetches here use default.
     */
    private suspend fun fetchConsumptionsSettings(authToken: AuthToken, gatewayId: String) =
        plantService.getConsumptionsSettings(authToken, gatewayId, CacheExpirationPolicy.missing)

    private suspend fun fetchSynopticData(authToken: AuthToken, gatewayId: String) =
        vmcService.getSynopticData(authToken, gatewayId, CacheExpirationPolicy.default)

    private suspend fun fetchConsKwhSequences(authToken: AuthToken, gatewayId: String) =
        reportService.consKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)

    private suspend fun fetchEnergyAccount(authToken: AuthToken, gatewayId: String) =
        reportService.energyAccount(authToken, gatewayId, CacheExpirationPolicy.default)

    // Solar plants also report what they produce.
    private suspend fun fetchProdKwhSequences(authToken: AuthToken, gatewayId: String) =
        reportService.prodKwhSequences(authToken, gatewayId, CacheExpirationPolicy.default)

    // Services from the app
    val appSettings: IAppSettings by inject()
    /**
     * by inject() resolves each service lazily from Koin on first access, not when the class is
     * built.
     */
    val plantService: IPlantService by inject()
    val errorService: IBusErrorService by inject()
    val dataItemService: IDataItemService by inject()
    val reportService: IReportService by inject()
    val timeProgService: ITimeProgService by inject()
    val catService: ICatService by inject()
    val vmcService: IVmcService by inject()
}
