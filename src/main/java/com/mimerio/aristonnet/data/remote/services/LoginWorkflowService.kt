/*
 * Runs the sign-in workflow: it authenticates a user, chooses which plant to open, and loads that
 * plant's data before returning a LoginWorkflowResult. login pauses data synchronization for its
 * whole run and handles demo users and notification enrollment. It then either returns early for
 * special account kinds or missing plants, or picks a current plant and hands over to
 * completeLogin. completeLogin routes Hea plants to completeHeaLogin and every other product type
 * to completeWheLogin; both launch parallel fetch tasks on IO coroutine scopes and turn their
 * outcomes into a result. The appState flags loginWorkflowCompleted and notConnectedWithGateway
 * are shared state written along several of these paths, including detached coroutines that can
 * finish after the result has been returned. Gateway communication failures are published on a
 * named message queue by signalGwCommunicationError.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceEventDto
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMobileDeviceEventDto
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.mimerio.aristonnet.bridge.ISqlLiteHelper
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.core_portable.IncompatibleAppVersionException
import com.mimerio.aristonnet.core_portable.MobileAppRatingTask
import com.mimerio.aristonnet.core_portable.cloud_messages.CloudNotificationEnrollerHelper
import com.mimerio.aristonnet.core_portable.cloud_messages.ICloudNotificationEnrollerFactory
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.ICrackDetector
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eGwCommunicationState
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.ProxyBase
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileDeviceEventProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.ISupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.domain.models.BasePlant
import com.mimerio.aristonnet.domain.models.LoginWorkflowResult
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.result_info.ResultInfoHelper
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Collaborators are Koin lazy injections, so each one is resolved the first time it is read rather
 * than when the service is built.
 */
internal class LoginWorkflowService : ServiceBase(), ILoginWorkflowService {
    /**
     * Side work for a Hea login, started detached by completeHeaLogin, which never waits for it.
     * It launches the app-rating sync as a child coroutine and makes sure the country cache has
     * been read. It asks the auth service to report a new session when needed and, for a device
     * the crack detector flags, sends a crack event.
     */
    private suspend fun CoroutineScope.completeHeaLoginBody(authToken: AuthToken) {
        // Launched so that the rating sync runs alongside the rest of this body instead of before
        // it.
        this.launch {
            appRatingSyncExecutor.execute(appState.takeSnapshot(0));
        }

        CountryCache.ensureReadAsync()
        val authService = authService;
        authService.notifyNewMobileAppUserSessionIfNeeded();
        val crackDetector = crackDetector;
        if (crackDetector.isCracked) {
            // Symptoms are joined into one string, for example "a" and "b" become "a;b", and are
            // sent with the app identity, device details and the signed-in username.
            val dto =
                MobileDeviceEventDto(
                    crackDetector.crackSymptoms().joinToString(separator = ";"),
                    appInfo.appId,
                    appInfo.appVersion,
                    mobileDeviceInfo.mobileDeviceId,
                    MobileDeviceInfoDto(
                        mobileDeviceInfo.manufacturer,
                        mobileDeviceInfo.model,
                        mobileDeviceInfo.operatingSystemVersion
                    ),
                    authToken.username
                )
            // The event kind and operating system are set as properties after the DTO has been
            // constructed.
            dto.eEvent = eMobileDeviceEventDto.CrackDetected
            dto.eMobileOpratingSystem = appEnvironment.operatingSystem
            // Sent in its own child coroutine so that the network call does not hold up the body.
            this.launch {
                mobileDeviceEventProxy.notifyEvent(authToken, dto);
            }
        }
    }

    /**
     * Background follow-up for the GetHomeData operation, used when cached plant data already
     * exists and login does not wait for it. Whatever the outcome, it marks the workflow
     * completed. On failure it also flags the gateway as not connected and signals a communication
     * error.
     */
    private suspend fun CoroutineScope.awaitGatewayOperation(
        oper: DelegateAsyncOperationOfT<IResultInfoWithT<Unit>>,
        gatewayId: String,
        authToken: AuthToken
    ) {
        oper.task.await();
        // A null newResult counts as a failure, just like an explicit success of false.
        if (oper.newResult?.success != true) {
            appState.notConnectedWithGateway = true
            appState.loginWorkflowCompleted = true;
            // Logged after the assignments, so the values shown are the ones actually stored.
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set LoginWorkflowCompleted = ${appState.loginWorkflowCompleted}");
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set NotConnectedWithGateway = ${appState.notConnectedWithGateway}");
            // Started as a child coroutine so that the gateway-info lookup inside
            // signalGwCommunicationError runs after the flags are already set.
            launch {
                signalGwCommunicationError(gatewayId, authToken)
            }
        } else {
            appState.loginWorkflowCompleted = true;
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set LoginWorkflowCompleted = ${appState.loginWorkflowCompleted}");
        }
    }


    /**
     * For the Atag brand only, turns the stored neverShowRemoteControlRequests preference back
     * off. The preference is written only when the flag was actually set, so an unchanged record
     * is not rewritten.
     */
    private fun clearAtagNeverShowRequests() {
        if (appSettings.brand == eBrand.Atag) {
            val pref = database.preferenceRealm.getDefault();
            if (pref.neverShowRemoteControlRequests) {
                pref.neverShowRemoteControlRequests = false;
                database.preferenceRealm.addOrUpdate(pref);
            }
        }
    }

    /**
     * Resolved by the "GwCommunicationErrorEventQueue" qualifier; signalGwCommunicationError is
     * the only code here that clears or fills it.
     */
    private val messageQueue by inject<IMessageQueue<GwCommunicationErrorEvent>>(
        named(
            "GwCommunicationErrorEventQueue"
        )
    )

    private val demoEnvironment by inject<IDemoEnvironment>()

    val authService by inject<IAuthService>()

    val plantService by inject<IPlantService>()

    val whePlantService by inject<IWhePlantService>()

    val appRatingSyncExecutor by inject<MobileAppRatingTask>()

    val crackDetector by inject<ICrackDetector>()

    val mobileDeviceInfo by inject<IMobileDeviceInfo>()

    val mobileDeviceEventProxy by inject<IMobileDeviceEventProxy>()

    private val busErrorService by inject<IBusErrorService>()

    val zoneService by inject<IZoneService>()

    /**
     * Runs the GetHomeData operation that completeHeaLogin enqueues, and also holds the failed
     * trackable operations that are cleared on success.
     */
    private val operationQueue by inject<IAsyncOperationQueue>()

    val wheSupportItemService by inject<IWheSupportItemService>()

    private val plantProxy by inject<IPlantProxy>()

    val supportItemService by inject<ISupportItemService>()

    /**
     * Paused in login, completeHeaLogin and completeWheLogin. The handle returned by pause is
     * closed by use when each block exits, including early returns and thrown exceptions.
     */
    private val dataSynchronizationEngine by inject<IDataSynchronizationEngine>()

    private val cloudNotificationEnrollerFactory by inject<ICloudNotificationEnrollerFactory>()

    val demoBootstrapper by inject<IDemoBootstrapper>()

    private val sqlLiteHelper by inject<ISqlLiteHelper>()

    /**
     * The last demo bootstrap job, kept so that a new demo login can cancel one that is still
     * running before starting another.
     */
    private var prevDemoRun: Deferred<Unit>? = null

    /**
     * Entry point for a sign-in. Early exits, in order, are authFailed, appRequiresUpgrade, the
     * Cat, Tou and Comm account kinds, serverError and noPlants when remote plant fetches fail or
     * return nothing, and showOnboarding. Otherwise the result of completeLogin for the chosen
     * plant is returned. Exceptions other than IncompatibleAppVersionException during sign-in are
     * not caught here.
     */
    override suspend fun login(
        usr: String, 
        pwd: String, 
        appVersion: String, 
        appId: String, 
        manualLogin: Boolean
    ): LoginWorkflowResult {
        dataSynchronizationEngine.pause().use {
            // Scope for fire-and-forget tasks. Jobs launched on it are never awaited, so they can
            // outlive this call.
            val scope = CoroutineScope(Dispatchers.IO)
            
            // Prefers the in-memory current gateway and falls back to the stored last-used one.
            // For example, a blank current id with no stored id gives "", which makes currentPlant
            // fall back to the first plant.
            var lastUsedGatewayId = appState.currentGatewayId
            if (lastUsedGatewayId.isBlank()) {
                lastUsedGatewayId = sqlLiteHelper.getLastUsedGatewayId() ?: ""
            }
            
            // Reset on every login, so that a previous demo session does not carry over into a
            // normal one.
            appState.demoMode = false
            
            if (demoEnvironment.isDemoUser(usr)) {
                appState.demoMode = true
                try {
                    // The demo run is awaited on the Default dispatcher. Any exception it raises,
                    // including cancellation, is only logged, and login then continues.
                    prevDemoRun?.cancel()
                    prevDemoRun = CoroutineScope(Dispatchers.Default).async { demoRun(this@LoginWorkflowService) }
                    prevDemoRun?.await()
                } catch (e: Exception) {
                    LoggerUtils.error("LoginWorkflowService", "Exception in Demo: ${e.stackTraceToString()}")
                }
            }
            
            appState.appOptions = AppOptions.fromUser(usr)
            
            // Computed from local data before sign-in. It is used only as the plant attached to
            // serverError results when the remote plant fetches fail, and it may be null.
            val defaultPlant = getDefaultPlantBy(usr)
            
            try {
                // The third argument is false for demo users and true otherwise. A non-success
                // result ends login with authFailed.
                val authResult = authService.signIn(usr, pwd, !appState.demoMode)
                if (!authResult.success)
                    return LoginWorkflowResult.authFailed()
            } catch (e: IncompatibleAppVersionException) {
                LoggerUtils.debug("LoginWorkFlowService", "IncompatibleAppVersionException: ${e.stackTraceToString()}")
                return LoginWorkflowResult.appRequiresUpgrade()
            }
            
            val cloudNotificationEnroller = cloudNotificationEnrollerFactory.create()
            // Enrollment is awaited on iOS. On any other operating system it is started without
            // waiting, so login proceeds at once.
            if (cloudNotificationEnroller.renewalToken()) {
                if (appEnvironment.operatingSystem == eMobileOperatingSystemDto.iOS)
                    cloudNotificationEnroller.enroll().await()
                else
                    with(CloudNotificationEnrollerHelper) { cloudNotificationEnroller.enrollNowait() }
            }
            
            // The account-kind checks need a stored login record and are tried in the order Cat,
            // Tou, Comm, so the first match wins. A missing record skips all three.
            val loginDb = database.loginRealm.get(usr)
            if (loginDb != null && loginDb.isCat()) {
                scope.launch { catTask(this@LoginWorkflowService) }
                return LoginWorkflowResult.userIsCat()
            }
            if (loginDb != null && loginDb.isTou()) {
                return LoginWorkflowResult.userIsTou()
            }
            if (loginDb != null && loginDb.isCommUser()) {
                return LoginWorkflowResult.userIsComm()
            }
            
            // Local Hea plants are added before Whe plants for the same owner. This order matters
            // because currentPlant falls back to the first entry.
            val plantResultList = mutableListOf<BasePlant>()
            plantResultList.addAll(getPlantBy(usr).map { it.toBasePlant() })
            plantResultList.addAll(getWhePlantBy(usr).map { it.toBasePlant() })
            
            val authToken = appState.authToken
            
            // With local plants present, a product-specific refresh is launched in the background.
            // Any exception in this block is logged and swallowed, and execution continues to the
            // plant selection below with the same list.
            if (plantResultList.any()) {
                try {
                    val plant = currentPlant(plantResultList as Iterable<BasePlant>, lastUsedGatewayId)
                    
                    when (plant.productType) {
                        eProductType.Hea -> {
                            // Passes the stored Hea plant record for the gateway, or null when the
                            // gateway id or the record is missing.
                            var plantHelaDb = plant.gatewayId?.let { database.plantRealm.get(it) }
                            scope.launch { heaTask(this@LoginWorkflowService, authToken, plantHelaDb) }
                        }
                        eProductType.Whe -> scope.launch { wheTask(this@LoginWorkflowService, authToken) }
                        eProductType.None -> {
                            LoggerUtils.debug("LoginWorkFlowService", "Throwing Exception because eProductType is None")
                            // The catch block below only logs this, so a None product type does
                            // not stop login here.
                            throw Exception()
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    LoggerUtils.debug("LoginWorkFlowService", "listBasePlantException: ${e.message}")
                }
            } else {
                // Async calls to retrieve plants
                CoroutineScope(Dispatchers.IO).apply {
                    // Hea and Velis plant lists are fetched concurrently from the server.
                    val plantsList = async { myPlantsResultTask(authToken) }
                    val velisPlantsList = async { fetchMyPlants(authToken) }
                    
                    // awaitAll resumes only after both tasks complete, which is why getCompleted
                    // below cannot fail on an unfinished task. An exception thrown by either task
                    // propagates out of login.
                    awaitAll(plantsList, velisPlantsList)
                    
                    val myPlantsResult = plantsList.getCompleted()
                    val myVelisPlantsResult = velisPlantsList.getCompleted()
                    
                    // The Hea fetch is checked first, so when both fetches fail the message is
                    // "Failure retrieving my plants".
                    if (!myPlantsResult.success) {
                        scope.launch { myPlantsErrorTask(this@LoginWorkflowService) }
                        return LoginWorkflowResult.serverError(defaultPlant, "Failure retrieving my plants")
                    }
                    if (!myVelisPlantsResult.success) {
                        scope.launch { myVelisErrorTask(this@LoginWorkflowService) }
                        return LoginWorkflowResult.serverError(defaultPlant, "Failure retrieving my velis plants")
                    }
                    
                    // A successful fetch with a null result adds nothing.
                    plantResultList.addAll(myPlantsResult.result?.map { it.toBasePlant() } ?: emptyList())
                    plantResultList.addAll(myVelisPlantsResult.result?.map { it.toBasePlant() } ?: emptyList())
                    
                    // noPlants is returned only when both server lists are empty.
                    if (plantResultList.isEmpty()) {
                        scope.launch { noPlantsTask(this@LoginWorkflowService) }
                        return LoginWorkflowResult.noPlants()
                    }
                }
            }
            
            // The list cannot be empty here: the local branch runs only when it has entries, and
            // the remote branch returns noPlants when empty. Because of that, first() inside
            // currentPlant cannot throw.
            var plant = currentPlant(plantResultList as Iterable<BasePlant>, lastUsedGatewayId)
            
            if (plant.productType == eProductType.Hea) {
                val features = plant.gatewayId?.let { database.plantFeaturesRealm.get(it) }
                
                if (features != null) {
                    // The expression reduces to !hasSlpAloneOnBus. For example, hasSlpAloneOnBus =
                    // true with isSlpCascade = false makes the plant Whe. With hasSlpAloneOnBus =
                    // false it stays Hea whatever isSlpCascade is, and the cascade branch keeps
                    // Hea. Without stored features the type is left unchanged.
                    val isHeaGw = !features.hasSlpAloneOnBus && 
                        (!features.isSlpCascade || !features.hasSlpAloneOnBus) ||
                        (!features.hasSlpAloneOnBus && features.isSlpCascade)
                    
                    val isHeaCascade = !features.hasSlpAloneOnBus && features.isSlpCascade
                    
                    if (!isHeaGw) {
                        plant.productType = eProductType.Whe
                    } else if (isHeaCascade) {
                        plant.productType = eProductType.Hea
                    }
                }
            }
            
            // This line requires a non-null gateway id on the chosen plant; otherwise !! throws.
            // It also fixes the current gateway that countryCode later reads.
            appState.setCurrentGatewayId(plant.gatewayId!!, plant.productType)
            
            val pref = database.preferenceRealm.getDefault()
            
            // Onboarding is skipped for demo users, manual logins, a first run with no stored
            // version, an unchanged version, or when neverShowOnboarding is set. Example: stored
            // "1.0", appVersion "1.1", automatic login and the flag unset leads to the else
            // branch.
            if (appState.demoMode ||
                manualLogin ||
                pref.appVersion == null ||
                pref.appVersion == appVersion ||
                pref.neverShowOnboarding) {
                
                // The preference is written only when the version is missing or different. A first
                // run also sets neverShowOnboarding, so a later upgrade of that install never
                // shows onboarding.
                if (pref.appVersion == null || pref.appVersion != appVersion) {
                    if (pref.appVersion == null)
                        pref.neverShowOnboarding = true
                    pref.appVersion = appVersion
                    database.preferenceRealm.addOrUpdate(pref)
                }
                
                return completeLogin(plant.gatewayId ?: "", plant.productType)
            } else {
                // The new version is stored before showOnboarding is returned, so the next
                // automatic login with the same version goes straight to completeLogin.
                pref.appVersion = appVersion
                database.preferenceRealm.addOrUpdate(pref)
                scope.launch { onboardingTask(this@LoginWorkflowService) }
                return LoginWorkflowResult.showOnboarding(plant)
            }
        }
    }

    /**
     * Returns the first Hea plant of the owner that has a valid gateway serial, otherwise the
     * first such Whe plant, and null when neither exists.
     */
    private fun getDefaultPlantBy(owner: String): BasePlant? =
        getPlantBy(owner)
            .firstOrNull { GwSerialNumberValidator.isValid(it.gatewaySerial) }?.toBasePlant()
            ?: getWhePlantBy(owner)
                .firstOrNull { GwSerialNumberValidator.isValid(it.gatewaySerial) }?.toBasePlant()

    /**
     * Loads every stored plant and filters in memory by an exact owner match.
     */
    private fun getPlantBy(owner: String): List<Plant> =
        database.plantRealm.getAll()
            .filter { it.owner == owner }

    private fun getWhePlantBy(owner: String): List<WhePlant> =
        database.whePlantRealm.getAll()
            .filter { it.owner == owner }

    /**
     * With more than one plant and a non-blank last id, returns the plant whose gatewayId matches,
     * or else the first. For example, plants [A, B] with "B" give B, and with "C" give A. A single
     * plant is returned whatever the id. An empty input throws NoSuchElementException.
     */
    private fun currentPlant(plants: Iterable<BasePlant>, lastUsedPlantId: String?): BasePlant {
        if (plants.count() > 1 && lastUsedPlantId != null && !lastUsedPlantId.isBlank()) {
            return plants.firstOrNull { it.gatewayId == lastUsedPlantId } ?: plants.first()
        }
        return plants.first()
    }

    /**
     * Both flags are reset before loading starts. Outside demo mode, an unreachable internet
     * connection throws InternetUnreachableException before anything is fetched. Hea goes to
     * completeHeaLogin, and every other product type, None included, goes to completeWheLogin.
     */
    override suspend fun completeLogin(gatewayId: String, productType: eProductType): LoginWorkflowResult {
        appState.loginWorkflowCompleted = false
        appState.notConnectedWithGateway = false
        
        if (!appState.demoMode) {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
        }
        
        val result = when (productType) {
            eProductType.Hea -> completeHeaLogin(gatewayId)
            else -> completeWheLogin(gatewayId)
        }
        
        // An unsuccessful result flags the gateway as not connected. A background
        // awaitGatewayOperation may still set both flags again later.
        if (!result.isSuccessful) {
            appState.notConnectedWithGateway = true
        }
        
        appState.loginWorkflowCompleted = true
        
        return result
    }

    /**
     * Loads a Hea plant. Steps run in this order: refresh bus errors, optionally clear cached
     * data, fix the measurement system, fetch features in parallel, require zones for BSB plants,
     * then run GetHomeData, waiting for it only when no plant data is cached. The final result
     * depends on whether any zones are stored.
     */
    suspend fun completeHeaLogin(gatewayId: String): LoginWorkflowResult {
        var plant: Plant? = null
        
        val authToken = appState.authToken
        // Started detached, so its failures and its duration do not affect this method's result.
        CoroutineScope(Dispatchers.IO).launch { completeHeaLoginBody(authToken) }
        
        dataSynchronizationEngine.pause().use {
            // alwaysExpired bypasses any cached bus errors. The call's result is not inspected.
            busErrorService.getBusErrors(
                authToken, gatewayId, appEnvironment.locale, 
                CacheExpirationPolicy.alwaysExpired
            )
            
            val pref = database.preferenceRealm.getDefault()
            // The guided tour is offered only when it has not been shown before and the session is
            // not a demo.
            val showGuide = !pref.neverShowGuidedTour && !appState.demoMode
            
            plant = database.plantRealm.get(gatewayId)
            
            // Cached data for this gateway is dropped when fresh data is requested or the tour is
            // about to start, so the fetches below repopulate it.
            if (appState.appOptions.freshDataOnLogin || showGuide) {
                database.dataItemRealm.removeWhere(gatewayId)
                database.timeProgRealm.removeWhere(gatewayId)
                database.sequenceRealm.removeWhere(gatewayId)
                database.energyAccountRealm.removeWhere(gatewayId)
                database.co2ReportRealm.removeWhere(gatewayId)
                database.remoteControlRealm.removeWhere(gatewayId)
                database.busErrorRealm.removeWhere(gatewayId)
                database.bsbPlantDataRealm.removeWhere(gatewayId)
                database.bsbZoneDataRealm.removeWhere(gatewayId)
                database.bsbHolidayRealm.removeWhere(gatewayId)
            }
            
            // Features are cleared under their own option, independent of freshDataOnLogin.
            if (appState.appOptions.freshFeaturesOnLogin) {
                database.plantFeaturesRealm.removeWhere(gatewayId)
            }
            
            // Here plant is known to be non-null, since isUsCustomary returns false for null, so
            // the !! below holds. The server is updated first, then the stored record.
            if (isUsCustomary(plant)) {
                plantProxy.setMeasurementSystem(authToken, gatewayId, eMeasurementSystemDto.UsCustomary)
                
                plant?.measurementSystem = eMeasurementSystem.UsCustomary
                database.plantRealm.addOrUpdate(plant!!)
            }
            
            // Sets a flag on ProxyBase from this plant's measurement system. It is false when the
            // plant is missing.
            ProxyBase.usMeasurementSystem = plant?.measurementSystem == eMeasurementSystem.UsCustomary
            
            var plantFeatures: IResultInfoWithT<*>
            val scope = CoroutineScope(Dispatchers.IO)
            
            scope.apply {
                val featuresResult = async { featuresResultTask(this@LoginWorkflowService, authToken, gatewayId) }
                val genericResult = async { genericTask(this@LoginWorkflowService, authToken, gatewayId) }
                
                // The support task is added only for the Elco brand when the current gateway's
                // country is "dk" or "ch".
                if (appSettings.brand == eBrand.Elco && (countryCode == "dk" || countryCode == "ch")) {
                    val supportResult = async { supportTask(this@LoginWorkflowService, authToken, gatewayId) }
                    awaitAll(featuresResult, genericResult, supportResult)
                } else {
                    awaitAll(featuresResult, genericResult)
                }
                
                // Only the features result is inspected; the generic and support outcomes are not
                // checked here.
                plantFeatures = featuresResult.getCompleted()
            }
            
            if (!plantFeatures.success) {
                return LoginWorkflowResult.serverError(plant?.toBasePlant(), "Failure reading PlantFeatures")
            }
            
            // A BSB plant with no stored zones ends login with noZones.
            if (plant?.isBsb == true) {
                val zones = database.zoneRealm.where(gatewayId)
                if (zones.isNullOrEmpty())
                    return LoginWorkflowResult.noZones(plant!!.toBasePlant())
            }
            
            // Missing plant data decides whether login must wait for GetHomeData or can let it
            // finish in the background.
            val plantDataDb = database.plantDataRealm.tryGet(gatewayId)
            val plantMissing = plantDataDb == null
            
            try {
                val snapshot = appState.takeSnapshot(0)
                val task = DelegateAsyncOperationOfT(snapshot, "GetHomeData", {
                    getHomeDataOper(plantFeatures, this@LoginWorkflowService, authToken, gatewayId, it)
                })
                operationQueue.enqueue(task)
                
                // Waiting is needed because there is no cached data to show. On failure, gateway
                // info separates an offline gateway, reported with its 48-hour flag, from
                // bus-access and server errors, both of which carry the operation's failure
                // reason.
                if (plantMissing) {
                    task.task.await()
                    val result = task.newResult!!
                    if (!result.success) {
                        val gatewayInfo = plantProxy.gatewayInfo(authToken, gatewayId)
                        if (gatewayInfo.success && gatewayInfo.result?.isOnline == false) {
                            return LoginWorkflowResult.gatewayOffline(
                                plant?.toBasePlant() ?: BasePlant(),
                                gatewayInfo.result?.isOffline48H ?: false
                            )
                        } else {
                            return (if (with(ResultInfoHelper) { result.isBusAccessError }) 
                                LoginWorkflowResult.busAccessError(plant!!.toBasePlant())
                            else LoginWorkflowResult.serverError(plant!!.toBasePlant(), 
                                "Failure reading PlantData")
                            ).withInnerFailureReason(result.failureReason!!)
                        }
                    }
                    // Set here only on this waiting path. completeLogin sets the flag again after
                    // this method returns.
                    appState.loginWorkflowCompleted = true
                    LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set LoginWorkflowCompleted = ${appState.loginWorkflowCompleted}")
                } else {
                    // With cached data, login continues at once and awaitGatewayOperation
                    // finalizes the flags when the operation ends.
                    CoroutineScope(Dispatchers.IO).launch { awaitGatewayOperation(task, gatewayId, authToken) }
                }
            } catch (e: Exception) {
                // Any exception in the block, including one from the gateway-info lookup, is
                // turned into a serverError that carries the exception message.
                LoggerUtils.debug("LoginWorkflowService", "LoginWorkFlowService exception in completeHeaLogin: ${e.message}")
                return LoginWorkflowResult.serverError(plant?.toBasePlant(), "Failure reading GetHomeData")
                    .withInnerFailureReason(e.message ?: "Failure")
            }
            
            // Runs detached, so the preference reset does not delay the result.
            CoroutineScope(Dispatchers.IO).launch { clearAtagNeverShowRequests() }
            
            // At least one stored zone is required for success. Without one the result is noZones,
            // with an empty BasePlant when no plant record exists.
            val zones = database.zoneRealm.where(gatewayId)
            if (zones?.firstOrNull() != null) {
                if (plant == null) {
                    plant = database.plantRealm.get(gatewayId)
                }
                // Setting the current gateway and clearing failed operations happen only on the
                // success paths.
                appState.setCurrentGatewayId(plant!!.gatewayId, eProductType.Hea)
                operationQueue.clearFailedTrackableOperations()
                
                if (showGuide) {
                    // Stored before returning, so the tour is shown once per install.
                    pref.neverShowGuidedTour = true
                    database.preferenceRealm.addOrUpdate(pref)
                    return LoginWorkflowResult.showGuide(plant!!.toBasePlant())
                }
                return LoginWorkflowResult.success(plant!!.toBasePlant())
            } else {
                return LoginWorkflowResult.noZones(plant?.toBasePlant() ?: BasePlant())
            }
        }
    }

    /**
     * Loads a water-heater plant. Depending on its wheType it runs a set of parallel fetches and
     * maps the failure message onto gatewayOffline, serverError, showGuide or success.
     */
    suspend fun completeWheLogin(gatewayId: String): LoginWorkflowResult {
        dataSynchronizationEngine.pause().use {
            // Both tasks run detached and are never awaited.
            CoroutineScope(Dispatchers.IO).launch { completeWheLoginSession(this) }
            CoroutineScope(Dispatchers.IO).launch { wheStatusTask(this@LoginWorkflowService) }
            
            val snapshot = appState.takeSnapshot()
            // Ref holders let the async blocks and the later reload share one mutable plant and
            // one cache policy.
            val plant = Ref.ObjectRef<WhePlant?>()
            plant.element = database.whePlantRealm.get(gatewayId)
            
            whePlantService.getBusErrors(
                snapshot.authToken, gatewayId, appEnvironment.locale,
                CacheExpirationPolicy.alwaysExpired
            )
            
            val cacheExpirationPolicy = Ref.ObjectRef<ICacheExpirationPolicy>()
            // A snapshot with no appOptions keeps the default policy.
            cacheExpirationPolicy.element = CacheExpirationPolicy.default
            if (snapshot.appOptions?.freshDataOnLogin == true) {
                cacheExpirationPolicy.element = CacheExpirationPolicy.alwaysExpired
            }
            
            val pref = database.preferenceRealm.getDefault()
            val showGuide = !pref.neverShowGuidedTour && !snapshot.demoMode
            
            // Only the server is told about the change here; the stored record is not rewritten in
            // this method.
            if (isUsCustomary(plant.element)) {
                whePlantService.setMeasurementSystem(snapshot.authToken, gatewayId, eMeasurementSystem.UsCustomary)
            }
            
            val scope = CoroutineScope(Dispatchers.IO)
            
            // An unsupported or missing water heater type is not reported as a load failure
            val errorMsg: String = try {
                // errorMsg is "" on success or a failure message. An exception in any branch
                // returns serverError "Failure". Any other or missing wheType yields null, which
                // reaches the elvis after the try and throws IllegalArgumentException out of this
                // method.
                when (plant.element?.wheType) {
                    eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree,
                    eWheType.VelisThreeUcraina -> {
                        scope.run {
                            val list = mutableListOf<Deferred<Any>>()
                            
                            // The remote-control and opt-status tasks are added only when remote
                            // control is supported, and their results are never inspected.
                            if (whePlantService.isRemoteControlSupported(gatewayId)) {
                                list.add(async { completeWheLoginRemoteControl(snapshot, gatewayId) } as Deferred<Any>)
                                list.add(async { completeWheLoginOptStatus(snapshot, gatewayId) } as Deferred<Any>)
                            }
                            
                            val settings = async { settingsResultTask(snapshot, gatewayId) }
                            val funcSteps = async { completeWheLoginStepItems(snapshot, gatewayId, plant.element) }
                            val plantData = async { plantDataMedResultTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            val supportItems = async { supportItemPageTask(this@LoginWorkflowService, snapshot, gatewayId, cacheExpirationPolicy.element) }
                            
                            list.apply {
                                add(settings)
                                add(funcSteps)
                                add(plantData)
                                add(supportItems)
                            }
                            
                            // All tasks are awaited, but only settings, function steps and plant
                            // data decide the message; support items are ignored.
                            list.awaitAll()
                            
                            // Later failures override earlier ones
                            var msg = ""
                            // For example, failed settings together with failed plant data give
                            // "Failure reading velis plant data".
                            if (!(settings.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant settings"
                            if (!(funcSteps.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis function steps"
                            if (!(plantData.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant data"
                            msg
                        }
                    }
                    
                    // Same order of message overrides as the group above, but with
                    // SuperEfficient-specific tasks and the generic task for support items.
                    eWheType.SuperEfficient -> {
                        scope.run {
                            val settings = async { settingsResultTask(snapshot, gatewayId) }
                            val funcSteps = async { funcStepItemsResultTask(this@LoginWorkflowService, snapshot, gatewayId, plant.element) }
                            val plantData = async { plantDataSeResultTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            val supportItems = async { genericTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            
                            awaitAll(settings, funcSteps, plantData, supportItems)
                            
                            var msg = ""
                            if (!(settings.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant settings"
                            if (!(funcSteps.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis function steps"
                            if (!(plantData.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant data"
                            msg
                        }
                    }
                    
                    // Only plant data is checked for this type.
                    eWheType.Velis -> {
                        scope.run {
                            val plantData = async { plantDataResultTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            val supportItems = async { genericTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            
                            awaitAll(plantData, supportItems)
                            
                            if (!(plantData.getCompleted() as IResultInfoWithT<*>).success)
                                "Failure reading VelisPlantData"
                            else
                                ""
                        }
                    }
                    
                    // Settings use the fallback task. A plant-data failure overrides a settings
                    // failure.
                    eWheType.SplitLongPipe -> {
                        scope.run {
                            val settings = async { settingsResultTaskFallback(snapshot, gatewayId) }
                            val plantData = async { slpPlantDataTask(this@LoginWorkflowService, snapshot, gatewayId, cacheExpirationPolicy) }
                            val supportItems = async { genericTask(snapshot, gatewayId, cacheExpirationPolicy) }
                            
                            awaitAll(settings, plantData, supportItems)
                            
                            var msg = ""
                            if (!(settings.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant settings"
                            if (!(plantData.getCompleted() as IResultInfoWithT<*>).success)
                                msg = "Failure reading velis plant data"
                            msg
                        }
                    }
                    
                    else -> null
                }
            } catch (e: Exception) {
                return LoginWorkflowResult.serverError(plant.element?.toBasePlant(), "Failure")
            } ?: throw IllegalArgumentException()
            
            try {
                // The plant is reread from storage so that its current communicationState decides
                // between gatewayOffline, always reported with the 48-hour flag false, and
                // serverError.
                if (errorMsg.isNotBlank()) {
                    plant.element = database.whePlantRealm.get(gatewayId)
                    
                    return if (plant.element?.communicationState == eGwCommunicationState.GatewayOffline) {
                        LoginWorkflowResult.gatewayOffline(plant.element!!.toBasePlant(), false)
                    } else {
                        LoginWorkflowResult.serverError(plant.element?.toBasePlant(), errorMsg)
                    }
                }
            } catch (e: Exception) {
                return LoginWorkflowResult.serverError(plant.element?.toBasePlant(), "Failure")
            }
            
            // This requires a stored plant for the gateway; otherwise !! throws.
            return if (showGuide) {
                LoginWorkflowResult.showGuide(plant.element!!.toBasePlant())
            } else {
                LoginWorkflowResult.success(plant.element!!.toBasePlant())
            }
        }
    }

    /**
     * Lowercased country code of the current gateway's Hea plant, for example "DK" becomes "dk".
     * It is "" when the plant or location is missing or the lookup throws.
     */
    private val countryCode: String
        get() {
            return try {
                (database.plantRealm.get(appState.currentGatewayId)?.location?.countryCode)
                    ?.lowercase(Locale.ROOT) ?: ""
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * True only for a non-null plant that is not already UsCustomary, whose gateway id is not a
     * key of mapUmSysChanged, and whose country is "us" or "ca" in any case. For example, "US"
     * with a metric system and no map entry gives true.
     */
    private fun isUsCustomary(plant: Plant?): Boolean {
        val mapUmSysChanged = database.preferenceRealm.getDefault().mapUmSysChanged
        val isChanged = mapUmSysChanged.containsKey(plant?.gatewayId)
        
        return plant != null && 
               plant.measurementSystem != eMeasurementSystem.UsCustomary && 
               !isChanged &&
               (plant.location?.countryCode?.lowercase(Locale.ROOT) == "ca" ||
                plant.location?.countryCode?.lowercase(Locale.ROOT) == "us")
    }

    /**
     * Same rule as the Plant overload, reading umsys instead of measurementSystem.
     */
    private fun isUsCustomary(plant: WhePlant?): Boolean {
        val mapUmSysChanged = database.preferenceRealm.getDefault().mapUmSysChanged
        val isChanged = mapUmSysChanged.containsKey(plant?.gatewayId)
        
        return plant != null && 
               plant.umsys != eMeasurementSystem.UsCustomary && 
               !isChanged &&
               (plant.location?.countryCode?.lowercase(Locale.ROOT) == "ca" ||
                plant.location?.countryCode?.lowercase(Locale.ROOT) == "us")
    }

    /**
     * Builds a GwCommunicationErrorEvent and publishes it on the named queue. The error type
     * starts as ServerError and is narrowed to an offline kind only when gateway info succeeds and
     * reports the gateway as not online.
     */
    suspend fun signalGwCommunicationError(gatewayId: String, authToken: AuthToken) {
        var errorType = GwCommunicationErrorEvent.eError.ServerError
        
        try {
            val gatewayInfo = plantProxy.gatewayInfo(authToken, gatewayId)
            if (gatewayInfo.success && gatewayInfo.result?.isOnline == false) {
                // isOffline48H true gives Offline48h, while false or null gives Offline.
                errorType = if (gatewayInfo.result?.isOffline48H == true) {
                    GwCommunicationErrorEvent.eError.Offline48h
                } else {
                    GwCommunicationErrorEvent.eError.Offline
                }
            }
        } catch (e: Exception) {
            // A failed lookup is only logged, and ServerError is kept.
            LoggerUtils.warning("signalGwCommunicationError", "Exception: ${e.message}")
        }
        
        // The queue is cleared before the new event is offered. The return value of tryEnqueue is
        // not checked.
        messageQueue.clear()
        messageQueue.tryEnqueue(
            GwCommunicationErrorEvent(
                DateHelper.utcNow,
                this::class.simpleName ?: "",
                gatewayId,
                errorType
            )
        )
    }
}
