/*
 * Runs a multi-step Wi-Fi and gateway registration wizard by showing one step fragment at a time
 * for the shared WiFiConfigWizard.current. Each step's model class is mapped to a fragment
 * factory, and loadStep swaps the fragment tagged kStepTag in the container. onStart attaches the
 * wizard's step-changed, finished, aborted and before-leaving callbacks and then starts it, and
 * onStop detaches them. Step changes go out as messages through a pause handler that is paused in
 * onPause and resumed in onResume. Back presses, completion and abort lead to other screens. The
 * activity also opens the system Wi-Fi settings for the wizard and passes map, SSID and keyboard
 * events to the current step.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.MockGwRegistrationProxyAdapter
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.android.databinding.WificfgWifiConfigurationWizardBinding
import com.mimerio.aristonnet.android.helper.KeyboardVisibilityDetector
import com.mimerio.aristonnet.android.helper.KeyboardVisibilityDetectorOfT
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.infrastracture.FakeWiFiConfigProvider
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WiFiStateChangedBroadcastReceiver
import com.mimerio.aristonnet.android.ui.activities.CommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.fragment.MapsFragment
import com.mimerio.aristonnet.android.ui.fragment.old_wi_fi_configuration.SearchWiFiAccessPointStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.*
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.services.CountryCache
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiEnabler
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStep
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizardHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWizDirection
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.AddProductStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.CompletedGatewayRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.EnterPlantGpsCoordsStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.EnterPlantRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiErrorStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AddProductStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskWiFiScanRuntimePermissionsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceAskGwRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ChooseWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.CompletedGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectAndroidPhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.DiferAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterProductSerialStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ErrorGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.GatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ManualConnectAPStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.NotInListStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ReadInstructionsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SearchWiFiAccessPointStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiConnectingStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiEnterHiddenNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiErrorStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiFoundStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiRetrivingListStepModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedHashMap

/**
 * Implements several listener interfaces so that taps, layout passes, map changes and Wi-Fi
 * enabling requests reach this activity, which passes them to the current step fragment or wizard
 * model.
 */
class WifiConfigWizardActivity : FragmentActivityBase(),
    ISsidClickHandler,
    ViewTreeObserver.OnGlobalLayoutListener,
    IKeyboardVisibilityChangedListener,
    MapsFragment.IStateChangedListener,
    IWiFiEnabler{

    private val TAG = "WiFiConfigAct"
    /**
     * Fragment tag for the single wizard step fragment, so that loadStep and onStart can find the
     * fragment that is currently shown.
     */
    private val kStepTag: String = "1E1904E7-046D-4CCA-AE80-9CDA512C3965"

    /**
     * Maps a step model's runtime class to a factory for its fragment. loadStep looks up the exact
     * class of step.model, so a model class that is not registered here makes that lookup fail on
     * its null assertion.
     */
    private val mStepFactories: MutableMap<Class<*>, () -> IWizStepFragment> = LinkedHashMap()

    /**
     * Message code sent by handleWizardStepChanged and dispatched by handleMessage.
     */
    object MessageWhat {
        const val loadStep = 2
    }

    /**
     * Intent extra that startMe writes with the caller's qualified class name and that isCalledBy
     * reads back.
     */
    object IntentKeys {
        const val callerType = "Caller"
    }

    /**
     * Decides which set of factories is registered, whether loadStep sets the toolbar title,
     * whether onStart rewinds the wizard, and which route handleWizardAborted takes.
     */
    private var useOldCfg = false

    /**
     * Runs at construction, so the static WiFiConfigWizard.useOldConfiguration value at that
     * moment decides which fragment set this instance can show. EnterPlantDataStepModel and
     * GatewayRegistrationStepModel appear in both sets with the same fragments.
     */
    init {
        if(WiFiConfigWizard.useOldConfiguration) {
            useOldCfg = true
            mStepFactories[SearchWiFiAccessPointStepModel::class.java] = { SearchWiFiAccessPointStepFragment() }
            mStepFactories[ChooseWiFiNetworkStepModel::class.java] = { ChooseWifiNetworkStepFragment() }
            mStepFactories[ConfigureWiFiNetworkStepModel::class.java] = { ConfigureWiFiNetworkStepFragment() }
            mStepFactories[EnterPlantDataStepModel::class.java] = { EnterPlantDataStepFragment() }
            mStepFactories[EnterPlantGpsCoordsStepModel::class.java] = { EnterPlantGpsCoordsStepFragment() }
            mStepFactories[ConfirmPlantGpsCoordsStepModel::class.java] = { ConfirmPlantGpsCoordsStepFragment() }
            mStepFactories[ConfirmAssociationBetweenFinalUserAndGatewayStepModel::class.java] = { ConfirmAssociationBetweenFinalUserAndGatewayStepFragment() }
            mStepFactories[DiferAssociationBetweenFinalUserAndGatewayStepModel::class.java] = { DiferAssociationBetweenFinalUserAndGatewayStepFragment() }
            mStepFactories[GatewayRegistrationStepModel::class.java] = { GatewayRegistrationStepFragment() }
            mStepFactories[NotInListStepModel::class.java] = { NotInListStepFragment() }
            mStepFactories[AskWiFiScanRuntimePermissionsStepModel::class.java] = { AskWiFiScanRuntimePermissionsStepFragment() }
            mStepFactories[ConnectAndroidPhoneToWiFiAccessPointStepModel::class.java] = { ConnectAndroidPhoneToWiFiAccessPointStepFragment() }
        }
        else {
            mStepFactories[AddProductStepModel::class.java] = { AddProductStepFragment() }
            mStepFactories[EnterProductSerialStepModel::class.java] = { EnterProductSerialStepFagment() }
            mStepFactories[ReadInstructionsStepModel::class.java] = { ReadInstructionsStepFragment() }
            mStepFactories[StartScanForApStepModel::class.java] = { StartScanForApStepFragment() }
            mStepFactories[ScanningForApStepModel::class.java] = { ScanningForApStepFragment() }
            mStepFactories[ManualConnectAPStepModel::class.java] = { ManualConnectAPStepFragment() }
            mStepFactories[WifiRetrivingListStepModel::class.java] = { WifiRetrivingListStepFragment() }
            mStepFactories[WifiFoundStepModel::class.java] = { WifiFoundStepFragment() }
            mStepFactories[WifiEnterHiddenNetworkStepModel::class.java] = { WifiEnterHiddenNetworkStepFragment() }
            mStepFactories[WifiConnectingStepModel::class.java] = { WifiConnectingStepFragment() }
            mStepFactories[WifiErrorStepModel::class.java] = { WifiErrorStepFragment() }

            mStepFactories[EnterPlantRegistrationStepModel::class.java] = { EnterPlantRegistrationStepFragment() }
            mStepFactories[EnterPlantDataStepModel::class.java] = { EnterPlantDataStepFragment() }
            mStepFactories[GatewayRegistrationStepModel::class.java] = { GatewayRegistrationStepFragment() }
            mStepFactories[CompletedGatewayRegistrationStepModel::class.java] = { CompletedGatewayRegistrationStepFragment() }
            mStepFactories[AssistanceAskGwRegistrationStepModel::class.java] = { AssistanceAskGwRegistrationStepFragment() }
            mStepFactories[AssistanceGatewayRegistrationStepModel::class.java] = { AssistanceGatewayRegistrationStepFragment() }
            mStepFactories[ErrorGatewayRegistrationStepModel::class.java] = { ErrorGatewayRegistrationStepFragment() }
        }

    }

    private inline fun <reified TModel : WizStepModel> register (noinline factory: () -> IWizStepFragmentOfT<TModel>) {
        mStepFactories[TModel::class.java] = factory as () -> IWizStepFragment
    }

    /**
     * Returns true only when the caller extra equals TActivity's qualified name. If the extra is
     * missing, the null does not match and the result is false.
     */
    private inline fun <reified TActivity : Activity> isCalledBy(): Boolean {
        val calledBy = intent.getStringExtra(IntentKeys.callerType)
        return TActivity::class.qualifiedName == calledBy
    }

    /**
     * The companion implements KoinComponent so that inject works outside an instance, for the
     * static helpers below.
     */
    companion object : KoinComponent {

        /**
         * The wizard helper's createContext is passed as a factory to WiFiConfigWizard.create in
         * startMe.
         */
        internal val msWizardHelper : WiFiConfigWizardHelper by inject()

        // Runs the activity's inherited onBackPressed, as the abort confirmation does
        internal fun onBackPressedFinish(activity: WifiConfigWizardActivity) = activity.superOnBackPressed()

        /**
         * Aborts and clears any running wizard before creating a new one, so two wizards never
         * overlap through this entry point.
         */
        fun startMe(context: Context, useOldCfg : Boolean = false, reConfigureWifi : Boolean = false) {
            WiFiConfigWizard.current?.let {
                it.abort()
                WiFiConfigWizard.current = null
            }

            WiFiConfigWizard.create({ msWizardHelper.createContext() }, useOldCfg, reConfigureWifi)

            val intent = Intent(context, WifiConfigWizardActivity::class.java)
            // SINGLE_TOP reuses an instance already on top instead of stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

            if (context !is Activity) {
                // This assigns the flags rather than adding to them, so a non-Activity caller gets
                // NEW_TASK alone, which Android requires to start an activity from outside an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Records who launched the wizard; handleWizardAborted uses it to return straight to
            // CommunicationErrorActivity.
            intent.putExtra(IntentKeys.callerType, context::class.qualifiedName)

            (theActivityManager.value.getCurrentActivity() ?: context).startActivity(intent)
        }

        /**
         * lazy wraps Koin's inject, which is itself a Lazy, so startMe reads
         * theActivityManager.value to get the manager. It starts from the current activity when
         * one is known and otherwise from the given context.
         */
        private val theActivityManager: Lazy<MyActivityManager> by lazy { inject<MyActivityManager>() }

        /**
         * Callback for the Wi-Fi settings screen started in enableOrDisableWiFi. The result code
         * and data are ignored. mTcs is read and cleared before it is completed, so a later call
         * finds null and completes nothing. It assumes the receiver is this activity and fails the
         * cast otherwise.
         */
        internal fun onActionWifiResult(resultCode: Int?, data: Intent?, receiver: Activity?) {

            with(receiver as WifiConfigWizardActivity) {

                val tcs = mTcs
                mTcs = null

                tcs?.trySetResult(Unit)
            }
        }
    }

    /**
     * Pending completion for an enableOrDisableWiFi call. onActionWifiResult in the companion
     * reaches it and clears it.
     */
    var mTcs: TaskCompletionSource<Unit>? = null


    // -----------------------------------------------------------------

    private lateinit var binding: WificfgWifiConfigurationWizardBinding

    // -----------------------------------------------------------------
    // Per-Activity service providers

    private val fakeWiFiConfigProvider by inject<FakeWiFiConfigProvider>()

    /**
     * This activity is installed as this manager's wiFiEnabler only between onStart and onStop.
     */
    private val wiFiManager by inject<IWiFiManager>()

    private val wiFiConfigManager by inject<IWiFiConfigManager>()

    private val gwRegistrationProxy by inject<IGwRegistrationProxyAdapter>()

    private val mobileAppProxy by inject<IMobileAppProxy>()

    /**
     * Used only for the sign-out route in handleWizardAborted.
     */
    private val authService by inject<IAuthService>()

    /**
     * Refreshed in onCreate with the plant for the current gateway.
     */
    private val plantService by inject<IPlantService>()

    /**
     * Created in onCreate. Step-change messages pass through it, and it is paused and resumed with
     * the activity.
     */
    private var mPauseHandler: PauseHandlerDelegate? = null
    /**
     * Keyboard detector that is fed from onGlobalLayout and created only after the wizard check in
     * onCreate.
     */
    private var mDetector: KeyboardVisibilityDetectorOfT<WifiConfigWizardActivity>? = null
    private var mCancellationTokenSource: Job? = null

    // -----------------------------------------------------------------

    override val ignoreOperationFailed: Boolean
        get() = true

    /**
     * Base-class switches fixed for this screen: no blocking-error check on start and no data
     * synchronization.
     */
    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val dataSynchronizationEnabled: Boolean
        get() = false

    // -----------------------------------------------------------------

    fun setToolbarTitle(title: String) {
        this.setActionBarTitle(title)
    }

    fun _setBackButtonVisible(isVisible: Boolean) {
        this.setBackButtonVisible(isVisible)
    }

    /**
     * Loads the fragment for the wizard's current step. The old fragment is removed and the new
     * one added in two separate transactions. Commits are queued in order, so the removal runs
     * before the add. It returns without touching fragments when no wizard exists.
     */
    fun loadStep() {

        val wizard = WiFiConfigWizard.current ?: return

        // If navigating with back button step fragment may still be in the stack
        // In this case remove the fragment before loading new step fragment
        val trans = supportFragmentManager.beginTransaction()

        supportFragmentManager.findFragmentByTag(kStepTag)?.let { trans.remove(it) }
        trans.commit()

        // With no current step, the old fragment has already been queued for removal, so the
        // container is left empty.
        val step = wizard.currentStep ?: return
        // Fails when the step has no model or its model class has no registered factory.
        val factory = mStepFactories[step.model!!.javaClass]!!

        val trans2 = supportFragmentManager.beginTransaction()
        val newF = factory()
        // Only the old configuration sets the toolbar title here: plant registration steps get the
        // registration title and all other steps get the Wi-Fi title.
        if(useOldCfg)
            if(newF.isProductRegistrationStep) {
               val title = getString(R.string.plantRegistrationTitle)
               setActionBarTitle(title)
           }
            else {
               val title = getString(R.string.wifiConfigurationTitle)
               setActionBarTitle(title)
           }

        // replace current step fragment with the new
        trans2.add(R.id.wizStepContainer, newF.getTheFragment(), kStepTag)
        trans2.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        binding = DataBindingUtil.setContentView(this, R.layout.wificfg_wifi_configuration_wizard)

        super.onCreate(savedInstanceState)

        // Log screen class name
        screenClassName.wifiConfigWizard.let { this.logScreenClass(it) }

        // Refreshes the current plant and the country cache in the background. This is launched
        // before the wizard check, and lifecycleScope cancels it if the activity is destroyed.
        lifecycleScope.launch {
            val plant = database.plantRealm.get(appState.currentGatewayId)
            plantService.myPlants(appState.authToken, plant)
            CountryCache.ensureReadAsync()
        }

        // Created before the early return, so the handler exists whenever onResume or onPause call
        // it.
        mPauseHandler = PauseHandlerDelegate({ handleMessage(it) })

        // Without a running wizard there is nothing to show, so the activity closes before the
        // toolbar and keyboard detector are set up.
        if (WiFiConfigWizard.current == null) {
            finish()
            return
        }

        val toolbar = binding.toolbar.toolbar
        this.setToolbarAsActionBar(toolbar)
        mDetector = KeyboardVisibilityDetector.create(this)
    }

    /**
     * Called by the pause handler. Message codes other than loadStep are ignored.
     */
    internal fun handleMessage(msg: Message) {
        when (msg.what) {
            MessageWhat.loadStep -> { // Load the next step
                loadStep()
            }
        }
    }

    private suspend fun fetchMobileDebugPropsLoopAsync(cancellationToken: CancellationToken) {

        try {
            while (!cancellationToken.isCancellationRequested()) {
                fetchMobileDebugProps()

                delay(3000)
            }
        }
        catch(ex: TaskCanceledException) {
            LoggerUtils.error(TAG, "fetchMobileDebugPropsLoopAsync canceled: ${ex.message}")
        }
        catch(ex: Exception) {
            LoggerUtils.error(TAG, "fetchMobileDebugPropsLoopAsync exception: ${ex.message}")
        }
    }

    private suspend fun fetchMobileDebugProps() {

        LoggerUtils.info(TAG, "FETCHING MOBILE DEBUG PROPS")

        val mobileDebugPropsDto :  MobileDebugPropertiesDto?

        try {
            val result =  mobileAppProxy.mobileDebugProperties()

            if (!result.success) {
                return
            }

            mobileDebugPropsDto = result.result
        }
        catch(ex: InternetUnreachableException) {
            LoggerUtils.error(TAG, "Internet unreachable")
            return
        }

        val fakeWifiManager = wiFiManager as? IFakeWiFiManager

        fakeWifiManager?.let {

            it.gatewayMacAddressRetrieved = mobileDebugPropsDto!!.gatewayMacRetrieved
            it.accessPointFound = mobileDebugPropsDto.accessPointFound
            it.connectionToAccessPointSucceeded = mobileDebugPropsDto.connectionToAccessPointSucceeded
        }

        val mockGwRegistrationProxyAdapter = gwRegistrationProxy as? MockGwRegistrationProxyAdapter

        mockGwRegistrationProxyAdapter?.let {

            it.succeeded = mobileDebugPropsDto!!.gatewayRegistrationSucceeded
        }
    }

    /**
     * Connects this activity to the running wizard each time it becomes visible.
     */
    override fun onStart() {
        super.onStart()

        wiFiManager.wiFiEnabler = this

        val wizard = WiFiConfigWizard.current ?: return

        // The rewind request is cleared in both configurations but acted on only in the old one.
        if (WiFiConfigWizard.rewindRequired) {
            WiFiConfigWizard.rewindRequired = false
            if(useOldCfg)
                wizard.rewind()
        }

        // Reload the step if the existing step fragment doesn't show the current wizard step
        val stepFragment = supportFragmentManager.findFragmentByTag(kStepTag) as? IWizStepFragment
        // If no step fragment exists yet, nothing is loaded here, and the fragment appears when
        // the wizard reports a step change.
        stepFragment?.let {
            val step = wizard.currentOrStartStep!!
            // A fragment kept from an earlier start may show a step the wizard has since left
            // while the callbacks were detached. In that case the step is reloaded.
            if (!it.hasModel(step.model!!)) {
                loadStep()
            }
        }

        // Callbacks are attached before start, so events raised while starting reach this
        // activity. The aborted handler asserts that the reason step is not null.
        wizard.stepChanged = ::handleWizardStepChanged
        wizard.finished = ::handleWizardFinished
        wizard.aborted = { handleWizardAborted(it!!) }
        wizard.beforeLeavingStep = ::handleWizardBeforeLeavingStep
            wizard.start()
    }

    override fun onStop() {
        super.onStop()

        // Detaching while stopped means wizard events during that time are dropped, which is why
        // onStart compares the shown fragment with the current step.
        wiFiManager.wiFiEnabler = null

        WiFiConfigWizard.current?.let {
            it.stepChanged = null
            it.finished = null
            it.aborted = null
            it.beforeLeavingStep = null
        }
    }

    override fun onResume() {
        super.onResume()

        mPauseHandler?.resume()
    }

    override fun onPause() {
        super.onPause()

        mPauseHandler?.pause()
    }

    /**
     * Runs the wizard's back command when it is enabled. Otherwise the outcome depends on the
     * current step type: AddProductStep and CompletedGatewayRegistrationStep close without asking,
     * and WifiErrorStep and every other step ask for confirmation first.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val wizard = WiFiConfigWizard.current
        if (wizard == null) {
            super.onBackPressed()
            return
        }

        // Evaluated first so that enabled() reflects the current step.
        wizard.back.evaluate()
        if (wizard.back.enabled()) {
            wizard.back.execute()
        }
        else if(wizard.currentStep is AddProductStep) {

            // Close the wizard
            WiFiConfigWizard.current = null
            finish()

        } else if(wizard.currentStep is CompletedGatewayRegistrationStep) {
            // Close the wizard
            WiFiConfigWizard.current = null
            finish()
        }
        else if(wizard.currentStep is WifiErrorStep) {
            // On the error step, confirming only aborts the wizard. Leaving the screen is then
            // handled by handleWizardAborted through the aborted callback.
            val yesCaption = getString(R.string.ok)
            val noCaption = getString(R.string.cancel)

            val confirmMsg = getString(R.string.msgConfirmAbortProductConfiguration)
            val title = getString(R.string.wifiConfigurationTitle)

            // Alert user that the app is exiting plant configuration
            messageBox.showConfirm(
                this, confirmMsg,
                { wizard.abort() },
                {}, title, yesCaption, noCaption)
        }
        else {
            val yesCaption = getString(R.string.ok)
            val noCaption = getString(R.string.cancel)

            val confirmMsg = getString(R.string.msgConfirmAbortProductConfiguration)
            val title = getString(R.string.wifiConfigurationTitle)

            // Alert user that the app is exiting plant configuration
            messageBox.showConfirm(
                this, confirmMsg,
                {
                    // Here the abort is followed by the inherited back handling. Choosing cancel
                    // runs an empty action and keeps the wizard at the same step.
                    wizard.abort()
                    super.onBackPressed()
                },
                {}, title, yesCaption, noCaption)
        }
    }

    /**
     * Gives the companion's onBackPressedFinish access to the inherited back behavior.
     */
    @Suppress("DEPRECATION")
    internal fun superOnBackPressed() = super.onBackPressed()

    /**
     * Logs a dump of the step model before the wizard leaves that step, or "empty model" when the
     * step has none.
     */
    private fun handleWizardBeforeLeavingStep(step: IWizStep) {
        val model = step.model
        val dump = model?.let { WizStepModelHelper.dumpMe(it) } ?: "empty model"
        LoggerUtils.debug(TAG, dump)

    }

    private fun handleWizardStepChanged(direction: eWizDirection) {
        // The direction is ignored. The step is loaded through the pause handler's message instead
        // of directly, so loadStep runs from handleMessage.
        mPauseHandler?.sendMessage(mPauseHandler!!.obtainMessage(MessageWhat.loadStep))
    }

    /**
     * Clears the wizard and chooses where to go. A CommunicationErrorActivity caller simply
     * finishes. Old configuration, no remembered login, no plants and not Cat signs out and goes
     * to login. Any other case with a login model that is remembered, Cat or using the new
     * configuration goes to the splash screen. Otherwise it goes to login.
     */
    private fun handleWizardAborted(reason: IWizStep) {
        WiFiConfigWizard.current = null

        if(isCalledBy<CommunicationErrorActivity>()) {
            finish()
            return
        }

        val loginModel = database.loginRealm.tryGetMostRecent()

        if(loginModel != null && (loginModel.rememberMe() || !useOldCfg || loginModel.isCat())) {
            // This branch can be taken only in the old configuration. For example, with rememberMe
            // true, zero stored plants and isCat false, it signs out instead of opening the splash
            // screen.
            if(database.plantRealm.getAll().count() == 0 && useOldCfg && !loginModel.isCat()) {
                // finish waits until the suspending sign-out returns, so the activity stays open
                // while the sign-out runs.
                lifecycleScope.launch {
                    authService.signOut(false)
                    LoginActivity.startMe(this@WifiConfigWizardActivity)
                    finish()
                }
            } else {
                SplashScreenActivity.startAsRoot(this, true)
                finish()
            }
            return
        }

        LoginActivity.startMe(this)
        finish()
        return
    }

    /**
     * Routes to the guide of the product whose serial was entered. The heating plant table is
     * searched before the water plant table. If neither holds the serial, there is no navigation
     * and the activity just finishes.
     */
    private fun handleWizardFinished(models: List<WizStepModel>) {

        // Takes the first model that carries a gateway serial, in the order the wizard reports its
        // models.
        val modelWithSerial = models.filterIsInstance<IWizStepModelWithSerial>().firstOrNull()

        val loginModel = database.loginRealm.tryGetMostRecent()

        if(modelWithSerial != null && loginModel != null && !loginModel.isCat()) {
            val gwSerial = modelWithSerial.gatewaySerial
            // Fails when the serial or its value is null.
            val tryGetPlant = database.plantRealm.tryGetBySerial(gwSerial?.value!!)

            when {
                tryGetPlant != null -> {
                    appState.setCurrentGatewayId(tryGetPlant.gatewayId, eProductType.Hea)
                    GuideActivity.startAsRoot(this, tryGetPlant.gatewayId)
                }
                else -> {
                    val tryGetHrv = database.whePlantRealm.tryGetBySerial(gwSerial.value!!)
                    if(tryGetHrv != null) {
                        appState.setCurrentGatewayId(tryGetHrv.gatewayId, eProductType.Whe)
                        GuideActivity.startAsRoot(this, tryGetHrv.gatewayId)
                    }
                }
            }
        } else if(loginModel != null && loginModel.isCat()) {
            // Cat logins always return to the splash screen. Without any login model, the activity
            // only finishes.
            SplashScreenActivity.startAsRoot(this, true)
        }

        // Close the wizard
        WiFiConfigWizard.current = null

        finish()
    }

    /**
     * Looks up the fragment by container id rather than by tag. A fragment that does not handle
     * SSID taps ignores them.
     */
    override fun onSsidClick(ssid: String) {

        // Communicate to wizard step fragment the Wifi SSID selected by the user
        val stepFragment =
            supportFragmentManager.findFragmentById(R.id.wizStepContainer) as? ISsidClickHandler

        stepFragment?.onSsidClick(ssid)
    }

    override fun onGlobalLayout() {
        mDetector?.onGlobalLayout()
    }

    /**
     * Only step fragments that implement the listener receive the keyboard state, and it is
     * dropped otherwise.
     */
    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {

        // Communicate to wizard step fragment the Keyboard is on/off
        val stepFragment =
            supportFragmentManager.findFragmentById(R.id.wizStepContainer) as? IKeyboardVisibilityChangedListener

        stepFragment?.onKeyboardVisibilityChanged(isVisible)
    }

    /**
     * Copies the map's position and address into the GPS fields of the current step model for the
     * two location steps. Every other step, or a missing model, ignores the update.
     */
    override fun onChanged(value: MapsFragment.MyState) {

        val wizard = WiFiConfigWizard.current ?: return

        val currentStep = wizard.currentStep

        when(currentStep) {
            is EnterPlantGpsCoordsStep -> {
                currentStep.modelOfT.let {
                    it?.longitude?.value = value.longitude
                    it?.latitude?.value = value.latitude
                    it?.country?.value = value.country
                    it?.admin1?.value = value.admin1
                    it?.admin2?.value = value.admin2
                    it?.city?.value = value.city
                    it?.postalCode?.value = value.postalCode
                    it?.street?.value = value.street
                }
            }
            is EnterPlantRegistrationStep -> {
                currentStep.modelOfT.let {
                    it?.longitude?.value = value.longitude
                    it?.latitude?.value = value.latitude
                    it?.country?.value = value.country
                    it?.admin1?.value = value.admin1
                    it?.admin2?.value = value.admin2
                    it?.city?.value = value.city
                    it?.postalCode?.value = value.postalCode
                    it?.street?.value = value.street
                }
            }
        }
    }

    /**
     * Disabling completes at once without any action. Enabling opens the system Wi-Fi settings and
     * suspends until the settings result or a Wi-Fi state broadcast completes the shared
     * completion source. The wizard is then brought back to the front, and the completed task is
     * returned.
     */
    override suspend fun enableOrDisableWiFi(enable: Boolean) : Deferred<Unit>{
        if(!enable) {
            return CompletableDeferred<Unit>(Unit)
        }

        val tcs = TaskCompletionSource<Unit>()
        mTcs = tcs

        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Uses the base class's callback overload of startActivityForResult, which passes the
        // result on to the companion's onActionWifiResult.
        this.startActivityForResult(intent) { resultCode, data, activity ->
            onActionWifiResult(resultCode, data, activity)
        }

        val intentFilter : IntentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)

        val wiFiStateChangedBroadcastReceiver = WiFiStateChangedBroadcastReceiver()
        // The receiver gets the same completion source, so whichever event comes first resumes the
        // wait.
        wiFiStateChangedBroadcastReceiver.taskCompletionSource.value = mTcs
        this.applicationContext.registerReceiver(wiFiStateChangedBroadcastReceiver, intentFilter)

        // Wait until the Wi-Fi settings screen returns or the Wi-Fi state changes
        try {
            tcs.task.await()
        } finally {
            // Unregistering in finally also runs when the wait is cancelled or fails, so the
            // receiver never outlives the call.
            this.applicationContext.unregisterReceiver(wiFiStateChangedBroadcastReceiver)
        }

        val appWizardIntent = Intent(this@WifiConfigWizardActivity, WifiConfigWizardActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP brings back the existing wizard instance and closes
        // anything above it, such as the settings screen if it is still open.
        appWizardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(appWizardIntent)

        return tcs.task
    }
}
