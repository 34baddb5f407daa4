/*
 * Shows the settings screen for the current plant and lets the user edit each setting. In onCreate
 * it launches one coroutine per view-model flow, and each new value goes to an updater or to a
 * method of this class that rewrites views through the binding. Clicking a row opens a child
 * editor (switch, slider, radio list, spinner list or text) through myStartActivityForResult, with
 * a companion function as the result callback. Each callback checks the result code, reads the
 * extra and passes the value to a save command of PlantSettingsViewModel. The companion field
 * quietMode is set by handleSilentModeClick before its editor opens and read by
 * onSilentModeChanged afterwards. Database events are listened to only between onStart and onStop.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import org.koin.core.component.inject
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import kotlin.Lazy
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eVmcState
import android.view.View
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel.eSingleStateCard
import android.app.Activity
import android.content.Intent
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.ThermostatInfoActivity
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.VwModelWithMessage

/**
 * Owns the binding, the view model and the injected helpers. Most view getters are internal, so
 * updater code elsewhere in the module can reach single views without touching the binding.
 */
class PlantSettingsActivity : ActivityWithDrawerBase() {
    companion object {
        /**
         * Records which silent-mode editor the last click opened, so onSilentModeChanged knows how
         * to read its result. As a companion field it belongs to no single activity instance, and
         * it keeps whatever value the most recent click wrote.
         */
        internal var quietMode: PlantSettingsViewModel.eQuietMode = PlantSettingsViewModel.eQuietMode.Default

        /**
         * Plain start with no result expected; the screen builds all of its state in onCreate.
         */
        fun startMe(activity: Activity) {
            val intent = Intent(activity, PlantSettingsActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Result callback for the antilegionella frequency slider. The sender is cast straight to
         * PlantSettingsActivity, so this callback may only be registered by this activity. If the
         * intent is null or the extra is missing, 0 is used, for example sending 0.0 to the model.
         */
        fun onFreqAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        // Any other code, such as the user backing out of the editor, leaves the model untouched.
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
        // The chosen integer is widened to a Double before saving; a slider result of 7 becomes
        // 7.0.
        self.mModel.saveAntilegionellaFreq.execute(result.toDouble())
    }

        /**
         * Result callback for the antilegionella temperature slider. Like the other slider
         * callbacks it reads the lowercase "result" key, while the switch and text callbacks read
         * "Result".
         */
        fun onTempAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
        // A result of 60 is saved as 60.0; no rounding or range check happens here, because the
        // slider was bounded when it was opened.
        self.mModel.saveAntilegionellaTemp.execute(result.toDouble())
    }

        /**
         * Result callback for the rename editor opened by handlePlantNameClick.
         */
        fun onPlantNameChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // A null intent or a missing extra gives an empty string, and that empty string is still
        // passed to savePlantName.
        val result = data?.getStringExtra("Result")?: ""
        self.mModel.savePlantName.execute(result)
    }

        /**
         * Result callback for the antilegionella switch. The new state is applied through
         * setAntilegionella inside a coroutine on lifecycleScope, so the work is cancelled if the
         * activity is destroyed.
         */
        fun onAntilegionellaChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // If the extra is missing, the current model value is reused, so nothing changes. Only a
        // null intent falls back to false.
        val result = data?.getBooleanExtra("Result", self.mModel.antilegionellaOnOff.value!!) ?: false
        // Returns without saving while the save command reports itself as not enabled, so the
        // switch result is dropped in that state.
        if(self.mModel.saveAntilegionellaOnOff.enabled().not())
            return;
        self.lifecycleScope.launch { self.setAntilegionella(result) }
    }

        /**
         * Result callback for the automatic thermoregulation switch. It follows the same steps as
         * onAntilegionellaChanged: check the code, read "Result" with the current value as
         * default, check that the command is enabled, then apply the value in a coroutine.
         */
        fun onAutoThermoChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getBooleanExtra("Result", self.mModel.isAutomaticThermoregulation.value!!) ?: false
        if(self.mModel.saveAutomaticThermoregulation.enabled().not())
            return;
        self.lifecycleScope.launch { self.setAutoThermo(result) }
    }

        /**
         * Result callback shared by the three silent-mode editors; the result layout differs for
         * each one.
         */
        fun onSilentModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return

        // quietMode was set just before the editor opened. It tells which layout the returned
        // intent has, so it selects the branch here.
        when(quietMode) {
            PlantSettingsViewModel.eQuietMode.Default -> {
                // Default editor: a plain switch whose state comes back under "Result".
                val result = data?.getBooleanExtra("Result", self.mModel.isQuiet.value!!) ?: false
                if(self.mModel.saveQuiet.enabled().not())
                    return
                self.lifecycleScope.launch { self.setSilentMode(result) }
            }
            PlantSettingsViewModel.eQuietMode.Em30 -> {
                // List values: level label, start time, end time
                val list = data?.getStringArrayListExtra("LIST_VALUES")?: arrayListOf()
                // The level comes back as its display label, so the key is found by matching the
                // label against the option values. Example: with options {1:"Low", 2:"High"} and
                // list ["High","22:00","06:00"], the key is 2. If no option has that label, first
                // throws NoSuchElementException.
                val key = self.mModel.quietLevelOptions.value!!.entries.first { it.value == list[0] }.key
                // The spinners offered "HH:mm" strings built by createQuietTimeList, and
                // TimeSpan.parseWoSeconds turns the chosen entry back into a TimeSpan; list[2]
                // gives the end time in the same way.
                val span1 = TimeSpan.parseWoSeconds(list[1])
                val span2 = TimeSpan.parseWoSeconds(list[2])
                self.lifecycleScope.launch { self.setSilentModeLevels(key, span1, span2) }
            }
            PlantSettingsViewModel.eQuietMode.Em20 -> {
                // List values: start time, end time
                val switch = data?.getBooleanExtra("SWITCH_STATE_RESULT", self.mModel.isQuiet.value!!) ?: false
                // There is no level entry for Em20, so the start time is at index 0 and the end
                // time at index 1.
                val list = data?.getStringArrayListExtra("LIST_VALUES")?: arrayListOf()
                val span1 = TimeSpan.parseWoSeconds(list[0])
                val span2 = TimeSpan.parseWoSeconds(list[1])
                self.lifecycleScope.launch { self.setSilentModeTimes(switch, span1, span2) }
            }
            else -> {}
        }
    }

        /**
         * Result callback shared by HybridModeActivity and the radio list opened in
         * handleHybridModeClick. Both deliver the selected id under RadioButtonActivity's result
         * key.
         */
        fun onHybridModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // -1 is used when the intent or the extra is missing, and it is passed to saveHybridMode
        // unchanged.
        val selectedItem = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1
        self.mModel.saveHybridMode.execute(selectedItem)
    }

        /**
         * Result callback for the VMC immediate-boost switch. Unlike the antilegionella switch,
         * both a missing extra and a null intent fall back to the current model value.
         */
        fun onVmcImmBoostChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getBooleanExtra("Result", self.mModel.isVmcImmediateBoostOn.value!!) ?: self.mModel.isVmcImmediateBoostOn.value!!
        if(self.mModel.saveVmcImmediateBoost.enabled().not())
            return
        // The value is applied through vmcImmBoostChanged, which takes the activity as an argument
        // instead of being called as a member.
        self.lifecycleScope.launch { vmcImmBoostChanged(self, result) }
    }

        /**
         * Result callback for the VMC boost switch. The current boost state is the default for
         * both a missing extra and a null intent, so either case re-sends the unchanged state.
         */
        fun onVmcBoostChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getBooleanExtra("Result", self.mModel.isVmcBoostModeOn.value!!) ?: self.mModel.isVmcBoostModeOn.value!!
        if(self.mModel.saveVmcBoost.enabled().not())
            return
        self.lifecycleScope.launch { self.setVmcBoost(result) }
    }

        /**
         * Result callback for the VMC humidity slider; a result of 55 is saved as 55.0.
         */
        fun onVmcHumidityChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
        self.mModel.saveVmcHumidity.execute(result.toDouble())
    }

        /**
         * Result callback for the VMC COV slider, read from the lowercase "result" key and saved
         * as a Double.
         */
        fun onVmcCovChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        val result = data?.getIntExtra("result", 0) ?: 0
            self.mModel.saveVmcCov.execute(result.toDouble())
    }

        /**
         * Result callback for the buffer-mode radio list.
         */
        fun onBufferModeChanged(resultCode: Int?, data: Intent?, sender: Activity?) {
        val self = sender as PlantSettingsActivity
        if (resultCode != RESULT_OK)
            return
        // bufferMode is nullable here: a null intent gives null, and a missing extra gives -1.
        // Either value is passed to saveBufferMode as it is.
        val bufferMode = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result,-1)

        self.mModel.saveBufferMode.execute(bufferMode)
    }
    }

    /**
     * Set as the first step of onCreate. Every view getter below reads through it, so touching any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlantActivityBinding

    /**
     * Assigned in onCreate from messageBox.showWait. It is internal so that code elsewhere in the
     * module can reach the dialog.
     */
    internal lateinit var waitDialog: WaitDialog

    /**
     * Resolved lazily by Koin on first use, which here is a plant-position click.
     */
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    /**
     * Used only to test whether a zone's operating mode uses a flow offset temperature when the
     * virtual-zone rows are shown or clicked.
     */
    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    internal val fontManager: IFontManager by inject()

    /**
     * Built directly with its constructor, so each activity instance, including one recreated
     * after a configuration change, gets its own model and starts its flows afresh.
     */
    internal val mModel: PlantSettingsViewModel = PlantSettingsViewModel()

    /**
     * The view getters from here on hold no state. Each call reads binding again, so they are
     * valid only after onCreate has set it.
     */
    internal val lytApplianceState: ViewGroup
        get() = binding.lytApplianceState

    internal val lytOpHistory: ViewGroup
        get() = binding.lytOpHistory

    /**
     * The state cards live in the included plantSettingsStates layout, not at the binding's top
     * level.
     */
    private val cardResistanceState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardResistanceState

    private val cardFlameState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardFlameState

    private val cardHeatingPumpState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardHeatingPumpState

    private val cardVmcState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardVmcState

    /**
     * Single card used in place of the separate state cards when setLytStates finds exactly one
     * device.
     */
    private val singleCardState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.singleCardState

    internal val lytAutoThermoregulation: ViewGroup
        get() = binding.lytAutoThermoregulation

    internal val txtAutoThermoregulation: TextView
        get() = binding.txtAutoThermoregulation

    internal val txtPlantName: TextView
        get() = binding.txtPlantName

    private val lytPlantName: ViewGroup
        get() = binding.lytPlantName

    internal val txtHybridMode: TextView
        get() = binding.txtHybridMode

    internal val lytHybridMode: ViewGroup
        get() = binding.lytHybridMode

    internal val txtSilentMode: TextView
        get() = binding.txtSilentMode

    internal val lytSilentMode: ViewGroup
        get() = binding.lytSilentMode

    internal val txtVmcBoostMode: TextView
        get() = binding.txtVmcBoostMode

    internal val lytVmcBoostMode: ViewGroup
        get() = binding.lytVmcBoostMode

    internal val txtVmcCov: TextView
        get() = binding.txtVmcCov

    internal val lytVmcCov: ViewGroup
        get() = binding.lytVmcCov

    internal val txtVmcHumidity: TextView
        get() = binding.txtVmcHumidity

    internal val lytVmcHumidity: ViewGroup
        get() = binding.lytVmcHumidity

    internal val txtVmcImmediateBoostMode: TextView
        get() = binding.txtVmcImmediateBoostMode

    internal val lytVmcImmediateBoostMode: ViewGroup
        get() = binding.lytVmcImmediateBoostMode

    internal val lytAntilegionella: ViewGroup
        get() = binding.lytAntilegionella

    internal val txtAntilegionella: TextView
        get() = binding.txtAntilegionella

    internal val lytBufferMode: ViewGroup
        get() = binding.lytBufferMode

    internal val txtBufferMode: TextView
        get() = binding.txtBufferMode

    internal val lytFreqAntilegionella: ViewGroup
        get() = binding.lytFreqAntilegionella

    internal val txtFreqAntilegionella: TextView
        get() = binding.txtFreqAntilegionella

    internal val lytTempAntilegionella: ViewGroup
        get() = binding.lytTempAntilegionella

    internal val txtTempAntilegionella: TextView
        get() = binding.txtTempAntilegionella

    private val lytZonesName: ViewGroup
        get() = binding.lytZonesName

    private val lytPlantPosition: ViewGroup
        get() = binding.lytPlantPosition

    internal val swipeGesture: SwipeRefreshLayout
        get() = binding.swipeGesture

    private val lytResetStatistics: ViewGroup
        get() = binding.lytResetStatistics

    private val lytSendErrorReport: ViewGroup
        get() = binding.lytSendErrorReport

    private val lytAdvancedSettings: ViewGroup
        get() = binding.lytAdvancedSettings

    private val lytAdvancedInfoOverlay: TextView
        get() = binding.lytAdvancedInfoOverlay

    private val lytAdvancedInfo: ViewGroup
        get() = binding.lytAdvancedInfo

    private val lytErrorHistory: ViewGroup
        get() = binding.lytErrorHistory

    private val lytVirtualZonesSettings: ViewGroup
        get() = binding.lytVirtualZonesSettings

    internal val txtVirtualTempTitle: TextView
        get() = binding.txtVirtualTempTitle

    internal val txtVirtualTempSubtitle: TextView
        get() = binding.txtVirtualTempSubtitle

    private val lytVirtualZonesManagement: ViewGroup
        get() = binding.lytVirtualZonesManagement

    /**
     * The pressure card sits at the binding's top level, not inside plantSettingsStates with the
     * other state cards.
     */
    internal val cardPressureState: androidx.cardview.widget.CardView
        get() = binding.cardPressureState

    internal val lytAutoThermoTempSettings: ViewGroup
        get() = binding.lytAutoThermoTempSettings


    /**
     * Lazy handles from Koin's inject(); nothing is resolved until their value is read.
     */
    private val googlePlayServicesHelperDelegate: Lazy<GooglePlayServicesHelper> = inject()

    private val virtualZonesHelperDelegate: Lazy<IVirtualZonesHelper> = inject()

    private val fontManagerDelegate: Lazy<IFontManager> = inject()

    /**
     * The type is inferred from the binding field.
     */
    internal val txtAutoThermoTempTitle get() = binding.txtAutoThermoTempTitle

    internal val txtAutoThermoTempSubtitle get() = binding.txtAutoThermoTempSubtitle

    private val lytErrorNotificationSettings: ViewGroup get() = binding.lytErrorNotificationSettings

    private val lytUnitOfMeasurement: ViewGroup get() = binding.lytUnitOfMeasurement

    internal val profileManagementEntryUserSettingsSubTitle: TextView get() = binding.profileManagementEntryUserSettingsSubTitle

    /**
     * Screen identifier reported by the base class.
     */
    override val screenName: String
        get() = screenClassName.plantSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate, so the getters already work if the base
        // class reaches them during its own onCreate.
        binding = DataBindingUtil.setContentView(this, R.layout.plant_activity)

        super.onCreate(savedInstanceState)

        // to init the drawer
        setToolbarWithDrawer()

        // set the title of the toolbar (status bar)
        setAndShowToolbarTitle(getString(R.string.plantSettingsTitle))

        // to show the wait dialog the first time
        waitDialog = FragmentActivityBase.messageBox.showWait(this, CancellationTokenSource())

        // features of the current plant
        val db = database.plantFeaturesRealm
        val allFeatures = db.getOrDefault(appState.currentGatewayId)
        // isAtPlant is true when the plant has Em30; it selects the level-based silent-mode text
        // further down.
        val isAtPlant = allFeatures.hasEm30
        // isLS11 is true for a commercial GSWH alone on the bus; it hides the advanced-info row
        // and its overlay.
        val isLS11 = allFeatures.isGSWHCommercialAloneOnBus

        // Each flow gets its own coroutine on lifecycleScope, which lives until the activity is
        // destroyed, not just until it stops. collectLatest cancels a handler still running when a
        // newer value arrives, so only the latest value reaches the views.
        lifecycleScope.launch {
            mModel.userMessage.mutableFlow.collectLatest { showUserMessage(this@PlantSettingsActivity, it) }
        }

        lifecycleScope.launch {
            // Visibility of the resistor card is handled apart from its on/off value, which has
            // its own collector below.
            mModel.isResistorOn.isVisible.mutableFlow.collectLatest { ResistorStateCardsVisibility(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            // The icon count from the model goes to PlantSettingsLytStatesUpdater.
            mModel.iconCount.mutableFlow.collectLatest { PlantSettingsLytStatesUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.vmcState.isVisible.mutableFlow.collectLatest { vmcStateCardChanged(it) }
        }

        lifecycleScope.launch {
            mModel.vmcState.mutableFlow.collectLatest { VmcStateUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.vmcCov.isVisible.mutableFlow.collectLatest { VmcCovVisibility(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.vmcCov.mutableFlow.collectLatest {
                VmcCovText(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.vmcHumidity.isVisible.mutableFlow.collectLatest { VmcHumidityVisibility(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.vmcHumidity.mutableFlow.collectLatest {
                VmcHumidityText(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.isVmcBoostModeOn.mutableFlow.collectLatest { updateVmcBoostModeText(this@PlantSettingsActivity, it) }
        }

        lifecycleScope.launch {
            mModel.isVmcBoostModeOn.isVisible.mutableFlow.collectLatest {
                updateVmcBoostModeVisibility(this@PlantSettingsActivity, it)
            }
        }

        lifecycleScope.launch {
            mModel.isVmcImmediateBoostOn.mutableFlow.collectLatest {
                updateVmcImmediateBoostModeText(this@PlantSettingsActivity, it)
            }
        }

        lifecycleScope.launch {
            mModel.isVmcImmediateBoostOn.isVisible.mutableFlow.collectLatest {
                updateVmcImmediateBoostModeVisibility(this@PlantSettingsActivity, it)
            }
        }

        lifecycleScope.launch {
            // The emitted value is not passed on: updateResistorState receives only the activity.
            mModel.isResistorOn.mutableFlow.collectLatest { updateResistorState(this@PlantSettingsActivity) }
        }

        lifecycleScope.launch {
            mModel.isFlameOn.isVisible.mutableFlow.collectLatest { updateFlameVisibility(this@PlantSettingsActivity, it) }
        }

        lifecycleScope.launch {
            // As with the resistor, only the activity is passed, not the flame value.
            mModel.isFlameOn.mutableFlow.collectLatest { updateFlameState(this@PlantSettingsActivity) }
        }

        lifecycleScope.launch {
            mModel.isHeatingPumpOn.isVisible.mutableFlow.collectLatest { updateHeatingPumpVisibility(this@PlantSettingsActivity, it) }
        }

        lifecycleScope.launch {
            mModel.isAutomaticThermoregulation.isVisible.mutableFlow.collectLatest {
                updateAutoThermoregulationVisibility(this@PlantSettingsActivity, it)
            }
        }

        lifecycleScope.launch {
            mModel.hybridMode.isVisible.mutableFlow.collectLatest { updateHybridModeVisibility(this@PlantSettingsActivity, it) }
        }

        lifecycleScope.launch {
            // Unlike the resistor and flame collectors, the heating-pump value itself is passed to
            // its updater.
            mModel.isHeatingPumpOn.mutableFlow.collectLatest { HeatingPumpStateCard(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.isQuiet.isVisible.mutableFlow.collectLatest { SilentModeVisibility(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.antilegionellaOnOff.isVisible.mutableFlow.collectLatest {
                AntilegionellaVisibility(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaTemp.isVisible.mutableFlow.collectLatest {
                TempAntilegionellaVisibility(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaFreq.isVisible.mutableFlow.collectLatest {
                FreqAntilegionellaVisibility(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.bufferMode.isVisible.mutableFlow.collectLatest {
                BufferModeVisibility(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.isAutomaticThermoregulation.mutableFlow.collectLatest {
                AutoThermoregulationText(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.plantName.mutableFlow.collectLatest { PlantNameText(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.hybridModeText.mutableFlow.collectLatest { HybridModeText(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.bufferModeText.mutableFlow.collectLatest { BufferModeText(this@PlantSettingsActivity)(it) }
        }

        // Only one of these two collectors is launched. Which one is fixed by the feature snapshot
        // taken at creation, even if the plant's features change later.
        if (!isAtPlant) {
            lifecycleScope.launch {
                mModel.isQuiet.mutableFlow.collectLatest { SilentModeTextUpdater(this@PlantSettingsActivity)(it) }
            }
        } else {
            lifecycleScope.launch {
                mModel.quietLevelSelected.mutableFlow.collectLatest {
                    SilentLevelsTextUpdater(this@PlantSettingsActivity)(it)
                }
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaOnOff.mutableFlow.collectLatest {
                AntilegionellaTextUpdater(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaTemp.mutableFlow.collectLatest {
                TempAntilegionellaTextUpdater(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            mModel.antilegionellaFreq.mutableFlow.collectLatest {
                FreqAntilegionellaCollector(this@PlantSettingsActivity)(it)
            }
        }

        lifecycleScope.launch {
            // Pressure text and the measurement system are collected separately, so a change of
            // units alone also reaches the pressure views through PressureSystemUpdater.
            mModel.pressure.mutableFlow.collectLatest { PressureTextUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.measurementSystem.mutableFlow.collectLatest { PressureSystemUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.pressure.isVisible.mutableFlow.collectLatest { PressureStateVisibilityUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            // The running state of the reload command drives the swipe-refresh indicator, so the
            // spinner started by a pull stops when the reload finishes.
            mModel.reload.running.collectLatest { SwipeRefreshUpdater(this@PlantSettingsActivity)(it) }
        }

        lifecycleScope.launch {
            mModel.hasVirtualZones.mutableFlow.collectLatest { hasVirtualZonesChanged(it) }
        }

        lifecycleScope.launch {
            mModel.firstVirtFlowOffZoneOpMode.mutableFlow.collectLatest {
                virtualZoneModeChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.firstVirtFlowOffZoneTemp.mutableFlow.collectLatest {
                virtualTempSubtitleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.showAutoThermoTemp.mutableFlow.collectLatest { autoThermoSettingsVisibilityChanged(it) }
        }

        lifecycleScope.launch {
            mModel.chFlowTemp.mutableFlow.collectLatest { autoThermoFlowTempChanged(it) }
        }

        lifecycleScope.launch {
            mModel.chFlowTemp.isVisible.mutableFlow.collectLatest { autoThermoTempTitleChanged(it) }
        }

        lifecycleScope.launch {
            // isAutomaticThermoregulation is also collected further up for its text. Both
            // coroutines receive every value: that one sets the text and this one sets the
            // temperature title style.
            mModel.isAutomaticThermoregulation.mutableFlow.collectLatest {
                autoThermoTempTitleStyleChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.unitOfMeasure.mutableFlow.collectLatest {
                // allFeatures is the snapshot captured above, so only unitOfMeasure changes
                // re-trigger the subtitle.
                profileSubtitleChanged(allFeatures, it)
            }
        }

        lifecycleScope.launch {
            mModel.hasZoneManagerStandAlone.mutableFlow.collectLatest {
                applianceStateVisibilityChanged(it)
            }
        }

        lifecycleScope.launch {
            mModel.opHistoryVisible.mutableFlow.collectLatest {
                OpHistoryVisibility(this@PlantSettingsActivity)(it)
            }
        }

        //****************************
        // initialize the layout code
        //****************************

        // show/hide spinner
        mModel.isLoading.setOnChangedCallback {
            isLoading(mModel.isLoading.value)
        }

        lytOpHistory.setOnClickListener {
            // Opens the action history screen; no result comes back.
            ActionHistoryActivity.startMe(this)
        }

        lytPlantName.setOnClickListener { handlePlantNameClick() }

        lytAutoThermoregulation.setOnClickListener { handleAutoThermoregulationClick() }

        lytHybridMode.setOnClickListener { handleHybridModeClick() }

        lytBufferMode.setOnClickListener { handleBufferModeClick() }

        lytSilentMode.setOnClickListener { handleSilentModeClick() }

        lytAntilegionella.setOnClickListener { handleAntilegionellaClick() }

        lytTempAntilegionella.setOnClickListener { handleTempAntilegionellaClick() }

        lytFreqAntilegionella.setOnClickListener { handleFreqAntilegionellaClick() }

        lytZonesName.setOnClickListener { handleZoneNameClick() }

        lytPlantPosition.setOnClickListener { handlePlantPositionClick() }

        // Atag-branded apps show the advanced settings and error history rows; other brands show
        // advanced info unless the plant is LS11. Example: an Atag app with a non-LS11 plant shows
        // advanced settings, error history and the overlay, but not advanced info.
        lytAdvancedSettings.visibleOrGone(appSettings.brand == eBrand.Atag)

        // hidden for commercial GSWH alone on bus
        lytAdvancedInfo.visibleOrGone(!isLS11 && (appSettings.brand != eBrand.Atag))

        // The overlay depends only on isLS11, not on the brand.
        lytAdvancedInfoOverlay.visibleOrGone(!isLS11)

        lytErrorHistory.visibleOrGone(appSettings.brand == eBrand.Atag)

        lytVmcBoostMode.setOnClickListener { handleVmcBoostModeClick() }

        lytVmcImmediateBoostMode.setOnClickListener { handleVmcImmediateBoostModeClick() }

        lytVmcCov.setOnClickListener { handleVmcCovClick() }

        lytVmcHumidity.setOnClickListener { handleVmcHumidityClick() }

        lytErrorNotificationSettings.setOnClickListener { handleErrorNotificationSettingsClick() }

        lytResetStatistics.setOnClickListener { handleResetStatisticsClick() }

        lytSendErrorReport.setOnClickListener { handleSendErrorReportClick() }

        singleCardState.setOnClickListener {
            handleSingleCardStateClick()
        }

        cardFlameState.setOnClickListener {
            handleCardFlameStateClick()
        }

        cardResistanceState.setOnClickListener {
            handleCardResistanceStateClick()
        }

        cardHeatingPumpState.setOnClickListener {
            handleCardHeatingPumpStateClick()
        }

        cardVmcState.setOnClickListener {
            handleCardVmcStateClick()
        }

        lytAdvancedSettings.setOnClickListener {
            handleLytAdvancedSettingsClick()
        }

        lytAdvancedInfo.setOnClickListener {
            handleLytAdvancedInfoClick()
        }

        lytErrorHistory.setOnClickListener {
            handleLytErrorHistoryClick()
        }

        lytVirtualZonesSettings.setOnClickListener {
            lytVirtualZonesSettingsClick()
        }

        lytVirtualZonesManagement.setOnClickListener {
            lytVirtualZonesManagementClick()
        }

        lytAutoThermoTempSettings.setOnClickListener {
            lytAutoThermoTempSettingsClick()
        }

        swipeGesture.setOnRefreshListener {
            // Starting a reload is all the pull gesture does; the indicator is turned off by the
            // reload.running collector.
            mModel.reload.execute()
        }

        lytUnitOfMeasurement.setOnClickListener {
            lytUnitOfMeasurementClick()
        }
    }

    /**
     * Selects which state card updateStateCards and updateStateCardsVisibility work on.
     */
    enum class eStateTypes{
        Resistor,
        Flame,
        HeatingPump,
        Vmc
    }

    override fun onStart() {
        // Paired with stopListeningDbEvents in onStop, so the model listens to database events
        // only while the activity is started.
        super.onStart()
        mModel.startListeningDbEvents()
    }

    override fun onStop(){
        super.onStop()
        // Called after super.onStop, so every start has a matching stop.
        mModel.stopListeningDbEvents()
    }

    /**
     * Builds full-width, wrap-height params with zero weight. Zone 1 gets no vertical margin; any
     * other zone gets the same top and bottom margin.
     */
    internal fun calcMargins(isZone1:Boolean):LinearLayout.LayoutParams{
        val   scale = this.resources.displayMetrics.density
        val   layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0.0f)
        // The density is truncated to Int before scaling, so density 2.75 gives 2 * 10 = 20 px and
        // density 1.5 gives 10 px for both top and bottom.
        layoutParam.setMargins(0, (if(isZone1) 0 else (1 * scale.toInt())) * 10, 0, ((if(isZone1) 0 else (1 * scale.toInt())) * 10)) //not a good way
        return layoutParam;
    }

    /**
     * Lets the user pick the measurement system. Demo mode shows an info box instead, and the work
     * after a confirmed choice runs in a coroutine.
     */
    private fun lytUnitOfMeasurementClick(){
        if (appState.demoMode ){
            messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok)
            )
        }
        else{

            // The ids are the enum values narrowed to Byte and widened back to Int. The
            // preselected id below uses the same conversion, so the current system matches one of
            // the two items.
            val items: List<RadioButtonActivity.Item> = listOf(
                RadioButtonActivity.Item(
                    eMeasurementSystem.Metric.value.toByte().toInt(),
                    "°C-bar-kW",
                    "",
                    ""
                ),
                RadioButtonActivity.Item(
                    eMeasurementSystem.UsCustomary.value.toByte().toInt(),
                    "°F-psi-kBTU/h",
                    "",
                    ""
                )
            )
            val plant = database.plantRealm[appState.currentGatewayId]

            // Without a stored plant for the current gateway, no editor opens and no message is
            // shown.
            if (plant==null) return
            val intent = RadioButtonActivity.buildIntent(
                this,
                getString(R.string.profileManagementEntryUserSettings),
                getString(R.string.profileManagementEntryMeasurementUnitUpper),
                items,
                plant.measurementSystem.value.toByte().toInt(),
                true
            )
            // A null or non-OK result is ignored. On RESULT_OK, the returned intent goes to
            // unitOfMeasurementClickTask on lifecycleScope.
            this.myStartActivityForResult(intent) { result, data, _ ->
                if (result != null) {
                    if (result == RESULT_OK) {
                        lifecycleScope.launch {
                            Companion.unitOfMeasurementClickTask(this@PlantSettingsActivity, data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes one state card from the model. Each branch returns at once while its state is
     * hidden. The resistor, flame and heating-pump branches also overwrite the single card, so the
     * single card shows whichever of these was refreshed last. The VMC branch updates only its own
     * card.
     */
    internal fun updateStateCards(stateType : eStateTypes) {

        when (stateType){
            eStateTypes.Resistor -> {
                if (!mModel.isResistorOn.isVisible.value) return
                // Example: true selects icons_impianto_resistenza, the primaryText colour and the
                // "on" string from toOnOff. False selects the _off drawable and the
                // text_not_suggested colour.
                val isResistorOn = mModel.isResistorOn.value
                binding.plantSettingsStates.imgResistanceState.setImageResource(
                    if (isResistorOn) R.drawable.icons_impianto_resistenza
                    else R.drawable.icons_impianto_resistenza_off
                )
                binding.plantSettingsStates.txtResistanceState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isResistorOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtResistanceState.setText(isResistorOn.toOnOff(this))

                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isResistorOn) R.drawable.icons_impianto_resistenza
                    else R.drawable.icons_impianto_resistenza_off
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isResistorOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(isResistorOn.toOnOff(this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.resistanceState))
            }

            eStateTypes.Flame -> {
                if (!mModel.isFlameOn.isVisible.value) return
                val isFlameOn = mModel.isFlameOn.value
                binding.plantSettingsStates.imgFlameState.setImageResource(
                    if (isFlameOn) R.drawable.icons_impianto_fiamma
                    else R.drawable.icons_impianto_fiamma_off
                )
                binding.plantSettingsStates.txtFlameState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isFlameOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtFlameState.setText(isFlameOn.toOnOff(this))



                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isFlameOn) R.drawable.icons_impianto_fiamma
                    else R.drawable.icons_impianto_fiamma_off
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isFlameOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(isFlameOn.toOnOff(this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.plantSettingsFlameStateSubtitle))
            }

            eStateTypes.HeatingPump -> {
                if (!mModel.isHeatingPumpOn.isVisible.value) return
                val isHeatingPumpOn = mModel.isHeatingPumpOn.value
                // Here the on state uses the drawable with the _on suffix and the off state uses
                // the plain one, the reverse naming of the resistor and flame icons.
                binding.plantSettingsStates.imgHeatingPump.setImageResource(
                    if (isHeatingPumpOn) R.drawable.icons_impianto_pompa_on
                    else R.drawable.icons_impianto_pompa
                )
                binding.plantSettingsStates.txtHeatingPump.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isHeatingPumpOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtHeatingPump.setText(isHeatingPumpOn.toOnOff(this))
                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isHeatingPumpOn) R.drawable.icons_impianto_pompa_on
                    else R.drawable.icons_impianto_pompa
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isHeatingPumpOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(isHeatingPumpOn.toOnOff(this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.plantSettingsHeatingPumpStateSubtitle))
            }


            eStateTypes.Vmc -> {
                // The model value is cast to eVmcState, and each known state selects its own
                // drawable.
                if (!mModel.vmcState.isVisible.value) return
                val vmcState = (mModel.vmcState.value as eVmcState)
                // Only Off clears isVmc. On, Dehumidifier and ExtraVentilation count as on. Any
                // other value leaves the image as it was and still shows the "on" colour.
                var isVmc = true
                when (vmcState){
                    eVmcState.Off                ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.vmc_off)
                        isVmc = false
                    }
                    eVmcState.On                 ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.vmc)
                    }
                    eVmcState.Dehumidifier       ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.de_humidifier)
                    }
                    eVmcState.ExtraVentilation   ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.extra_ventilation)
                    }
                    else ->{

                    }
                }
                binding.plantSettingsStates.txtVmcState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isVmc) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                // This card writes the fixed strings "ON" and "OFF", while the other state cards
                // use toOnOff.
                binding.plantSettingsStates.txtVmcState.setText( if (isVmc) "ON" else "OFF")
            }
        }

    }

    /**
     * Shows the pressure in the current unit and picks an icon from thresholds expressed in bar.
     */
    internal fun updatePressureTextAndImage(){
        val unitOfMeasurement =  if(mModel.measurementSystem.value == eMeasurementSystem.Metric) "bar" else "psi"
        // The value is widened to Double, so the text always has a decimal: 2 shows as "2.0 bar".
        var value = (mModel.pressure.value as Number).toDouble()
        // The text is set before any conversion, so it shows the value in the user's own unit.
        binding.txtPressureState.text = "$value $unitOfMeasurement"

        // psi to bar, so the thresholds below are always in bar
        if (mModel.measurementSystem.value != eMeasurementSystem.Metric){
            value *= 0.0689475728
        }

        // Bands in bar: below 0.3 is low, 0.3 up to 0.6 is a warning, 0.6 up to 3 is ok, and 3 or
        // more is high. Example: 20 psi is about 1.379 bar, which is ok; 50 psi is about 3.447
        // bar, which is high.
        if (value < 0.3) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_low
                )
            )
        } else if (value >= 0.3 && value < 0.6) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_warning
                )
            )

        } else if (value >= 0.6 && value < 3) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_ok
                )
            )

        } else {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_high
                )
            )
        }
    }

    /**
     * Public entry used by the isLoading change callback; the spinner itself is shown or hidden by
     * LoadingActivity.
     */
    fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(this, value)
    }

    /**
     * Sets the virtual temperature row title from the operating mode of the first virtual zone.
     * Any mode other than FlowTemp or OffsetTemp leaves the current title unchanged.
     */
    internal fun updateVirtualZone(mode: eVirtOperativeMode) {
        when (mode) {
            eVirtOperativeMode.FlowTemp -> {
                binding.txtVirtualTempTitle.text = getString(R.string.virtual_flow_temp_tab_title)
            }
            eVirtOperativeMode.OffsetTemp -> {
                binding.txtVirtualTempTitle.text = getString(R.string.virtual_offset_temp_tab_title)
            }
            else -> {}
        }
    }

    internal fun updateHasVirtualZones(hasVirtualZones: Boolean) {
        // Features are reread on each call here, unlike the snapshot taken in onCreate.
        val currentFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // On a commercial GSWH alone on the bus, all three zone rows stay hidden whatever
        // hasVirtualZones says.
        if (!currentFeatures.isGSWHCommercialAloneOnBus) {
            if (hasVirtualZones) {
                // Counts zones that are not hidden and whose mode uses a flow offset temperature.
                // If there is no zone list for the gateway, the count is treated as empty.
                val hasAvailableSettingsZone = database.zoneRealm.where(appState.currentGatewayId)
                    ?.filter { zone ->
                        !zone.isHidden &&
                                virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId, zone.zoneNumber)
                    }
                    ?: emptyList()

                // With virtual zones, the management row is always shown and the plain zone-name
                // row is hidden. The settings row appears only if at least one zone qualifies; for
                // example, if every zone is hidden, only management remains.
                binding.lytVirtualZonesSettings.visibility =
                    if (hasAvailableSettingsZone.isNotEmpty()) View.VISIBLE else View.GONE
                binding.lytVirtualZonesManagement.visibility = View.VISIBLE
                binding.lytZonesName.visibility = View.GONE
            } else {
                binding.lytZonesName.visibility = View.VISIBLE
                binding.lytVirtualZonesManagement.visibility = View.GONE
                binding.lytVirtualZonesSettings.visibility = View.GONE
            }
        } else {
            binding.lytZonesName.visibility = View.GONE
            binding.lytVirtualZonesManagement.visibility = View.GONE
            binding.lytVirtualZonesSettings.visibility = View.GONE
        }
    }

    /**
     * Shows or hides one state card and then refreshes its contents.
     */
    internal fun updateStateCardsVisibility(state: eStateTypes, isVisible: Boolean) {
        // The single card is only ever made visible here, never hidden, and only when the plant
        // has no stand-alone zone manager.
        if (!mModel.hasZoneManagerStandAlone.value && isVisible)
            binding.plantSettingsStates.singleCardState.visible(true)
        when (state) {
            eStateTypes.Resistor -> binding.plantSettingsStates.cardResistanceState.visibleOrGone(isVisible)
            eStateTypes.Flame -> binding.plantSettingsStates.cardFlameState.visibleOrGone(isVisible)
            eStateTypes.HeatingPump -> binding.plantSettingsStates.cardHeatingPumpState.visibleOrGone(isVisible)
            eStateTypes.Vmc -> binding.plantSettingsStates.cardVmcState.visibleOrGone(isVisible)
        }
        // updateStateCards checks the model's own isVisible value, not the isVisible argument,
        // before writing any views.
        updateStateCards(state)
    }

    /**
     * Exactly one device selects the single-card layout. Any other count, including 0, selects the
     * multi-card layout.
     */
    internal fun setLytStates(ctbDevNr: Int) {
        val isSingle = ctbDevNr == 1
        binding.plantSettingsStates.lytSingleCard.visibleOrGone(isSingle)
        binding.plantSettingsStates.lytMultiCard.visibleOrGone(!isSingle)
    }

    private fun handleCardVmcStateClick() {
        // A state outside the four known ones throws IllegalArgumentException, so no message box
        // opens for it.
        val msg = when (mModel.vmcState.value) {
            eVmcState.Off -> getString(R.string.msgVmcOff)
            eVmcState.On -> getString(R.string.msgVmcOn)
            eVmcState.Dehumidifier -> getString(R.string.msgVmcDeumidificationOn)
            eVmcState.ExtraVentilation -> getString(R.string.msgVmcExtraVentilation)
            else -> throw IllegalArgumentException()
        }
        messageBox.showInfo(this, msg, getString(R.string.vmcStateMsgBoxTitle), getString(R.string.closeUpper))
    }

    /**
     * The text depends only on the current on/off value; the box has a fixed title and close
     * button.
     */
    private fun handleCardHeatingPumpStateClick() {
        val msg = getString(if (mModel.isHeatingPumpOn.value) R.string.msgHeatingPumpOn else R.string.msgHeatingPumpOff)
        messageBox.showInfo(this, msg, getString(R.string.heatingPumpStateMsgBoxTitle), getString(R.string.closeUpper))
    }

    private fun handleCardResistanceStateClick() {
        val msg =
            getString(if (mModel.isResistorOn.value) R.string.msgResistanceOn else R.string.msgResistanceOff)
        messageBox.showInfo(this, msg, getString(R.string.resistanceState), getString(R.string.closeUpper))
    }

    private fun handleCardFlameStateClick() {
        val msg = getString(if (mModel.isFlameOn.value) R.string.msgFlameOn else R.string.msgFlameOff)
        messageBox.showInfo(this, msg, getString(R.string.flameStateMsgBoxTitle), getString(R.string.closeUpper))
    }

    /**
     * The message is chosen from the model's singleCardState, not from whichever state
     * updateStateCards last wrote to the single card.
     */
    private fun handleSingleCardStateClick() {
        // title is assigned in each branch of the when; the else branch throws, so title is always
        // set before showInfo.
        val title: String
        val msg = when (mModel.singleCardState.value) {
            eSingleStateCard.Resistor -> {
                title = getString(R.string.resistanceState)
                getString(if (mModel.isResistorOn.value) R.string.msgResistanceOn else R.string.msgResistanceOff)
            }
            eSingleStateCard.Flame -> {
                title = getString(R.string.flameStateMsgBoxTitle)
                getString(if (mModel.isFlameOn.value) R.string.msgFlameOn else R.string.msgFlameOff)
            }
            eSingleStateCard.HeatingPump -> {
                title = getString(R.string.heatingPumpStateMsgBoxTitle)
                getString(if (mModel.isHeatingPumpOn.value) R.string.msgHeatingPumpOn else R.string.msgHeatingPumpOff)
            }
            else -> throw IllegalArgumentException()
        }
        messageBox.showInfo(this, msg,  title, getString(R.string.closeUpper))
    }

    private fun handleFreqAntilegionellaClick() {
        // Example: a range of 1..30 with a stored frequency of 0 opens the slider at 1. A
        // frequency of 7 opens it at 7.
        val freqRange = mModel.antilegionellaFreqRange.value
        val freq = mModel.antilegionellaFreq.value
        // The slider never starts below the lower bound of the range
        val freqValue = if (freq > freqRange.lowerBound) freq else freqRange.lowerBound
        val params = SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
            this.pageTitle = getString(R.string.plantItem_legionellaPreventionFrequencyTitle)
            this.title = getString(R.string.plantItem_legionellaPreventionFrequencyTitle)
            this.description = getString(R.string.plantItem_legionellaPreventionFrequencyDescription)
            this.cardTitle = getString(R.string.plantItem_legionellaPreventionFrequencySliderTitle)
            this.startValue = freqValue.toInt()
            this.maxValue = freqRange.upperBound.toInt()
            this.minValue = freqRange.lowerBound.toInt()
            this.stepValue = mModel.antilegionellaFreqStep.value.toInt()
            this.decimals = 0
            // The unit is the model's label with a leading space, so the slider shows something
            // like "7 days" instead of "7days".
            this.unit = " ${mModel.antilegionellaFreq.label.value}"
        }

        val intent = SettingsChooseBottomSheetActivity.intentFor(this, params)
        // The chosen frequency is handled in Companion::onFreqAntilegionellaChanged, not in this
        // method.
        this.myStartActivityForResult(intent, Companion::onFreqAntilegionellaChanged)
    }

    private fun handleTempAntilegionellaClick() {
        // The same clamp as the frequency: a value at or below the lower bound opens the slider at
        // the lower bound.
        var tempAntilegionella =
            if (mModel.antilegionellaTemp.value > mModel.antilegionellaTempRange.value.lowerBound)
                mModel.antilegionellaTemp.value
            else
                mModel.antilegionellaTempRange.value.lowerBound

        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_legionellaPreventionTemperatureTitle)
                title = getString(R.string.plantItem_legionellaPreventionTemperatureTitle)
                description =
                    getString(R.string.plantItem_legionellaPreventionTemperatureDescription)
                cardTitle =
                    getString(R.string.plantItem_legionellaPreventionTemperatureSliderTitle)
                startValue = tempAntilegionella.toDouble().toInt()
                maxValue = mModel.antilegionellaTempRange.value.upperBound.toDouble()
                    .toInt()
                minValue = mModel.antilegionellaTempRange.value.lowerBound.toDouble()
                    .toInt()
                stepValue = mModel.antilegionellaTempStep.value.toDouble().toInt()
                // One decimal is requested for display, while the start, bounds and step are all
                // whole numbers.
                decimals = 1
                unit = "°"
            })
        this.myStartActivityForResult(
            intent,
            Companion::onTempAntilegionellaChanged
        )
    }

    private fun handleZoneNameClick() {
        // Plain start; zone names are edited on the list screen, and nothing comes back here.
        startActivity(Intent(this, ZoneListActivity::class.java))
    }

    private fun handlePlantNameClick() {

        val intent = SettingsStringActivity.intentFor(
            this,
            SettingsStringActivity.StringIntentParameters().apply {
                title = getString(R.string.renamePlantPageTitle)
                hint = getString(R.string.renamePlantHint)
                startValue = mModel.plantName.value
                subtitle = getString(R.string.renamePlantTitle)
                // The editor limits the new name to 12 characters. The result comes back under
                // "Result" to onPlantNameChanged.
                maxStringSize = 12
            })

        this.myStartActivityForResult(
            intent,
            Companion::onPlantNameChanged
        )
    }

    private fun handleAntilegionellaClick() {

        // The switch opens on the current antilegionella state; the answer is handled by
        // onAntilegionellaChanged.
        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.plantItem_legionellaPreventionTitle),
                title = getString(R.string.plantItem_legionellaPreventionTitle),
                startValue = mModel.antilegionellaOnOff.value,
                description = getString(R.string.plantItem_legionellaPreventionDescription)
            )
        )

        this.myStartActivityForResult(
            switchActivityIntent,
            Companion::onAntilegionellaChanged
        )
    }

    /**
     * Opens a switch showing the current automatic thermoregulation state; onAutoThermoChanged
     * applies the answer.
     */
    private fun handleAutoThermoregulationClick() {
        val intent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.autoThermalRegulationTitle),
                title = getString(R.string.autoThermalRegulationTitle),
                startValue = mModel.isAutomaticThermoregulation.value,
                description = getString(R.string.autoThermalRegulationDescription),
            )
        )

        this.myStartActivityForResult(
            intent,
            Companion::onAutoThermoChanged
        )
    }

    private fun handleSilentModeClick() {
        // Features are reread at click time. Em30 is tested before Em20, so a plant reporting both
        // gets the Em30 editor.
        val plantFeaturesEntry = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val intent: Intent
        when {
            plantFeaturesEntry.hasEm30 -> {
                // quietMode is set before the editor starts, so onSilentModeChanged reads the
                // matching layout when the result arrives.
                quietMode = PlantSettingsViewModel.eQuietMode.Em30
                // Three spinners in this order: level, start and end. onSilentModeChanged reads
                // list indexes 0, 1 and 2 in the same order.
                intent = SimpleSpinnerListActivity.intentFor(
                    this,
                    toolbarTitle = getString(R.string.silentModeTitle),
                    title = getString(R.string.silentModeTitle),
                    description = getString(R.string.silentModeDescription),
                    items = arrayListOf(
                        SimpleSpinnerListActivity.Items(
                            cardTitle = getString(R.string.silentModeLevels),
                            bottomSheetTitle = getString(R.string.silentModeLevels),
                            selectedValue = mModel.silentLevelsTextProvider.textFor(mModel.quietLevelSelected.value),
                            values = mModel.quietLevelOptions.value.values.toList()
                        ),
                        SimpleSpinnerListActivity.Items(
                            cardTitle = getString(R.string.silentModeStart),
                            bottomSheetTitle = getString(R.string.silentModeStart),
                            selectedValue = DateHelper.convertToString(mModel.quietStart.value, "HH:mm"),
                            values = createQuietTimeList(mModel.quietStartRange.value)
                        ),
                        SimpleSpinnerListActivity.Items(
                            cardTitle = getString(R.string.silentModeEnd),
                            bottomSheetTitle = getString(R.string.silentModeEnd),
                            selectedValue = DateHelper.convertToString(mModel.quietEnd.value, "HH:mm"),
                            values = createQuietTimeList(mModel.quietEndRange.value)
                        )
                    )
                )
            }

            plantFeaturesEntry.hasEm20 -> {
                quietMode = PlantSettingsViewModel.eQuietMode.Em20
                // Two spinners, start then end, plus a switch seeded with isQuiet. These map to
                // indexes 0 and 1 and the SWITCH_STATE_RESULT key.
                intent = SimpleSpinnerListActivity.intentFor(
                    this,
                    toolbarTitle = getString(R.string.silentModeTitle),
                    title = getString(R.string.silentModeTitle),
                    description = getString(R.string.silentModeDescription),
                    items = arrayListOf(
                        SimpleSpinnerListActivity.Items(
                            cardTitle = getString(R.string.silentModeStart),
                            bottomSheetTitle = getString(R.string.silentModeStart),
                            selectedValue = DateHelper.convertToString(mModel.quietStart.value, "HH:mm"),
                            values = createQuietTimeList(mModel.quietStartRange.value)
                        ),
                        SimpleSpinnerListActivity.Items(
                            cardTitle = getString(R.string.silentModeEnd),
                            bottomSheetTitle = getString(R.string.silentModeEnd),
                            selectedValue = DateHelper.convertToString(mModel.quietEnd.value, "HH:mm"),
                            values = createQuietTimeList(mModel.quietEndRange.value)
                        )
                    ),
                    showSwitch = true,
                    switchChecked = mModel.isQuiet.value
                )
            }

            else -> {
                quietMode = PlantSettingsViewModel.eQuietMode.Default
                // Plants with neither feature get a plain on/off switch.
                intent = SettingsSwitchActivity.intentFor(
                    this, SettingsSwitchActivity.SwitchIntentParameters(
                        pageTitle = getString(R.string.silentModeTitle),
                        title = getString(R.string.silentModeTitle),
                        startValue = mModel.isQuiet.value,
                        description = getString(R.string.silentModeDescription)
                    )
                )
            }
        }

        this.myStartActivityForResult(
            intent,
            Companion::onSilentModeChanged
        )

    }

    // Time entries from the lower to the upper bound, in 15-minute steps
    private fun createQuietTimeList(range: Range<TimeSpan>): List<String> {
        // Both bounds are included. Example: 22:00 to 23:00 gives 22:00, 22:15, 22:30, 22:45 and
        // 23:00. A lower bound after the upper bound gives an empty list.
        val res = ArrayList<String>()
        var start = range.lowerBound
        val step = TimeSpan(0, 15, 0)
        while (start <= range.upperBound) {
            res.add(DateHelper.convertToString(start, "HH:mm"))
            start = start.add(step)
        }
        return res
    }

    private fun handleHybridModeClick() {

        // Uses the nullable get, so a plant with no feature entry falls through to the radio list.
        val plantFeaturesEntry = database.plantFeaturesRealm.get(appState.currentGatewayId)
        val intent: Intent
        // Hybrid systems open their own screen. Both routes report to onHybridModeChanged, which
        // reads RadioButtonActivity's result key.
        if (plantFeaturesEntry?.isHybridSystem == true) {
            intent = Intent(
                this,
                HybridModeActivity::class.java
            )
        } else {
            // Each option becomes a radio item keyed by its id and labelled by its text. Null
            // options give an empty list.
            val items = mModel.hybridModeOptions.value?.map {
                RadioButtonActivity.Item(
                    Pair(
                        it.key,
                        it.value
                    )
                )
            } ?: emptyList()
            intent = RadioButtonActivity.intentFor(
                this,
                RadioButtonActivity.RadioButtonIntentParameters().apply {
                    pageTitle = getString(R.string.hybridModeTitle)
                    header = ""
                    this.items = items
                    selectedItem = mModel.hybridMode.value
                    // Prefix used for the accessibility labels of the radio items.
                    accessibilityPrefix = "hyb-mode-"
                }
            )
        }

        this.myStartActivityForResult(
            intent,
            Companion::onHybridModeChanged
        )
    }

    private fun handleVmcImmediateBoostModeClick() {

        // The switch opens on the current immediate-boost state; the answer goes to
        // onVmcImmBoostChanged.
        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.vmcImmediateBoostModeTitle),
                title = getString(R.string.vmcImmediateBoostModeTitle),
                startValue = mModel.isVmcImmediateBoostOn.value,
                description = getString(R.string.vmcImmediateBoostModeDescription)
            )
        )

        this.myStartActivityForResult(
            switchActivityIntent,
            Companion::onVmcImmBoostChanged
        )
    }

    private fun handleVmcBoostModeClick() {

        // The page title and the card title use different strings for the boost switch.
        val switchActivityIntent = SettingsSwitchActivity.intentFor(
            this, SettingsSwitchActivity.SwitchIntentParameters(
                pageTitle = getString(R.string.vmcBoostModeTitle),
                title = getString(R.string.plantItem_vmcBoostMode),
                startValue = mModel.isVmcBoostModeOn.value,
                description = getString(R.string.vmcBoostModeDescription)
            )
        )

        this.myStartActivityForResult(
            switchActivityIntent,
            Companion::onVmcBoostChanged
        )
    }

    private fun handleVmcHumidityClick() {

        // Whole-number slider from 1-step increments between the model's humidity bounds, shown
        // with a " %" suffix.
        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_vmcHumidity)
                title = getString(R.string.vmcHumiditySubtitle)
                description = getString(R.string.vmcHumidityDescription)
                cardTitle = getString(R.string.plantItem_vmcHumidity)
                startValue = mModel.vmcHumidity.value.toDouble().toInt()
                maxValue = mModel.vmcHumidityRange.value.upperBound.toDouble().toInt()
                minValue = mModel.vmcHumidityRange.value.lowerBound.toDouble().toInt()
                stepValue = 1
                decimals = 0
                unit = " %"
            })
        this.myStartActivityForResult(intent, Companion::onVmcHumidityChanged)
    }

    private fun handleVmcCovClick() {

        // Same slider setup as humidity, with the model's COV bounds and a " ppm" suffix.
        val intent = SettingsChooseBottomSheetActivity.intentFor(
            this,
            SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
                pageTitle = getString(R.string.plantItem_vmcCov)
                title = getString(R.string.vmcCovSubtitle)
                description = getString(R.string.vmcCovDescription)
                cardTitle = getString(R.string.plantItem_vmcCov)
                startValue = mModel.vmcCov.value.toDouble().toInt()
                maxValue = mModel.vmcCovRange.value.upperBound.toDouble().toInt()
                minValue = mModel.vmcCovRange.value.lowerBound.toDouble().toInt()
                stepValue = 1
                decimals = 0
                unit = " ppm"
            })
        this.myStartActivityForResult(intent, Companion::onVmcCovChanged)
    }

    private fun handleResetStatisticsClick() {
        // Starts the reset screen; nothing is returned here.
        ResetStatisticsActivity.startMe(this)
    }

    private fun handleSendErrorReportClick() {
        SendErrorReportActivity.startMe(this)
    }

    private fun handleLytAdvancedSettingsClick() {
        // Demo mode blocks the advanced settings list with an info box instead of opening it.
        if (!appState.demoMode)
            startActivity(
                Intent(
                    this,
                    AdvancedSettingsListActivity::class.java
                )
            )
        else
            FragmentActivityBase.messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.advancedDiagnosticsTitle),
                getString(R.string.ok)
            )
    }

    private fun handleLytAdvancedInfoClick(){
        // Same demo-mode block as advanced settings, with the same title; the early return keeps
        // the info screen from opening.
        if(appState.demoMode)
        {
            FragmentActivityBase.messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.advancedDiagnosticsTitle),
                getString(R.string.ok)
            )
            return
        }
        startActivity(android.content.Intent(this, ThermostatInfoActivity::class.java))
    }

    private fun handleLytErrorHistoryClick(){
        ErrorHistoryActivity.startMe(this)
    }

    private fun handleErrorNotificationSettingsClick() {
        ErrorNotificationSettingsActivity.startMe(this)
    }

    //---------------------------- Virtual Zones & Offset Temp -------------------------------

    private fun lytVirtualZonesSettingsClick() {
        // Does nothing unless the model reports virtual zones.
        if(mModel.hasVirtualZones.value!!)
        {
            val gwId = appState.currentGatewayId
            // Only visible zones whose operating mode uses a flow offset temperature
            val sortedZones = database.zoneRealm.where(gwId)
                ?.filter {
                    // The same filter as updateHasVirtualZones: visible zones whose mode uses a
                    // flow offset temperature. With no zone list at all, the click does nothing.
                    !it.isHidden
                            && virtualZonesHelper.isOpModeFlowOffsetTemp(gwId, it.zoneNumber)
                }
                ?: return
            // With exactly one qualifying zone, its bottom sheet opens directly. Any other count,
            // zero included, opens the zone list in ChangeVirtTemp mode.
            if (sortedZones.size == 1)
            {
                DesiredVirtualTemperatureBottomSheetActivity.startMe(this, sortedZones.first().zoneNumber)
            }
            else
            {
                ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ChangeVirtTemp)
            }
        }
    }

    private fun lytVirtualZonesManagementClick() {
        if(mModel.hasVirtualZones.value!!)
        {
            // Opens the zone list in the mode for managing virtual zones.
            ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ManageVirtZones)
        }
    }

    //---------------------------- Auto Thermo Temp -------------------------------

    private fun lytAutoThermoTempSettingsClick() {
        // Counts every zone of the gateway, hidden ones included, unlike the virtual-zone filter.
        // One zone opens its bottom sheet; any other count opens the list.
        if(mModel.showAutoThermoTemp.value!!)
        {
            database.zoneRealm
                .where(appState.currentGatewayId)
                ?.let { zones ->
                    if (zones.size == 1) {
                        DesiredAutoThermoTempBottomSheetActivity.startMe(
                            this,
                            zones.first().zoneNumber
                        )
                    } else {
                        ZoneListActivity.startMe(this, ZoneListActivity.eZoneList.ChangeAutoThermoTemp)
                    }
                }
        }
    }

    //---------------------------- Plant Position -------------------------------

    private fun handlePlantPositionClick() {
        // Demo mode returns silently here, without the info box the other demo checks show.
        if(appState.demoMode) return
        // The map editor is used when Google Play services are available; otherwise the Geonames
        // editor is used.
        if(googlePlayServicesHelper.isGooglePlayServicesAvailable())
            EditGmapsLocationActivity.startMe(this, false,  appState.currentGatewayId, false, false, 0)
        else EditGeonamesLocationActivity.startMe(this, false,  appState.currentGatewayId)
    }

    //---------------------------- Buffer Mode -------------------------------

    private fun handleBufferModeClick() {
        // Same item mapping as the hybrid radio list; null options give an empty list.
        val items = mModel.bufferModeOptions.value?.map { RadioButtonActivity.Item(Pair(it.key, it.value ))} ?: emptyList()
        this.myStartActivityForResult(
            RadioButtonActivity.intentFor(this, RadioButtonActivity.RadioButtonIntentParameters().apply {
                pageTitle = getString(R.string.bufferModeTitle)
                header = ""
                this.items = items
                // The current buffer mode is converted to the Int id used by the radio items.
                selectedItem = mModel.bufferMode.value!!.toInt()
            }),
            Companion::onBufferModeChanged
        )
    }
}

/**
 * Shows the view model's pending user message when a new one is emitted.
 */
fun showUserMessage(activity: PlantSettingsActivity, message: UserMessage?)
{
	// A null message does nothing. For a non-null one, eventuallyShowMessage gets the activity's
	// model cast to VwModelWithMessage and the "UserMessage" key, not the message argument itself.
	message?.let {
		// show a popup on 'inner' message, even if passed as incoming parameter
		FragmentActivityBase.messageBox.eventuallyShowMessage(activity, (activity.mModel as VwModelWithMessage), "UserMessage")
	}
}
