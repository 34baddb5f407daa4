/*
 * Runs the app's start-up routing: every onStart launches receiveData, which may hand off to the
 * Wi-Fi wizard or start a background SSID probe. It then checks planned maintenance, picks a
 * stored, demo or no login, and works out plant data and a gateway serial for either the intent's
 * gateway id or the current one. After that it runs the login workflow and opens a home, error,
 * setup, guide or welcome screen based on the result. Each run owns a CancellationToken kept in
 * mCancellationTokenSource; onStop cancels it, and the run checks it after its network calls so a
 * stopped run does not navigate. The companion's startAsRoot overloads write the intent extras
 * that receiveData reads, and they always clear the task.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.OperationCanceledException
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AppLauncherActivityBinding
import com.mimerio.aristonnet.android.helper.isAndroidPieOrAbove
import com.mimerio.aristonnet.android.infrastracture.DroidRouterMapping
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.RemoteGwThermoSsidProbingService
import com.mimerio.aristonnet.android.ui.AristonApp
import com.mimerio.aristonnet.android.ui.activities.demand_response.OptInActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiGdprTermCondActivity
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.domain.models.LoginWorkflowResult
import com.mimerio.aristonnet.domain.models.eLoginWorkflowResult
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * App Launcher
 * Show splash screen or show modal message
 * Perform login if user is in logged state.
 * If the login fields are not ready, goto welcome activity
 * 	 (in order to perform login/register again)
 * If the login success goto "home activity"
 */
class SplashScreenActivity : FragmentActivityBase() {
    /**
     * Extra keys shared by the startAsRoot overloads, which write them, and receiveData, which
     * reads them; checkDemandResponse also writes OPT_IN_INTENT onto the intent it is given.
     */
    object IntentKeys {
        const val PREVENT_WIFI_CONFIG_WIZARD = "PreventWiFiConfigWizard"
        const val GATEWAY_ID = "GatewayId"
        const val URL_WEBVIEW = "UrlWebview"
        const val LANDING = "Landing"
        const val NEED_MY_PLANTS = "NeedMyPlants"

        const val RESET_WARNING = "ResetWarning"
        const val PREVENT_OPT_IN = "PreventOptIn"
        const val OPT_IN_INTENT = "OptInIntent"
        const val REMOTE_CONTROL_PUSH_NOTIFICATION_RECEIVED = "RemoteControlPushNotificationReceived"
    }

    val TAG = "SplashScreenActivity"

    /**
     * Koin resolves these lazily, on first access, so a service is built only when a run reaches
     * the code that uses it.
     */
    private val demoEnvironment: IDemoEnvironment by inject()
    private val loginWorkflow : ILoginWorkflowService by inject()
    private val wiFiManager: IWiFiManager by inject()
    private val authService : IAuthService by inject()
    internal val plantService : IPlantService by inject()
    internal val whePlantService : IWhePlantService by inject()
    private val geolocationManager : GeolocationManager by inject()
    private val zoneService : IZoneService by inject()
    private val plannedMaintenanceService : IPlannedMaintenanceService by inject()
    private val appInfo : IAppInfo by inject()

    /**
     * Token of the run now in progress. receiveData compares it by identity with its own token to
     * tell whether it is still the current run.
     */
    private var mCancellationTokenSource: CancellationToken? = null
    /**
     * Features of the gateway being resolved. It is set from the store or from
     * plantService.features at several steps of receiveData and read again when the Success result
     * is routed.
     */
    private var mFeatures: PlantFeatures? = null
    /**
     * Set in onCreate; receiveData checks isInitialized before some, but not all, of its view
     * updates.
     */
    private lateinit var binding: AppLauncherActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AristonApp.resetJustStartedFlag()
        binding = DataBindingUtil.setContentView(this, R.layout.app_launcher_activity)
    }

    override fun onStart() {
        super.onStart()

        // Each onStart starts a fresh run on lifecycleScope, so coming back from the background
        // repeats the whole flow. The scope is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            receiveData(intent)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the running receiveData and its probe; onStart starts the flow again with a new
        // token.
        mCancellationTokenSource?.cancel()
        // Clearing the field means a cancelled run sees a token other than its own (null, or the
        // next run's token) and returns without calling finish.
        mCancellationTokenSource = null
    }

    /**
     * Flags read by FragmentActivityBase that tune its common behaviour for this screen; their
     * effects live in the base class.
     */
    override val ignoreOperationFailed: Boolean
        get() = true

    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val hideKeyboardWhenTappingOutOfEditableViews: Boolean
        get() = false

    override val screenName: String
        get() = screenClassName.appLauncher

    override val dataSynchronizationEnabled: Boolean
        get() = false

    /**
     * True only when the current gateway has stored features, a stored plant and that plant's data
     * record. The data record comes from the BSB store when plant.isBsb and from the plain store
     * otherwise. For example, features and a non-BSB plant with no plantDataRealm entry gives
     * false. It gates the landing-page router in the Hea branch of Success.
     */
    private fun hasRequiredData() : Boolean {
        val features = database.plantFeaturesRealm[appState.currentGatewayId]
        val storedPlant = database.plantRealm[appState.currentGatewayId]
        // The empty Plant only supplies isBsb and gatewayId for choosing the lookup. When
        // storedPlant is null, isMissing is true in both branches anyway.
        val plant = storedPlant ?: Plant()
        val isMissing: Boolean

        if (plant.isBsb){
            val bsbPlantData = database.bsbPlantDataRealm[plant.gatewayId]
            isMissing = features == null || storedPlant == null || bsbPlantData == null
        }
        else{
            val pd = database.plantDataRealm[plant.gatewayId]
            isMissing = features == null || storedPlant == null || pd == null
        }
        return isMissing.not()
    }

    /**
     * The WHE counterpart of hasRequiredData, which only needs the WhePlant record; it gates the
     * router in the Whe branch.
     */
    private fun hasWheRequiredData() : Boolean{
        return database.whePlantRealm[appState.currentGatewayId] != null
    }

    /**
     * Turns showWarning back on for every non-blocking bus error that has it off. Blocking errors
     * and errors already showing are left alone. Each match is edited on a clone and written back
     * through addOrUpdate.
     */
    private fun resetWarnings(){
        val buserrors = database.busErrorRealm
            .getAll()
            .filter{it.isBlocking.not() && it.showWarning.not()}

        buserrors.forEach {
            val item = it.clone()
            item.showWarning = true

            database.busErrorRealm.addOrUpdate(item)
        }
    }

    /**
     * Runs the steps in a fixed order: reset warnings, Wi-Fi wizard or probe, planned maintenance,
     * choose the login, resolve the gateway and serial, then sign in, check the token and route.
     * Every exit either starts another screen, shows a modal, or returns early.
     */
    private suspend fun receiveData(intent: Intent) {
        //extract data
        val cancellationToken = CancellationToken()
        mCancellationTokenSource = cancellationToken
        // The default is true, so a launch that has no such extra resets warnings. The startAsRoot
        // overloads always write the extra, with false unless resetWarning is passed.
        if (intent.getBooleanExtra(IntentKeys.RESET_WARNING, true)) {
            LoggerUtils.debug(TAG, "Show warning")
            resetWarnings()
        }
        var preventWiFiConfigWizard =
            intent.getBooleanExtra(IntentKeys.PREVENT_WIFI_CONFIG_WIZARD, false)
        var preventOptIn =
            intent.getBooleanExtra(IntentKeys.PREVENT_OPT_IN, false)

        // Read now and used only in the Whe branch of Success, where it forces OptInActivity even
        // when checkDemandResponse returns false.
        val optInIntent = intent.getBooleanExtra(IntentKeys.OPT_IN_INTENT, false)
        //check if the user only want to perform os wifi config
        if (appSettings.isChina.not() && preventWiFiConfigWizard.not()) {
            // When the phone is already on the remote gateway's SSID, the run hands over to the
            // wizard and ends here, before maintenance or login.
            if (with(WiFiManagerHelper) { wiFiManager.isRemoteGwThermoSsid }) { //check if user is already connect to remote gw ssid
                // The wizard goes home (splash or guide) whenever it ends.
                WifiConfigWizardActivity.startMe(
                    context = this@SplashScreenActivity
                )
                finish()
                return
            }
            //if location permission is granted or location service is disabled enable remote gw thermo probing service
            else if (isAndroidPieOrAbove()) {
                if (with(RuntimePermissionsHelper) { this@SplashScreenActivity.applicationContext.hasAccessFineLocationRuntimePermissions() }
                        || geolocationManager.isGeolocationActive().not()
                ) {
                    // A separate coroutine, so probing runs alongside the rest of this run without
                    // delaying login. It shares the run's token, so onStop stops both.
                    lifecycleScope.launch {
                        val service = RemoteGwThermoSsidProbingService(this@SplashScreenActivity)
                        service.probeAsync(cancellationToken)
                    }
                }
            }
        }

        // Shows the loading label while the maintenance and login calls below are in flight.
        if (this::binding.isInitialized)
            binding.lbLoading.visibility = View.VISIBLE

        // A failed status request is ignored and start-up goes on; only a successful response can
        // block it.
        val policy = CacheExpirationPolicy.default
        val res = plannedMaintenanceService.statusPlannedMaintenanceAsync(policy)
        if (res.success) {
            val status : ePlannedMaintenance? = res.result?.currentStatus
            // Only these two statuses block. The matching modal is shown, loading is hidden, and
            // the run ends with the activity still open and no screen started.
            if (status == ePlannedMaintenance.OnMaintenance || status == ePlannedMaintenance.ServiceUnavailable) {
                if (status == ePlannedMaintenance.OnMaintenance)
                    messageBox.showModal(this, getString(R.string.program_maintenance_ongoing_modal_title),
                        R.drawable.ic_on_maintenance,
                        getString(R.string.program_maintenance_ongoing_modal_body),
                        false)
                else
                    messageBox.showModal(this, getString(R.string.program_maintenance_unavailable_modal_title),
                        R.drawable.ic_program_maintenance,
                        getString(R.string.program_maintenance_unavailable_modal_body),
                        false)
                binding.lbLoading.visibility = View.GONE
                return
            }
        }

        //check if i have saved login
        val local_login = database.loginRealm.tryGetMostRecent()
        val isDemoLogin: Boolean = demoEnvironment.isDemoUser(local_login?.username ?: "")
        // True only for a demo user whose stored login has no auth token; such a run is sent to
        // WelcomeActivity once the login has been chosen.
        val authTokenNullOrEmpty =
            isDemoLogin && local_login?.authToken.isNullOrEmpty()

        // Three outcomes. A non-demo user with no stored login, or one whose rememberMe is false,
        // goes to WelcomeActivity and the run ends. A demo user gets a new Login built from the
        // first demo user, a random password and the app's current auth token. Anyone else keeps
        // the stored login, and its display name is shown.
        val currentLogin: Login? = if (!isDemoLogin && (local_login == null || !local_login.rememberMe())) {
            WelcomeActivity.startAsRoot(this)
            finish()
            return
        } else if (isDemoLogin) {
            Login().apply {
                username = demoEnvironment.demoUsers.first()
                password = UUID.randomUUID().toString()
                authToken = appState.authToken.value
            }
        } else {
            if (this::binding.isInitialized) {
                binding.txtUserDisplayName.text = local_login?.userDisplayName()
                binding.txtUserDisplayName.visibility = View.VISIBLE
            }
            local_login
        }

        val appVersion = appInfo.appVersion
        // retrieve gatewayId from the intent, falling back to the client_id extra
        var gatewayId = intent.getStringExtra(IntentKeys.GATEWAY_ID)
        if (gatewayId == null)
            gatewayId = intent.getStringExtra("client_id")

        //a demo user without an auth token is redirected to welcome activity
        if (authTokenNullOrEmpty) {
            WelcomeActivity.startAsRoot(this@SplashScreenActivity)
            return
        }
        // Stays empty unless a branch below finds a serial; it is passed to
        // CommunicationErrorActivity for the NoZones, ServerError and BusAccessError results.
        var gatewaySerial = ""

        //case: gateway is null i try to login automatically else i force login with the provided gateway
        if (gatewayId.isNullOrBlank()) {
            if (appState.demoMode) {
                WelcomeActivity.startAsRoot(this@SplashScreenActivity)
                return
            }

            //refresh plants if the user is already authenticated
            if (appState.authToken.authenticated) {
                try {
                    // whePlantTask and planTask run at the same time on the IO dispatcher.
                    // awaitAll suspends until both end and rethrows the first failure, which is
                    // logged; the run then goes on with whatever data is stored.
                    val scope = CoroutineScope(Dispatchers.IO)
                    val tasks1 = scope.async {
                        whePlantTask()
                    }
                    val tasks2 = scope.async {
                        planTask()
                    }

                    awaitAll(tasks1, tasks2)
                } catch (e: Exception) {
                    LoggerUtils.error(TAG, e.message ?: "Unknown error")
                }

                mFeatures = database.plantFeaturesRealm[appState.currentGatewayId]
                val currentPlant = database.plantRealm[appState.currentGatewayId]
                val features = mFeatures
                if (currentPlant != null && features != null) {
                    // isStandalone reduces to hasSlpAloneOnBus, because the second term needs it
                    // too. For example, hasSlpAloneOnBus=false with isSlpCascade=true gives
                    // cascade. hasSlpAloneOnBus=true gives standalone whatever isSlpCascade is.
                    // Both false gives neither, and the serial stays empty.
                    val isStandalone = features.hasSlpAloneOnBus || (features.isSlpCascade && features.hasSlpAloneOnBus)
                    val isCascade = !features.hasSlpAloneOnBus && features.isSlpCascade
                    // A standalone plant is converted and stored as a WhePlant, and the current
                    // gateway is switched to the Whe product type before login.
                    if (isStandalone) {
                        val wheplant = WhePlant().toWhePlant(currentPlant)
                        database.whePlantRealm.addOrUpdate(wheplant)
                        gatewaySerial = wheplant.gatewaySerial ?: ""
                        appState.setCurrentGatewayId(appState.currentGatewayId, eProductType.Whe)
                    } else if (isCascade) {
                        gatewaySerial = currentPlant.gatewaySerial ?: ""
                    }
                } else if (currentPlant != null) {
                    gatewaySerial = currentPlant.gatewaySerial ?: ""
                } else {
                    gatewaySerial = database.whePlantRealm[appState.currentGatewayId]?.gatewaySerial ?: ""
                }
            }
        } else {
            // Explicit gateway: features come from the store first. Only when they are missing are
            // they fetched with alwaysExpired; a failed fetch leaves mFeatures null.
            val currentPlant = database.plantRealm[gatewayId]
            mFeatures = database.plantFeaturesRealm[gatewayId]
            if (mFeatures == null) {
                val info = plantService.features(
                    appState.authToken, gatewayId,
                    false, CacheExpirationPolicy.alwaysExpired
                )
                if (info.success)
                    mFeatures = info.result
            }

            var wheplant: WhePlant? = null
            val features = mFeatures
            if (features != null) {
                val isStandalone = features.hasSlpAloneOnBus || (features.isSlpCascade && features.hasSlpAloneOnBus)
                val isCascade = !features.hasSlpAloneOnBus && features.isSlpCascade
                if (isStandalone) {
                    // When no plant is stored, an empty Plant is converted, so a WhePlant is still
                    // written for a standalone gateway.
                    wheplant = WhePlant().toWhePlant(currentPlant ?: Plant())
                    database.whePlantRealm.addOrUpdate(wheplant)
                    gatewaySerial = wheplant.gatewaySerial ?: ""
                    appState.setCurrentGatewayId(gatewayId, eProductType.Whe)
                } else if (isCascade) {
                    gatewaySerial = currentPlant?.gatewaySerial ?: ""
                    appState.setCurrentGatewayId(gatewayId, eProductType.Hea)
                }
            }

            // This step runs after the features step and can override it. A stored plant with no
            // WHE conversion is set to Hea, which also covers the cascade case. Otherwise a stored
            // WhePlant for this gateway id, if one exists, sets the serial and the Whe type.
            if (currentPlant != null && wheplant == null) {
                gatewaySerial = currentPlant.gatewaySerial ?: ""
                appState.setCurrentGatewayId(gatewayId, eProductType.Hea)
            } else {
                val wplant = database.whePlantRealm[gatewayId]
                if (wplant != null) {
                    gatewaySerial = wplant.gatewaySerial ?: ""
                    appState.setCurrentGatewayId(gatewayId, eProductType.Whe)
                }
            }
        }

        // One try covers sign-in, login and routing; the catches at the end turn offline,
        // cancelled and other failures into their own screens.
        try {
            val loginResult: LoginWorkflowResult
            // Explicit gateway: sign in first with the chosen login's credentials. A failed
            // sign-in becomes an authFailed result, which routes to WelcomeActivity.
            if (!gatewayId.isNullOrBlank()) {
                val signInResult = authService.signIn(currentLogin?.username ?: "", currentLogin?.password ?: "", false)
                if (!signInResult.success) {
                    loginResult = LoginWorkflowResult.authFailed()
                } else {
                    var isStandalone = false
                    // Features are read or fetched again here, because the value resolved above
                    // may still be null.
                    mFeatures = database.plantFeaturesRealm[gatewayId]
                    if (mFeatures == null) {
                        val info = plantService.features(
                            appState.authToken, gatewayId,
                            false, CacheExpirationPolicy.alwaysExpired
                        )
                        if (info.success)
                            mFeatures = info.result
                    }
                    val features = mFeatures
                    if (features != null) {
                        isStandalone = features.hasSlpAloneOnBus || (features.isSlpCascade && features.hasSlpAloneOnBus)
                        if (isStandalone) {
                            val plant = database.plantRealm[gatewayId] ?: Plant()
                            database.whePlantRealm.addOrUpdate(WhePlant().toWhePlant(plant))
                        }
                    }

                    // The plant record is used only when features are known and the gateway is not
                    // standalone; otherwise only the WhePlant can take part.
                    val plant = if (mFeatures != null && !isStandalone) database.plantRealm[gatewayId] else null
                    val wplant = database.whePlantRealm[gatewayId]
                    // completeLogin runs when at least one record exists and neither owner equals
                    // "__NOBODY__", with Hea when a plant was found and Whe otherwise. For
                    // example, with no plant and a WhePlant whose owner is "__NOBODY__", the full
                    // login workflow runs instead.
                    loginResult = if ((plant != null || wplant != null)
                        && plant?.owner != "__NOBODY__" && wplant?.owner != "__NOBODY__") {
                        loginWorkflow.completeLogin(gatewayId, if (plant != null) eProductType.Hea else eProductType.Whe)
                    } else {
                        loginWorkflow.login(
                            currentLogin?.username.toString(), currentLogin?.password.toString(), appVersion,
                            appInfo.appId
                        )
                    }
                }
            } else {
                //perform new login workflow
                loginResult = loginWorkflow.login(
                    currentLogin?.username ?: "", currentLogin?.password ?: "", appVersion,
                    appInfo.appId
                )
            }

            // Checked after the network work so a cancelled run does not navigate. A run that
            // timed out finishes the activity; one that onStop cancelled only ends, leaving the
            // activity to the run that onStart starts.
            if (cancellationToken.isCancellationRequested()) {
                // The activity is finished only when this run is still the current one, which is
                // the timed-out case. An onStop cancel has already replaced or cleared the field.
                if (mCancellationTokenSource === cancellationToken) finish()
                return
            }

            //get login workflow result
            LoggerUtils.debug(TAG, "LoginWorkflow returned: $loginResult")
            //check if privacy can be viewed now
            if (PrivacyUserActivity.checkIfStartMe(this@SplashScreenActivity)) {
                finish()
                return
            }

            when (loginResult.result) {
                // These three results map one-to-one to CommunicationErrorActivity error types.
                // The inner else cannot match, because the outer branch admits only these values.
                eLoginWorkflowResult.NoZones,
                eLoginWorkflowResult.ServerError,
                eLoginWorkflowResult.BusAccessError, ->
                {
                    val eError = when (loginResult.result) {
                        eLoginWorkflowResult.NoZones -> CommunicationErrorActivity.eErrorType.NoZones
                        eLoginWorkflowResult.ServerError -> CommunicationErrorActivity.eErrorType.ServerError
                        eLoginWorkflowResult.BusAccessError -> CommunicationErrorActivity.eErrorType.BusAccessError
                        else -> {
                            throw IllegalArgumentException("Unexpected error type")
                        }
                    }
                    CommunicationErrorActivity.startMe(
                        this@SplashScreenActivity,
                        loginResult.gatewayId ?: gatewayId,
                        gatewaySerial,
                        eError
                    )
                    finish()
                }

                eLoginWorkflowResult.Success -> {
                    // These extras are set only by the third startAsRoot overload or by a
                    // caller-built intent, so in most runs they are null and the plain home is
                    // opened.
                    val landing = intent.getStringExtra(IntentKeys.LANDING)
                    val urlWebview = intent.getStringExtra(IntentKeys.URL_WEBVIEW)
                    val pushGatewayId = intent.getStringExtra(IntentKeys.GATEWAY_ID)
                    if (loginResult.productType == eProductType.Hea) {
                        // Features for the result's gateway are always fetched fresh. isStandalone
                        // and isCascade still come from mFeatures, which belongs to the intent's
                        // gateway, or to the current one on the automatic path.
                        HomeActivity.preInitialize(appState, loginResult.gatewayId ?: "", zoneService)
                        val featuresResult = loginResult.gatewayId?.let {
                            plantService.features(
                                appState.authToken, it,
                                false, CacheExpirationPolicy.alwaysExpired
                            )
                        }
                        LoggerUtils.info(TAG, "plantFeatures: $featuresResult")
                        val features = mFeatures
                        val isStandalone = features != null &&
                                (features.hasSlpAloneOnBus || (features.isSlpCascade && features.hasSlpAloneOnBus))
                        val isCascade = features != null && !features.hasSlpAloneOnBus && features.isSlpCascade

                        // DHW only or commercial standalone plants open the pacman home
                        fun startHome(id: String) {
                            val plantFeatures = featuresResult?.result
                            if (plantFeatures?.pacmanType == ePacmanType.DhwOnly
                                || plantFeatures?.isGSWHCommercialAloneOnBus == true)
                                HomePacmanActivity.startMe(this@SplashScreenActivity, id)
                            else
                                HomeActivity.startMe(this@SplashScreenActivity, id)
                        }

                        // With no landing, a standalone gateway opens HomeVelisActivity only when
                        // the fresh fetch succeeded. Cascade and every other case go through
                        // startHome.
                        if (landing == null) {
                            if (featuresResult != null && featuresResult.success && isStandalone) {
                                loginResult.gatewayId?.let { HomeVelisActivity.startMe(this@SplashScreenActivity, it) }
                                finish()
                                return
                            }
                            if (featuresResult != null && featuresResult.success && isCascade) {
                                loginResult.gatewayId?.let { startHome(it) }
                                finish()
                                return
                            }
                            loginResult.gatewayId?.let { startHome(it) }
                            finish()
                            return
                        }

                        try {
                            // A failed features fetch skips the router and opens HomeActivity
                            // directly.
                            if (featuresResult != null && !featuresResult.success) {
                                loginResult.gatewayId?.let { HomeActivity.startMe(this@SplashScreenActivity, it) }
                                return
                            }
                            // The router is consulted only when the intent carries a gateway id.
                            // Its action runs only when pair.second is true and hasRequiredData
                            // passes; otherwise startHome runs.
                            val pair = if (pushGatewayId != null)
                                DroidRouterMapping.goTo(
                                    this@SplashScreenActivity, appState, appSettings, database,
                                    landing, pushGatewayId, urlWebview
                                )
                            else null
                            if (hasRequiredData() && pair != null && pair.second) {
                                runOnUiThread { pair.first.invoke() }
                                finish()
                                return
                            }
                            loginResult.gatewayId?.let { startHome(it) }
                            finish()
                        } catch (e: Exception) {
                            // Any exception from the router or its action falls back to startHome,
                            // so a bad landing still ends on a home screen.
                            loginResult.gatewayId?.let { startHome(it) }
                            finish()
                        }
                    } else if (loginResult.productType == eProductType.Whe) {
                        // Only the boolean result is used here; the new Intent passed in does not
                        // go to any started activity.
                        val showOptIn = checkDemandResponse(
                            this@SplashScreenActivity, Intent(),
                            appState.currentGatewayId, preventOptIn, database
                        )
                        // A landing uses the router, gated by hasWheRequiredData. Without a
                        // landing, HomeVelisActivity opens unless opt-in is due or was requested
                        // through OPT_IN_INTENT, in which case OptInActivity opens.
                        if (landing != null) {
                            try {
                                val pair = if (pushGatewayId != null)
                                    DroidRouterMapping.goTo(
                                        this@SplashScreenActivity, appState, appSettings, database,
                                        landing, pushGatewayId, urlWebview
                                    )
                                else null
                                if (hasWheRequiredData() && pair != null && pair.second) {
                                    runOnUiThread { pair.first.invoke() }
                                    finish()
                                    return
                                }
                                loginResult.gatewayId?.let { HomeVelisActivity.startMe(this@SplashScreenActivity, it) }
                                finish()
                            } catch (e: Exception) {
                                loginResult.gatewayId?.let { HomeVelisActivity.startMe(this@SplashScreenActivity, it) }
                                finish()
                            }
                        } else if (!showOptIn && !optInIntent) {
                            loginResult.gatewayId?.let { HomeVelisActivity.startMe(this@SplashScreenActivity, it) }
                            finish()
                        } else {
                            OptInActivity.startMe(this@SplashScreenActivity)
                        }
                    }
                }

                eLoginWorkflowResult.AppRequiresUpgrade -> {
                    val msg = resources.getString(R.string.msgAppRequiresUpgrade)
                    // Only an info message is shown; no screen is started and the activity is not
                    // finished.
                    messageBox.showInfo(this, msg)
                }

                eLoginWorkflowResult.AuthFailed -> {
                    WelcomeActivity.startAsRoot(this@SplashScreenActivity)
                    finish()
                }

                eLoginWorkflowResult.UserIsTou -> {
                    SetupTimeOfUseActivity.startMe(this@SplashScreenActivity)
                    finish()
                }

                eLoginWorkflowResult.NoPlants -> {
                    // Once the user has chosen never to see the no-plants tour, it goes straight
                    // to the Wi-Fi landing page. Otherwise the guide opens, with an empty gateway
                    // id when the result has none.
                    if (database.preferenceRealm.getDefault().neverShowWelcomeNoPlantsTour) {
                        WifiCfgLandingPageActivity.startMe(this@SplashScreenActivity)
                        finish()
                    } else {
                        GuideActivity.startMe(this@SplashScreenActivity, loginResult.gatewayId ?: "", false, true)
                        finish()
                    }
                }

                eLoginWorkflowResult.UserIsCat -> {
                    WifiCfgLandingPageActivity.startMe(this@SplashScreenActivity)
                    finish()
                }

                eLoginWorkflowResult.UserIsComm -> {
                    val login = database.loginRealm.tryGetMostRecent()
                    // Until the GDPR terms are accepted, their screen opens.
                    if (login != null && login.acceptTermsAndCondsOfGdpr)
                        WifiCfgLandingPageActivity.startMe(this@SplashScreenActivity)
                    else
                        WifiGdprTermCondActivity.startMe(this@SplashScreenActivity)
                    finish()
                }

                eLoginWorkflowResult.GatewayOffline -> {
                    // The error screen opens only when the result carries a serial, but the
                    // activity finishes either way. GatewayOffline48H below behaves the same,
                    // except that it passes only the result's gateway id.
                    loginResult.gatewaySerial?.let {
                        CommunicationErrorActivity.startMe(
                            this@SplashScreenActivity,
                            loginResult.gatewayId ?: gatewayId,
                            it,
                            CommunicationErrorActivity.eErrorType.Offline
                        )
                    }
                    finish()
                }

                eLoginWorkflowResult.GatewayOffline48H -> {
                    loginResult.gatewaySerial?.let {
                        CommunicationErrorActivity.startMe(
                            this@SplashScreenActivity,
                            loginResult.gatewayId,
                            it,
                            CommunicationErrorActivity.eErrorType.Offline48H
                        )
                    }
                    finish()
                }

                eLoginWorkflowResult.ShowGuide -> {
                    // The guide opens only when the result has a gateway id; the activity finishes
                    // either way.
                    loginResult.gatewayId?.let { GuideActivity.startMe(this@SplashScreenActivity, it, true) }
                    finish()
                }

                eLoginWorkflowResult.ShowOnboarding -> {
                    OnBoardingActivity.startAsRoot(this@SplashScreenActivity)
                    finish()
                }

                else -> {}
            }
        }
        catch (iue: InternetUnreachableException) {
            // The callback given to showInfo sends the task to the background and finishes the
            // activity.
            messageBox.showInfo(
                this,
                getString(R.string.msgAppRequireInternetConnectivity),
                {
                    moveTaskToBack(true)
                    finish()
                })
        } catch (e: OperationCanceledException) {
            // Calls onStart directly, which runs super.onStart and launches a new run with a new
            // token.
            onStart()
        } catch (e: Exception) {
            // Any other failure is logged with its stack trace and sends the user to
            // WelcomeActivity.
            LoggerUtils.error(TAG, "exception on start: ${e.stackTraceToString()}")
            WelcomeActivity.startAsRoot(this@SplashScreenActivity)
            finish()
        }
    }

    companion object {

        /**
         * Start this activity as root (clear previous activities from the top of the stack)
         * If `preventWiFiConfigWizard` is true, the prompt to configure the WiFi is prevented
         *
         */
        fun startAsRoot(context: Context, preventWiFiConfigWizard: Boolean = false,
                        preventOptIn: Boolean = false, resetWarning: Boolean = false) {
            // GATEWAY_ID is set to an empty string, so receiveData takes the automatic path. The
            // Wi-Fi wizard is allowed unless preventWiFiConfigWizard is true. NEW_TASK with
            // CLEAR_TASK leaves this activity alone in a fresh task.
            val intent = Intent(context, SplashScreenActivity::class.java)
            intent.putExtra(IntentKeys.PREVENT_WIFI_CONFIG_WIZARD, preventWiFiConfigWizard)
            intent.putExtra(IntentKeys.GATEWAY_ID, "")
            intent.putExtra(IntentKeys.RESET_WARNING, resetWarning)
            intent.putExtra(IntentKeys.PREVENT_OPT_IN, preventOptIn)
            intent.putExtra(IntentKeys.REMOTE_CONTROL_PUSH_NOTIFICATION_RECEIVED, false)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }


        /**
         * Start this activity as root (clear previous activities from the top of the stack)
         */
        fun startAsRoot(context: Context, gatewayId: String,
                        needMyPlants: Boolean = false,
                        preventOptIn: Boolean = false, resetWarning: Boolean = false) {

            // Forces the explicit-gateway path and always suppresses the Wi-Fi wizard. With an
            // empty gatewayId, the blank check still sends the run down the automatic path.
            val intent = Intent(context, SplashScreenActivity::class.java)
            intent.putExtra(IntentKeys.PREVENT_WIFI_CONFIG_WIZARD, true)
            intent.putExtra(IntentKeys.PREVENT_OPT_IN, preventOptIn)
            intent.putExtra(IntentKeys.GATEWAY_ID, gatewayId)
            intent.putExtra(IntentKeys.RESET_WARNING, resetWarning)
            intent.putExtra(IntentKeys.REMOTE_CONTROL_PUSH_NOTIFICATION_RECEIVED, false)
            intent.putExtra(IntentKeys.NEED_MY_PLANTS, needMyPlants)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Start this activity as root (clear previous activities from the top of the stack)
         *
         */
        fun startAsRoot(context: Context, gatewayId: String?, landing: String, urlWebview: String? = null,
                        needMyPlants: Boolean = false,
                        preventOptIn: Boolean = false, resetWarning: Boolean = false) {

            // GATEWAY_ID is written only when the gateway is non-empty. With null or "",
            // receiveData falls back to the "client_id" extra, which this intent lacks. The run
            // then takes the automatic path, and the landing router is skipped, because it needs
            // the gateway extra.
            val intent = Intent(context, SplashScreenActivity::class.java)
            intent.putExtra(IntentKeys.PREVENT_WIFI_CONFIG_WIZARD, true)
            if (!gatewayId.isNullOrEmpty())
                intent.putExtra(IntentKeys.GATEWAY_ID, gatewayId)

            intent.putExtra(IntentKeys.RESET_WARNING, resetWarning)
            intent.putExtra(IntentKeys.PREVENT_OPT_IN, preventOptIn)

            intent.putExtra(IntentKeys.LANDING, landing)
            intent.putExtra(IntentKeys.REMOTE_CONTROL_PUSH_NOTIFICATION_RECEIVED, false)

            if (urlWebview != null)
                intent.putExtra(IntentKeys.URL_WEBVIEW, urlWebview)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Returns false when no WhePlant is stored for the gateway. Otherwise it returns true when
         * either rule below passes, and each passing rule also puts OPT_IN_INTENT on the given
         * intent. preventOptIn turns both rules off.
         */
        private fun checkDemandResponse(context : Context, intent : Intent,
                                        gatewayId: String,
                                        preventOptIn: Boolean = false, database: IRealmDatabase): Boolean {
            val plant = database.whePlantRealm[gatewayId] ?: return false
            val remoteControl = database.wheRemoteControlRealm[gatewayId]
            var showPopup = false
            //pilot
            if (preventOptIn.not() && plant.demandResponseType == eDemandResponseKind.Pilot && remoteControl != null && remoteControl.isEnabled.not()
                && remoteControl.trackDenial < 4) {
                intent.putExtra(IntentKeys.OPT_IN_INTENT, true)
                showPopup = true
            }

            //smart plug
            if (preventOptIn.not() && remoteControl != null &&
                remoteControl.isEnabled.not() && (plant.demandResponseType == eDemandResponseKind.SmartPlug || plant.demandResponseType == eDemandResponseKind.DrV2)) {

                val pref = database.whePlantPreferenceRealm[gatewayId]
                if (pref != null && pref.optInFrActive.not() && pref.optInThermovaultActive.not() && pref.optInFrTrackDenial < 3) {
                    showPopup = true
                    intent.putExtra(IntentKeys.OPT_IN_INTENT, true)
                }
            }

            return showPopup
        }
    }
}
