/*
 * Runs a Wi-Fi configuration wizard for the time-of-use flow and shows each wizard step as a
 * fragment chosen by the class of the step's model. The companion's startMe aborts any running
 * wizard, stores a new one in WiFiConfigWizard.current and launches the activity. onStart attaches
 * callbacks to that shared wizard and starts it, and onStop detaches them again. A step change is
 * posted as a message through a handler that onResume and onPause resume and pause, and
 * handleMessage then calls loadStep to swap fragments. Back presses, SSID clicks and keyboard
 * changes go to the wizard or the current step fragment, and the activity also acts as Wi-Fi
 * enabler by opening the system Wi-Fi settings.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.android.databinding.WiFiConfigTouActivityBinding
import com.mimerio.aristonnet.android.helper.KeyboardVisibilityDetector
import com.mimerio.aristonnet.android.helper.KeyboardVisibilityDetectorOfT
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WiFiStateChangedBroadcastReceiver
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment.FailureTouStepFragment
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment.ScanningForApStepTouFragment
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment.StartScanForApStepTouFragment
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.fragment.SuccessTouStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ISsidClickHandler
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiEnabler
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizardHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.FailureTouStepViewModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApTouStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SuccessTouStepViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Log tag used by every LoggerUtils call in this class.
 */
private const val TAG = "WiFiCfgTouActivity"

class WiFiConfigTouActivity : FragmentActivityBase(),  ISsidClickHandler, ViewTreeObserver.OnGlobalLayoutListener, IKeyboardVisibilityChangedListener, IWiFiEnabler {

    /**
     * Message codes that handleMessage understands; loadStep is the only one, and
     * handleWizardStepChanged is what posts it.
     */
    object MessageWhat {
        const val loadStep = 2
    }

    /**
     * Extra key under which startMe stores the qualified class name of the starting context.
     */
    private object IntentKeys {
        const val callerType = "caller"
    }

    /**
     * Inflated in onCreate before super.onCreate runs.
     */
    private lateinit var binding: WiFiConfigTouActivityBinding
    /**
     * Created in onCreate and bound to handleMessage; onResume and onPause resume and pause it.
     */
    private lateinit var mPauseHandler: PauseHandlerDelegate

    /**
     * Keyed by the exact runtime class of a step model. loadStep looks up model.javaClass, so a
     * subclass of a registered model class finds no factory.
     */
    private val mStepFactories = mutableMapOf<Class<*>, () -> IWizStepFragment>()
    private val wiFiManager: IWiFiManager by inject()
    private val wiFiConfigManager: IWiFiConfigManager  by inject()
    private val gwRegistrationProxy: IGwRegistrationProxyAdapter by inject()
    private val mobileAppProxy: IMobileAppProxy by inject()
    /**
     * Gates the action-bar title update in loadStep and the rewind in onStart; it starts as false.
     */
    private var useOldCfg = false
    /**
     * Pending completion for enableOrDisableWiFi, set there and taken and cleared by
     * onActionWifiResult.
     */
    private var mTcs: TaskCompletionSource<Unit>? = null

    private var mCancellationTokenSource : Job? = null
    private var mDetector: KeyboardVisibilityDetectorOfT<WiFiConfigTouActivity>? = null

    /**
     * Read once at construction from the most recent login. It decides whether the start-scan step
     * gets a factory and how a confirmed abort in onBackPressed leaves the screen.
     */
    var isRoleTou : Boolean = false

    /**
     * Runs at construction, before onCreate, so the factory map is filled before any step loads.
     */
    init {
        isRoleTou =  database.loginRealm.tryGetMostRecent()?.isTou() ?: false
        if (isRoleTou){

            register<StartScanForApTouStepModel> { StartScanForApStepTouFragment() }
        }
        register<ScanningForApTouStepModel> { ScanningForApStepTouFragment() }
        register<SuccessTouStepViewModel> { SuccessTouStepFragment() }
        register<FailureTouStepViewModel> { FailureTouStepFragment() }

    }

    // Registers the fragment factory under the step model class it displays
    private inline fun <reified TModel: WizStepModel> register(noinline factory: () -> IWizStepFragmentOfT<TModel>) {
        // The reified type argument supplies the key, so register<SuccessTouStepViewModel> stores
        // under SuccessTouStepViewModel::class.java. Registering the same model class again
        // replaces the earlier factory.
        mStepFactories[TModel::class.java] = factory
    }

    /**
     * Replaces the step fragment in two transactions. The first removes any fragment tagged
     * stepTag, and the second adds a fresh fragment from the factory for the current step's model
     * class. With no wizard it returns at once; with no current step it returns after the old
     * fragment has already been removed.
     */
    private fun loadStep() {
        val wiz  = WiFiConfigWizard.current
        wiz ?: return

        // Both transactions use stepTag, so only a fragment this method added is removed.
        val oldStepFragment =  supportFragmentManager.findFragmentByTag(stepTag)
        supportFragmentManager.beginTransaction().apply {
            if (oldStepFragment!=null)
                remove(oldStepFragment)
            commit()
        }

        val step = wiz.currentStep ?: return
        val model = step.model
        // The model must be non-null here, and its exact class selects the factory.
        val modelType = model!!.javaClass

        val stepFactory = mStepFactories[modelType]

        supportFragmentManager.beginTransaction().apply {
            val frag : IWizStepFragment? = stepFactory?.invoke()

            if (useOldCfg){
                // Product-registration steps get the plant-registration title; every other step
                // gets the Wi-Fi configuration title.
                val titleResId = if (frag?.isProductRegistrationStep == true)
                    R.string.plantRegistrationTitle
                else
                    R.string.wifiConfigurationTitle
                setActionBarTitle(getString(titleResId))
            }
            // The fragment goes into wizStepContainer. onSsidClick, onKeyboardVisibilityChanged
            // and onRequestPermissionsResult look it up there by id.
            add(R.id.wizStepContainer, frag?.getTheFragment()!!, stepTag)
            commit()
        }
    }

    override val screenName: String get() {
            return screenClassName.wifiConfigTou
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // set before calling "super.onCreate"
        binding = DataBindingUtil.setContentView(this, R.layout.wi_fi_config_tou_activity)

        super.onCreate(savedInstanceState)
        // Created before the early finish below, so onResume and onPause always find it
        // initialised.
        mPauseHandler = PauseHandlerDelegate(::handleMessage)

        // Without a wizard created by startMe there is no step to show, so the activity closes.
        if (WiFiConfigWizard.current==null) {
            finish()
            return
        }

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)

        mDetector = KeyboardVisibilityDetector.create(this)
    }

    /**
     * Message codes other than loadStep are ignored.
     */
    internal fun handleMessage(msg: Message) {
        when (msg.what) {
            MessageWhat.loadStep -> loadStep()
        }
    }

    /**
     * Polls debug properties every 3000 ms in lifecycleScope for as long as token is active. A
     * TaskCanceledException or any other exception ends the loop after it is logged.
     */
    private fun fetchMobileDebugPropsLoopAsync(token: Job) {
        lifecycleScope.launch () {
            try {
                while (token.isActive) {
                    fetchMobileDebugProps(token)
                    delay(3000L)
                }
            }
            catch (e: TaskCanceledException) {
                LoggerUtils.error(TAG,"fetchMobileDebugPropsLoopAsync Canceled");
            }
            catch (e: Exception) {
                LoggerUtils.error(TAG,"Exception in fetchMobileDebugPropsLoopAsync: ${e.message}")
            }
        }
    }


    /**
     * Fetches the properties once. An InternetUnreachableException ends the call quietly, while
     * other exceptions reach the caller's loop.
     */
    internal suspend fun fetchMobileDebugProps(token: Job) {

        LoggerUtils.debug(TAG, "FETCHING MOBILE DEBUG PROPS")
        val result = try {
            mobileAppProxy.mobileDebugProperties()
        }
        catch (e: InternetUnreachableException) {
            return
        }

        if (result.success) {
            val debugProps: MobileDebugPropertiesDto? = result.result
        }

    }

    /**
     * Registers this activity as the Wi-Fi enabler, wires the wizard callbacks and starts the
     * wizard. onStop undoes the enabler and the callbacks, so a stopped activity receives no calls
     * from the shared wizard.
     */
    override fun onStart() {
        super.onStart()

        wiFiManager.wiFiEnabler = this@WiFiConfigTouActivity

        val wiz = WiFiConfigWizard.current
        wiz ?: return

        // The rewind flag is always cleared, but the wizard only rewinds when useOldCfg is set.
        if (WiFiConfigWizard.rewindRequired) {
            WiFiConfigWizard.rewindRequired = false
            if (useOldCfg) {
                wiz.rewind()
            }
        }

        // A fragment restored by the fragment manager may still show an older step. It is kept
        // only if it already holds the model of the current or start step; otherwise loadStep
        // replaces it. That model must be non-null whenever such a fragment exists.
        val frag = supportFragmentManager.findFragmentByTag(stepTag )
        if (frag!=null && frag is IWizStepFragment) {
            val tableStep = wiz.currentOrStartStep
            val model = tableStep?.model
            val hasModel = frag.hasModel(model!!)
            if (!hasModel)
                loadStep()
        }

        wiz.stepChanged = { handleWizardStepChanged() }
        wiz.finished = { handleWizardFinished() }
        wiz.aborted = { handleWizardAborted() }
        wiz.beforeLeavingStep = { handleWizardBeforeLeavingStep(it) }
        // The callbacks are set before start, so a step change raised during start is already
        // handled.
        wiz.start()
    }

    override fun onStop() {
        super.onStop()

        wiFiManager.wiFiEnabler = null

        val wiz = WiFiConfigWizard.current
        wiz ?: return

        wiz.stepChanged = null
        wiz.finished = null
        wiz.aborted = null
        wiz.beforeLeavingStep = null
    }

    override fun onResume() {
        super.onResume()

        mPauseHandler.resume()
    }

    override fun onPause() {
        super.onPause()

        mPauseHandler.pause()
    }


    /**
     * With no wizard the default back action runs. Otherwise the wizard's back command is
     * evaluated and executed when enabled. When it is disabled, a confirmation asks whether to
     * stop configuring. Confirming aborts and clears the wizard. A TOU-role user then gets the
     * default back action. For other users the plant's hemTouState decides: DisableNeverConfigured
     * opens setup as a non-TOU user, and any other state opens the online TOU screen. With no
     * plant data, the default back action runs.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val wiz = WiFiConfigWizard.current
        if (wiz == null) {
            super.onBackPressed()
        } else {
            // evaluate refreshes the enabled state before enabled() reads it.
            wiz.back.evaluate()
            if (wiz.back.enabled()) {
                wiz.back.execute()
            } else {
             messageBox
                 .showConfirm(
                     this,
                     getString(R.string.touPopupCloseConfigurePopupBody) ,
                     {
                         run {
                             wiz.abort()
                             WiFiConfigWizard.current = null
                             var state  : eHemTouState? = null
                                if (isRoleTou){
                                    super.onBackPressed()
                                }
                                else {
                                    // Plant data comes from wheSlpPlantDataRealm for TOU users and
                                    // from wheMedPlantDataRealm otherwise, keyed by the current
                                    // gateway id.
                                    if (appState.isTouUser()) {

                                        val whe = database.wheSlpPlantDataRealm
                                            .get(appState.currentGatewayId)
                                        state = whe?.hemTouState
                                    } else {
                                        val whe = database.wheMedPlantDataRealm
                                            .get(appState.currentGatewayId)
                                        state = whe?.hemTouState
                                    }

                                    if (state != null) {
                                        if (state == eHemTouState.DisableNeverConfigured) {
                                            SetupTimeOfUseActivity.startMeFromNotTouUser(this)
                                            finish()
                                        } else {
                                            TimeOfUseOnlineActivity.startMe(this, true)
                                            finish()
                                        }
                                    } else {
                                        super.onBackPressed()
                                    }

                            }
                         }
                     },
                     { /* Do nothing */ },
                     getString(R.string.touPopupCloseConfigurePopupTitle),
                     getString(R.string.touPopupCloseConfigureConfirm),
                     getString(R.string.touPopupCloseContinueToEdit),
                     true
                 )
            }
        }
    }

    /**
     * Handles storage permission results for the scanning step fragment in the container. If the
     * first grant result is granted, the PDF download starts and super is called. Otherwise, if a
     * storage permission was requested, the upload-tariffs popup is shown with the fragment's
     * psnForPermissions. Requests that name neither storage permission are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        var scanningForApStepFragment  = supportFragmentManager.findFragmentById(R.id.wizStepContainer)

        if((permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            (scanningForApStepFragment as? ScanningForApStepTouFragment)?.startDownloadPdf()
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
       else{
           if((permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))){
               (scanningForApStepFragment as? ScanningForApStepTouFragment)?.showPopupSucceedUploadTariffs((scanningForApStepFragment as ScanningForApStepTouFragment).psnForPermissions)
           }

       }

    }

    /**
     * Logs a dump of the step's model before the wizard leaves that step; a null model logs the
     * text null.
     */
    private fun handleWizardBeforeLeavingStep(e : IWizStep) {
        val model = e.model

        LoggerUtils.info(TAG, model?.let { WizStepModelHelper.dumpMe(it) }.toString())
    }

    /**
     * Step changes are not handled here directly. They are posted as a loadStep message through
     * mPauseHandler, and the fragment swap happens in handleMessage.
     */
    private fun handleWizardStepChanged() {
        val message = mPauseHandler.obtainMessage(MessageWhat.loadStep)
        mPauseHandler.sendMessage(message)
    }

    /**
     * Unlike handleWizardFinished, this leaves WiFiConfigWizard.current set.
     */
    private fun handleWizardAborted() {
        SetupTimeOfUseActivity.startMe(this@WiFiConfigTouActivity, true)
        finish()
    }

    private fun handleWizardFinished() {
        SetupTimeOfUseActivity.startMe(this@WiFiConfigTouActivity, true)
        WiFiConfigWizard.current = null
        finish()

    }


    /**
     * Forwards the click to the current step fragment if it implements ISsidClickHandler;
     * otherwise the click is dropped.
     */
    override fun onSsidClick(ssid: String) {
        val frag = supportFragmentManager.findFragmentById(R.id.wizStepContainer)
        val ssidClickHandler = frag as? ISsidClickHandler
        ssidClickHandler?.onSsidClick(ssid)
    }


    /**
     * The detector is null until onCreate creates it.
     */
    override fun onGlobalLayout() {
        if (mDetector != null)
            mDetector!!.onGlobalLayout()
    }

    /**
     * Forwards to the current step fragment only if it implements the listener.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        val frag = supportFragmentManager.findFragmentById(R.id.wizStepContainer)
        val keyboardListener = frag as? IKeyboardVisibilityChangedListener
        keyboardListener?.onKeyboardVisibilityChanged(visible)
    }

    fun setToolbarTitle(title : String) {
        setActionBarTitle(title)
    }

    /**
     * Exposes the base class's back-button setter to other callers.
     */
    fun _setBackButtonVisible(isVisible: Boolean) {
        super.setBackButtonVisible(isVisible)
    }


    /**
     * Disabling returns an already completed result and leaves Wi-Fi untouched. Enabling opens the
     * system Wi-Fi settings and registers a WIFI_STATE_CHANGED receiver that holds the same
     * completion source. The call suspends until either the settings result or the receiver
     * completes it. It then unregisters the receiver and brings this activity back to the front,
     * returning the task, which has completed by then.
     */
    override suspend fun enableOrDisableWiFi(enable: Boolean): Deferred<Unit> {

        if (!enable)
            return CompletableDeferred(Unit)
        val tcs = TaskCompletionSource<Unit>()
        mTcs = tcs
        startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS)) { result, output, receiver ->
            onActionWifiResult(result, output, receiver)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        val receiver = WiFiStateChangedBroadcastReceiver()
        // Because mTcs is still set at this point, the receiver and onActionWifiResult share one
        // completion source, and either of them can end the wait.
        receiver.taskCompletionSource.value = mTcs
        applicationContext.registerReceiver(receiver, intentFilter)
        try {
            tcs.task.await()
        } finally {
            // finally unregisters the receiver even if the await is cancelled, so the application
            // context does not keep it registered.
            applicationContext.unregisterReceiver(receiver)
        }
        val receiverIntent = Intent(this@WiFiConfigTouActivity, WiFiConfigTouActivity::class.java)

        // CLEAR_TOP with SINGLE_TOP brings an existing WiFiConfigTouActivity back to the front
        // instead of stacking a new one.
        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(receiverIntent)
        return tcs.task
    }
    /**
     * This screen turns off operation-failure handling, data synchronization and the
     * blocking-error check on start in the base class.
     */
    override val ignoreOperationFailed: Boolean get() = true

    override val dataSynchronizationEnabled: Boolean
    get() {
        return false
    }
    override val checkBlockingErrorsOnStart: Boolean
        get() {
            return false
        }

    companion object : KoinComponent {

        /**
         * Fixed fragment tag that loadStep and onStart use to find the step fragment.
         */
        private const val stepTag = "1E1904E7-046D-4CCA-AE80-9CDA512C3965"

        internal val msWizardHelper: WiFiConfigWizardHelper by inject()
        private val msTheActivityManager: MyActivityManager by inject()


        /**
         * Only one wizard exists at a time: any current one is aborted and cleared before
         * createForTou stores a new one, whose context comes from msWizardHelper. The activity is
         * started from the activity manager's current activity if there is one, else from the
         * given context.
         */
        fun startMe(context: Context,  base64Seasons: String,useOldCfg: Boolean = false, reConfigureWifi: Boolean = false) {

            val currentValue = WiFiConfigWizard.current
            if (currentValue != null) {
                currentValue.abort()
                WiFiConfigWizard.current = null
            }


            WiFiConfigWizard.createForTou({
                msWizardHelper.createContext()
            },useOldCfg, reConfigureWifi,base64Seasons)

            val loadHomePageIntent = Intent(context, WiFiConfigTouActivity::class.java)

            // With a non-Activity context, the flags are replaced rather
            // than combined. SINGLE_TOP is then dropped in favour of NEW_TASK.
            loadHomePageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                loadHomePageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            loadHomePageIntent.putExtra(IntentKeys.callerType, context::class.qualifiedName)
            val currentActivity = msTheActivityManager.getCurrentActivity();
            (currentActivity ?: context).startActivity(loadHomePageIntent)
        }

        /**
         * Takes mTcs and clears it before completing it, so a later call finds null and does
         * nothing. The result and output arguments are not used. receiver must be a
         * WiFiConfigTouActivity, or the cast throws.
         */
        internal fun onActionWifiResult(result: Int?, output: Intent?, receiver: Activity) {

            val tcs = (receiver as WiFiConfigTouActivity).mTcs
            receiver.mTcs = null
            tcs?.trySetResult(Unit)
        }


    }
}
