/*
 * Drives the home screen of one device: it mirrors view model state into buttons, labels and a
 * knob, and turns button taps into confirmations or option sheets that call view model commands.
 * onCreate must run first. It inflates the layout into binding, builds the knob and bottom sheet
 * helpers on that binding and the view model, starts one lifecycleScope coroutine per view model
 * flow, and wires the click listeners. Each flow value goes to a small collector object that holds
 * this activity and calls one of its internal update methods, so those methods are where state
 * changes enter the UI. onStart and onStop switch database listening and both helpers on and off,
 * and onStart also routes a pending landing request once.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.DroidRouterMapping
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe
import java.time.DayOfWeek
import java.util.Locale
import kotlinx.datetime.LocalDateTime
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.presentation.HomeWheViewModel.eButtonState
import com.mimerio.aristonnet.presentation.HomeWheViewModel.eVelisPlantType
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment

/**
 * Covers the activity's companion launcher, the lifecycle hooks that start and stop
 * the bottom sheet, knob and database listening, and the handling of landing requests.
 */
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>(HomeZoneFragmentState::class), KoinComponent {
    companion object {
        /**
         * Rejects a blank gatewayId with IllegalArgumentException before anything starts, so "" or
         * "   " never opens the screen. The started intent carries no extras, so onStart finds no
         * landing request when the screen is opened this way.
         */
        fun startMe(
            context: Activity,
            gatewayId: String,
        ) {
            if (gatewayId.isNullOrBlank()) throw IllegalArgumentException("GatewayId cannot be null or blank")
            context.startActivity(Intent(context, HomeVelisActivity::class.java))
        }
    }

    /**
     * Public lateinit so the collector objects and helpers that receive this activity can reach
     * the views. It is assigned at the very start of onCreate, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeVelisActivityBinding

    /**
     * Built in onCreate from the binding and view model. onStart, onStop and dispatchTouchEvent
     * all call into it, so none of them may run before onCreate has assigned it.
     */
    private lateinit var homeVelisBottomSheet: HomeVelisBottomSheet
    /**
     * Built in onCreate like the bottom sheet, but it also receives the activity's state object.
     * onStart and onStop start and stop it in step with the bottom sheet.
     */
    private lateinit var homeVelisKnob: HomeVelisKnob
    /**
     * Resolved lazily through Koin on first use. Here it is read only for isDarkMode, when the
     * holiday button is painted in its Disabled look.
     */
    val appEnvironment: IAppEnvironment by inject()
    /**
     * Created by a plain field initializer, so every activity instance, including one rebuilt
     * after a configuration change, gets its own HomeWheViewModel and its own flows.
     */
    val viewModel = HomeWheViewModel()
    /**
     * Reads the flag straight from the base class's state. onStop sets that flag to true, so after
     * the first stop this getter keeps returning true.
     */
    val unavailableForReview: Boolean
        get() = state.unavailableForReview

    /**
     * Holds the text built by updateProgramTexts. It is set to an empty string whenever the
     * current time program slice has no end time.
     */
    internal var timeProgBottomSheetDialog = ""
    /**
     * All three flags start false. This class never reads or writes them after that, so they
     * change only through code that is handed this activity.
     */
    var dialogInPendingAlreadyShowed = false
    var dialogRejectedAlreadyShowed = false
    var dialogCompleteCancellationShowed = false

    override val screenName: String
        get() = screenClassName.wheHome

    /**
     * Steps run in order: the base onStart, then database listening, the bottom sheet and the
     * knob, then the review manager. The landing request is handled last, once everything it might
     * touch is running.
     */
    override fun onStart() {
        super.onStart()
        viewModel.startListeningDbEvents()
        homeVelisBottomSheet.onStartBottomSheet()
        homeVelisKnob.onStartKnob()

        mobileAppReviewManager.onLoadingDismiss(this)

        // Get the intent that started this activity
        val intent: Intent = intent
        // All three extras must be read before replaceExtras below; once the extras are replaced,
        // these reads would return null.
        val landingStr: String? = intent.getStringExtra("landing")
        val deviceSerialNumberStr: String? = intent.getStringExtra("gatewayId")

        val urlExtra: String? = intent.getStringExtra("url")

        // Consume the extras so the landing is handled only once
        val bundle = Bundle()
        // getIntent returns the same Intent object on every later onStart. Emptying it therefore
        // means that coming back to the screen after onStop does not replay the same landing.
        intent.replaceExtras(bundle)

        if (landingStr != null) {
            LoggerUtils.debug("HomeVelisActivity", "OnStart landing $landingStr")
            // A landing request is routed only when a gatewayId extra is also present. A landing
            // without one is logged and then dropped.
            if (deviceSerialNumberStr != null) {
                // goTo may return null, and the safe call then skips everything. A non-null result
                // is destructured into an action to run and a flag saying whether the route was
                // handled.
                DroidRouterMapping.goTo(
                    this,
                    appState,
                    appSettings,
                    database,
                    landingStr,
                    deviceSerialNumberStr,
                    urlExtra,
                )?.let {
                    val (action, isHandled) = it
                    if (isHandled) {
                        LoggerUtils.debug("HomeVelisActivity", "isHandled")
                        // The loading overlay is hidden only for a handled route, before the
                        // action runs. When isHandled is false the action is never invoked and the
                        // loading state is left as it was.
                        LoadingActivity.showOrHide(this, false)
                        // onStart runs on the main thread, and runOnUiThread runs the action at
                        // once in that case, so it completes before onStart returns.
                        this.runOnUiThread { action() }
                    }
                }
            }
        }
    }
    /**
     * Undoes onStart in the same order: database listening, then the bottom sheet, then the knob.
     * It also marks the screen unavailable for review, which the unavailableForReview getter
     * reports from then on.
     */
    override fun onStop() {
        super.onStop()
        viewModel.stopListeningDbEvents()
        homeVelisBottomSheet.onStopBottomSheet()
        homeVelisKnob.onStopKnob()
        state.unavailableForReview = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated and binding assigned before the base class's onCreate, so binding
        // is ready for everything that follows, including the helper constructors just below.
        binding = DataBindingUtil.setContentView(this, R.layout.home_velis_activity)
        super.onCreate(savedInstanceState)

        // Both helpers share this activity's binding and viewModel. They must exist before
        // onStart, which calls onStartKnob and onStartBottomSheet.
        homeVelisKnob = HomeVelisKnob(this, binding, viewModel, state)
        homeVelisBottomSheet = HomeVelisBottomSheet(this, binding, viewModel)

        setToolbarWithDrawer()
        // Button captions are set in code from string resources rather than in the layout.
        binding.lbliMemory.text = getString(R.string.iMemory)
        binding.lblManualFirst.text = getString(R.string.manual)
        binding.lblProgramFirst.text = getString(R.string.planned)
        binding.lblNight.text = getString(R.string.night)
        binding.lblEco.text = getString(R.string.bsbDhwEcoMode)
        binding.lblAutoPowerOff.text = getString(R.string.autoPowerOff)

        // Each launch collects one view model flow for as long as the activity exists.
        // lifecycleScope cancels these coroutines on destroy, not on stop, so values keep arriving
        // while the screen is hidden. collectLatest cancels a call still running for an older
        // value when a newer one arrives. The collector object is created once per launch and
        // forwards each value to an update method here.
        lifecycleScope.launch { viewModel.isOn.mutableFlow.collectLatest(HomeVelisActivityIsOnPlantUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.holidayState.mutableFlow.collectLatest(HolidayButtonStateCollector(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.powerState.mutableFlow.collectLatest(PowerButtonStateCollector(this@HomeVelisActivity)::invoke) }
        // Boost, iMemory and manual wrappers expose update rather than invoke. Either way, each
        // wrapper calls back into the matching button update method.
        lifecycleScope.launch { viewModel.boostState.mutableFlow.collectLatest(BoostButtonState(this@HomeVelisActivity)::update) }
        lifecycleScope.launch { viewModel.iMemoryState.mutableFlow.collectLatest(IMemoryButtonState(this@HomeVelisActivity)::update) }
        lifecycleScope.launch { viewModel.manualState.mutableFlow.collectLatest(ManualButtonState(this@HomeVelisActivity)::update) }
        lifecycleScope.launch { viewModel.progState.mutableFlow.collectLatest(OnProgStateChange(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.whePlantType.mutableFlow.collectLatest(OnPlantTypeChange(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.ecoState.mutableFlow.collectLatest(OnEcoStateChange(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.nightState.mutableFlow.collectLatest(HomeVelisActivityNightButtonUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.autoPowerOffState.mutableFlow.collectLatest(HomeVelisActivityAutoPowerOffButtonUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.autoPowerOffTime.mutableFlow.collectLatest(HomeVelisActivityAutoPowerOffTimeUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.smartOffState.mutableFlow.collectLatest(HomeVelisActivitySmartOffButtonUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch { viewModel.temperatureWater.mutableFlow.collectLatest(HomeVelisActivityTemperatureWaterUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch {
            viewModel.temperatureReachedIn.mutableFlow.collectLatest(HomeVelisActivityTemperatureReachedInUpdate(this@HomeVelisActivity)::invoke)
        }
        lifecycleScope.launch { viewModel.showers.mutableFlow.collectLatest(HomeVelisActivityShowersUpdate(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch {
            // Unlike the others, this one collects a sharedFlow. Null values are skipped through
            // return@collectLatest, and a fresh collector object is built for each non-null mode.
            viewModel.slpOperativeModeActive.sharedFlow.collectLatest {
                SlpOperativeModeCollector(
                    this@HomeVelisActivity
                )(it ?: return@collectLatest)
            }
        }
        lifecycleScope.launch { viewModel.showInfoLabels.mutableFlow.collectLatest(InfoLabelsVisibilityCollector(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch {
            // A null end time is dropped, so the previous program text stays in place until a real
            // time arrives.
            viewModel.currentTimeProgSliceUntil.mutableFlow.collectLatest {
                ProgramTextsTimeUpdater(
                    this@HomeVelisActivity
                )(it ?: return@collectLatest)
            }
        }
        lifecycleScope.launch { viewModel.comfortTemperature.mutableFlow.collectLatest(ProgramTextsComfortUpdater(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch {
            viewModel.reducedTemperature.mutableFlow.collectLatest(
                ProgramTextsReducedUpdater(
                    this@HomeVelisActivity
                )::invoke
            )
        }
        // The model type value is needed elsewhere too: postponeUntilText and btnProgramClick
        // branch on Gswh.
        lifecycleScope.launch { viewModel.wheModelType.mutableFlow.collectLatest(GswhLabelUpdater(this@HomeVelisActivity)::invoke) }

        lifecycleScope.launch {
            viewModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest(
                ProgramTextsSliceTempUpdater(
                    this@HomeVelisActivity
                )::invoke
            )
        }

        // The next collectors drive informational popups and demand response state.
        // matrixDemandResponse, collected below, is also read directly in the boost and power
        // sheets to decide whether the program option is offered.
        lifecycleScope.launch { viewModel.hemTouEnabled.mutableFlow.collectLatest(CentralTextVisibilityUpdater(this@HomeVelisActivity)::invoke) }
        lifecycleScope.launch {
            viewModel.showToUPopup.mutableFlow.collectLatest(
                ToUEnabledNotifier(
                    this@HomeVelisActivity
                )::invoke
            )
        }

        lifecycleScope.launch {
            viewModel.showFirstAccessDemandResponse.mutableFlow.collectLatest(
                DemandResponseActiveCollector(
                    this@HomeVelisActivity
                )::invoke
            )
        }

        lifecycleScope.launch {
            viewModel.showInPendingDemandResponse.mutableFlow.collectLatest(
                DemandResponsePendingCollector(
                    this@HomeVelisActivity
                )::invoke
            )
        }

        lifecycleScope.launch {
            viewModel.showCompleteCancellationDemandResponse.mutableFlow.collectLatest(
                CancellationCollector(
                    this@HomeVelisActivity
                )::invoke
            )
        }
        lifecycleScope.launch {
            viewModel.matrixDemandResponse.mutableFlow.collectLatest(
                DemandResponseStatusCollector(
                    this@HomeVelisActivity
                )::invoke
            )
        }

        lifecycleScope.launch {
            // The WHE type also sets the eco caption in the boost and power sheets, where
            // SuperEfficient uses the green function title.
            viewModel.wheType.mutableFlow.collectLatest(EcoLabelCollector(this@HomeVelisActivity)::invoke)
        }

        lifecycleScope.launch {
            viewModel.hemSelfConsumptionKnob.mutableFlow.collectLatest(
                SelfConsumptionKnobVisibility(
                    this@HomeVelisActivity
                )::update
            )
        }

        lifecycleScope.launch {
            viewModel.hemPeakMgmtKnob.mutableFlow.collectLatest(PeakManagementKnobVisibility(this@HomeVelisActivity)::update)
        }

        lifecycleScope.launch {
            // Heat request values go on to onHeatingRequestChanged, which starts or stops the knob
            // animation.
            viewModel.heatRequest.mutableFlow.collectLatest(HeatingRequestChanged(this@HomeVelisActivity)::update)
        }

        lifecycleScope.launch {
            viewModel.multiPowerOption.mutableFlow.collectLatest(MultiPowerOptionChanged(this@HomeVelisActivity)::update)
        }

        lifecycleScope.launch {
            viewModel.hasMultiPower.mutableFlow.collectLatest(MultiPowerButtonVisibility(this@HomeVelisActivity)::update)
        }

        // Messages for the user from the view model are shown by UserMessageShown each time a new
        // value is emitted.
        lifecycleScope.launch { viewModel.userMessage.mutableFlow.collectLatest(UserMessageShown(this@HomeVelisActivity)::update) }

        // Pulling down reruns the view model's reload command. The running flow collected below
        // then turns the refresh spinner on and off to match.
        binding.swipeGesture.setOnRefreshListener {
            viewModel.reload.execute()
        }

        lifecycleScope.launch {
            viewModel.reload.running.collectLatest(SwipeRefreshing(this@HomeVelisActivity)::update)
        }

        // Every command button is wired to a private handler below. Most handlers first run
        // checkSelfConsumption and then act on the button's current eButtonState.
        binding.btnOnOff.setOnClickListener { btnOnOffClick() }
        binding.btnBoost.setOnClickListener { btnBoostClick() }
        binding.btnPower.setOnClickListener { btnPowerClick() }
        binding.btnSmartOff.setOnClickListener { btnSmartOffClick() }
        binding.btnMultiPower.setOnClickListener { btnMultiPowerClick() }
        binding.btnHoliday.setOnClickListener { btnHolidayClick() }
        binding.btniMemory.setOnClickListener { btniMemoryClick() }
        binding.btnManual.setOnClickListener { btnManualClick() }
        binding.btnProgram.setOnClickListener { btnProgramClick() }
        binding.btnEco.setOnClickListener { btnEcoClick() }
        binding.btnNight.setOnClickListener { btnNightClick() }
        binding.btnAutoPowerOff.setOnClickListener { btnAutoPowerOffClick() }

        // The helpers' own onCreate steps run last, after all collectors and listeners are in
        // place.
        homeVelisBottomSheet.onCreateBottomSheet()
        homeVelisKnob.onCreateKnob()
    }

    private fun btnSmartOffClick() {
        // The local state shadows the activity's state property inside this method. An Enabled
        // smart off ignores the tap; any other state asks for confirmation before calling
        // smartOffOn.
        val state = viewModel.smartOffState.value
        if (state == HomeWheViewModel.eButtonState.Enabled) return
        messageBox.showConfirm(this, getString(R.string.gswhSmartOff), {
            viewModel.smartOffOn()
        })
    }

    /**
     * Every touch goes to the bottom sheet helper first. Its result is ignored, so normal dispatch
     * to the views always follows.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        homeVelisBottomSheet.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    internal fun updateInfoLabelsVisibility(visibility: HomeWheViewModel.InfoLabelsVisibility) {
        // INVISIBLE keeps each label's layout space, so hiding one side does not shift the other
        // labels or the separator.
        binding.lblLeftTop.visibility = if (visibility.left) View.VISIBLE else View.INVISIBLE
        binding.lblLeftBottom.visibility = if (visibility.left) View.VISIBLE else View.INVISIBLE
        binding.lblRightTop.visibility = if (visibility.right) View.VISIBLE else View.INVISIBLE
        binding.lblRightBottom.visibility = if (visibility.right) View.VISIBLE else View.INVISIBLE
        binding.lytSeparator.visibility = if (visibility.bar) View.VISIBLE else View.INVISIBLE
        binding.lytinfoLabels.visibility = if (visibility.hidden) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Takes the current slice end time and temperature from the view model. With no end time the
     * dialog text becomes "", and otherwise postponeUntilText builds it.
     */
    internal fun updateProgramTexts() {
        val expiresOn = viewModel.currentTimeProgSliceUntil.value
        val temperature = viewModel.currentTimeProgSliceTemperature.value.toInt()
        timeProgBottomSheetDialog = if (expiresOn != null) postponeUntilText(expiresOn, temperature) else ""
    }

    /**
     * Because && binds tighter than ||, this reads as (active, status Ok, and plant kind DrV2 or
     * SmartPlug) or (active and plant kind Pilot). Examples: (true, Ok) with SmartPlug gives true;
     * (true, any status) with Pilot gives true; (false, Ok) gives false; a null plant gives false.
     */
    internal fun drImageIsVisible(x: kotlin.Pair<Boolean, eOptStatus>, plant: WhePlant?): Boolean {
        return x.first == true && x.second == eOptStatus.Ok && (
                plant?.demandResponseType == eDemandResponseKind.DrV2
                        || plant?.demandResponseType == eDemandResponseKind.SmartPlug
                ) || x.first == true && plant?.demandResponseType == eDemandResponseKind.Pilot
    }

    private fun postponeUntilText(expiresOn: LocalDateTime, temperature: Int): String {
        // The temperature label is chosen in this order. A shower program gives temperature plus
        // unit. A shower point program gives the bare number. A Gswh model reads the stored plant.
        // Otherwise 1 means comfort and any other value means reduced: with comfort 55 and unit
        // label °C, a temperature of 1 gives "55°C".
        val tempLabel = if (viewModel.isShowerProg.value) {
            "$temperature${viewModel.unitLabel.value}"
        } else if (viewModel.isShowerPointProg.value) {
            temperature
        } else if (viewModel.wheModelType.value == eWheModel.Gswh) {
            // This reads the local database synchronously on the calling thread each time a Gswh
            // text is built.
            val plant = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
            // For Gswh the slice value works as a switch. 0 shows the plant's requested
            // temperature with the unit, and any other value shows the off string.
            if (temperature == 0) "${plant?.requestedTemperature?.toInt()}${viewModel.unitLabel.value}" else getString(R.string.off)
        } else if (temperature == 1)
            "${viewModel.comfortTemperature.value}${viewModel.unitLabel.value}"
        else
            "${viewModel.reducedTemperature.value}${viewModel.unitLabel.value}"

        val dayOfWeek: DayOfWeek = expiresOn.dayOfWeek
        val shortDay = dayOfWeek.toShortDay("dddd", Locale.getDefault())
        val shortDateString = DateHelper.toShortDateString(expiresOn)
        // This follows the device's 12/24-hour setting. The 24-hour path formats with "HH:mm", so
        // 2:05 pm becomes "14:05", while the 12-hour path goes through DateHelper's time-of-day
        // formatting.
        val is24Format = DateFormat.is24HourFormat(this)

        val shortTimeString = if (!is24Format) {
            val timeOfDay = DateHelper.timeOfDay(expiresOn)
            DateHelper.toShortTimeString(timeOfDay)
        } else {
            DateHelper.convertToString(expiresOn, "HH:mm")
        }
        // The shower and shower point programs share one format string, and the point variant adds
        // the showers word. Every branch fills its format with day, date and time in that order
        // and puts the temperature label in front.
        val desc: String = if (viewModel.isShowerProg.value) {
            val description = getString(R.string.bottomSheetShowerProg)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $format"
        } else if (viewModel.isShowerPointProg.value) {
            val showers = getString(R.string.showers)
            val description = getString(R.string.bottomSheetShowerProg)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $showers $format"
        } else {
            val description = getString(R.string.postponeUntilNotificationSubtitle)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $format"
        }

        return "$desc"
    }

    /**
     * The knob animates only while a heat request is active. Any false value stops the animation.
     */
    internal fun onHeatingRequestChanged(isHeating: Boolean) {
        if (!isHeating) binding.homeKnobButton.stopAnimation()
        else binding.homeKnobButton.startAnimation()
    }

    internal fun showToUEnabled() {
        // The info box is posted through runOnUiThread. Its button action is empty, so closing it
        // changes nothing.
        runOnUiThread {
            this.apply {
                messageBox.showInfo(this,
                    resources.getString(R.string.touPopupFunctionOnHomePageBody),
                    resources.getString(R.string.touPopupFunctionOnTitle),
                    resources.getString(R.string.touPopupHomePageButton),
                    { }
                )
            }
        }
    }

    internal fun updateSlpOperativeMode(opMode: eSlpOperativeMode?) {
        val opModeLabel: String
        var ico: Int
        // Mode labels appear only on SplitLongPipe plants with a known mode. For any other plant
        // type, or a null mode, the else branch clears both second labels and repaints both
        // buttons.
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe &&
            opMode != null
        ) {
            when (opMode) {
                eSlpOperativeMode.Fast -> {
                    opModeLabel = resources.getString(R.string.tankChargeModeFast)
                    ico = R.drawable.slp_fast_selected
                }
                eSlpOperativeMode.Electric -> {
                    opModeLabel = resources.getString(R.string.electricMode)
                    ico = R.drawable.slp_electric_selected
                }
                eSlpOperativeMode.GreenPlus -> {
                    opModeLabel =
                        resources.getString(R.string.operationId_slpGreenPlusTitle)
                    ico = R.drawable.slp_greenplus_selected
                }
                eSlpOperativeMode.HcHp -> {
                    opModeLabel = resources.getString(R.string.hcHp)
                    ico = R.drawable.slp_hc_hp_selected
                }
                eSlpOperativeMode.Comfort -> {
                    opModeLabel = resources.getString(R.string.bsbComfortMode)
                    ico = R.drawable.slp_comfort_selected
                }
                eSlpOperativeMode.Green -> {
                    opModeLabel = resources.getString(R.string.dhwModeGreen)
                    ico = R.drawable.eco_on
                }
                eSlpOperativeMode.Auto -> {
                    opModeLabel = resources.getString(R.string.iMemory)
                    ico = R.drawable.i_memory_on
                }
                else -> return
            }

            // The label goes on whichever of program or manual is Enabled. The opposite button is
            // then repainted from its current state, so its second label's visibility goes back
            // through updateButton.
            if (viewModel.progState.value == HomeWheViewModel.eButtonState.Enabled) {
                binding.lblProgramSecond.text = opModeLabel
                updateManualButton(viewModel.manualState.value)
            }
            if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Enabled) {
                binding.lblManualSecond.text = opModeLabel
                updateProgButton(viewModel.progState.value)
            }
        } else {
            binding.lblProgramSecond.text = ""
            binding.lblManualSecond.text = ""
            updateProgButton(viewModel.progState.value)
            updateManualButton(viewModel.manualState.value)
        }
    }

    internal fun updateShowers(s: HomeWheViewModel.ShowersInfo?) {
        // Shower availability is written only when the plant type is not Showers. On a Showers
        // plant the left labels belong to updateTemperatureWater.
        if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Showers && s != null) {
            val colorDark = ContextCompat.getColor(this, R.color.text_body_dark_velis)
                .toString()
                .replace("#ff", "#")
            binding.lblLeftTop.text = getString(R.string.availableShowers)

            // Removes every ".0" from the string. A max of 4 becomes "4.0" as a Double and then
            // "4".
            val strMax = "${s.max.toDouble().toString().replace(".0","")}"

            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY. With 2 ready out of 4 the label shows
            // "2/4" inside a font tag.
            binding.lblLeftBottom.text = HtmlCompat.fromHtml("<font color='$colorDark'>${s.ready}/$strMax</font>", 0)

        }
    }

    internal fun updateTemperatureReachedIn(reachedIn: Int?) {
        // Three cases. A positive value such as 12 shows the "between" title and "12" followed by
        // the minutes label. A negative value shows the title with only the minutes label. Null or
        // 0 switches to the at-temperature title with an empty bottom line.
        if (reachedIn != null && reachedIn > 0) {
            binding.lblRightTop.text = getString(R.string.atTemperatureBetween)
            binding.lblRightBottom.text = "${reachedIn} ${getString(R.string.home_DashMin)}"
        } else if (reachedIn != null && reachedIn < 0) {
            binding.lblRightTop.text = getString(R.string.atTemperatureBetween)
            binding.lblRightBottom.text = getString(R.string.home_DashMin)
        } else {
            binding.lblRightTop.text = getString(R.string.atTemperature)
            binding.lblRightBottom.text = ""
        }
    }

    internal fun updateTemperatureWater(temperature: Int) {
        // A negative temperature is ignored and leaves the previous text in place. The label is
        // written only for Showers plants.
        if (temperature < 0) return

        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers) {
            binding.lblLeftTop.text = getString(R.string.waterTemperature)
            binding.lblLeftBottom.setTextColor(ContextCompat.getColor(this, R.color.text_body_dark_velis))
            // With an Int input the rounding always yields a whole N.0, and the ".0" is then
            // stripped: 45 gives "45.0°" and finally "45°".
            val digitCut = Math.round(temperature * 10.0) / 10.0
            binding.lblLeftBottom.text = "$digitCut°".replace(".0","")
        }
    }

    internal fun updateIsOnPlant(on: Boolean) {
        binding.btnOnOff.setImageResource(if (on) R.drawable.on_velis else R.drawable.off_velis)
    }

    /**************************************************************
     * UI button update methods
     **************************************************************/

    private fun updateButton(
        state: eButtonState,
        lyt: LinearLayout,
        btn: ImageView,
        lbl: TextView,
        imgOn: Int,
        imgOff: Int,
        imgDeactive: Int,
        lblSecond: TextView? = null
    )
    {
        // Shared painter for the mode buttons. Enabled shows the on image with primary-coloured
        // labels, Disabled the off image with body colour, and Deactive the deactive image with
        // grey. Any other state, such as Invisible, hides the whole layout with GONE. Only manual
        // and program pass a second label, and only Enabled can show it.
        when(state){
            eButtonState.Enabled ->  {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOn)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.primary))
                lblSecond?.setTextColor(ContextCompat.getColor(this, R.color.primary))
                // The second label, which holds the operative mode text from
                // updateSlpOperativeMode, is shown only on SplitLongPipe plants.
                lblSecond?.visibleOrGone( viewModel.whePlantType.value == eVelisPlantType.SplitLongPipe )
            }
            eButtonState.Disabled -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOff)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.body_color))
                lblSecond?.visibleOrGone(false )
            }
            eButtonState.Deactive -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgDeactive)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.gray))
                lblSecond?.visibleOrGone(false )
            }
            else ->{
                lyt.visibility = View.GONE
            }
        }
    }

    internal fun updateHolidayButton(state: eButtonState) {
        // The holiday button and the on/off button are linked: on/off is hidden only while holiday
        // is Enabled. In Disabled, the outline, icon and text are white in dark mode and primary
        // otherwise, over a transparent background.
        when(state){
            eButtonState.Enabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                binding.btnHoliday.setStrokeColor(ContextCompat.getColorStateList(this, R.color.primary))
                binding.btnHoliday.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.primary))
                binding.btnHoliday.setIconTint(ContextCompat.getColorStateList(this, R.color.solidWhite))
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, R.color.solidWhite))
                binding.btnOnOff.visibility = View.GONE
            }
            eButtonState.Disabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                binding.btnHoliday.setStrokeColor(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary))
                binding.btnHoliday.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent_black))
                binding.btnHoliday.setIconTint(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary))
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary))
                binding.btnOnOff.visibility = View.VISIBLE
            }
            else -> {
                binding.btnHoliday.visibility = View.GONE
                binding.btnOnOff.visibility = View.VISIBLE
            }
        }
    }

    internal fun updatePowerButton(state: eButtonState) {
        // Enabled and Disabled differ only in the image. Any other state hides the button.
        when(state){
            eButtonState.Enabled -> {
                binding.btnPower.visibleOrGone(true)
                binding.btnPower.setImageResource(R.drawable.power_on)
            }
            eButtonState.Disabled -> {
                binding.btnPower.visibleOrGone(true)
                binding.btnPower.setImageResource(R.drawable.power_off)
            }
            else ->{
                binding.btnPower.visibleOrGone(false)
            }
        }
    }

    internal fun updateMultiPowerButton(multiPowerOption: Int?) {
        // The button is made visible first and hidden again only in the else branch. A null
        // option, or a value matching none of Off, Single or Double, leaves it hidden.
        binding.btnMultiPower.visibleOrGone(true)
        when(multiPowerOption) {
            eMultiPowerOption.Off.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_off)
            }
            eMultiPowerOption.Single.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_single_on)
            }
            eMultiPowerOption.Double.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_multi_on)
            }
            else -> {
                binding.btnMultiPower.visibleOrGone(false)
            }
        }
    }

    internal fun updateBoostButton(state: eButtonState) {
        // Same three-way mapping as the power button, but it sets visibility directly to GONE
        // instead of using visibleOrGone.
        when(state){
            eButtonState.Enabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource(R.drawable.boost_on)
            }
            eButtonState.Disabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource(R.drawable.boost_off)
            }
            else ->{
                binding.btnBoost.visibility = View.GONE
            }
        }
    }

    internal fun updateSmartOffButton(state: eButtonState) {
        // The button and its container layout are always shown or hidden together. Enabled shows
        // the 30-minute auto power off icon.
        when(state){
            eButtonState.Enabled -> {
                binding.btnSmartOff.visibleOrGone(true)
                binding.lytSmartOff.visibleOrGone(true)
                binding.btnSmartOff.setImageResource(R.drawable.auto_power_off_on_30)
            }
            eButtonState.Disabled -> {
                binding.btnSmartOff.visibleOrGone(true)
                binding.lytSmartOff.visibleOrGone(true)
                binding.btnSmartOff.setImageResource(R.drawable.auto_power_off_off)
            }
            else ->{
                binding.btnSmartOff.visibleOrGone(false)
                binding.lytSmartOff.visibleOrGone(false)
            }
        }
    }

    internal fun updateiMemoryButton(state: eButtonState) {
        // iMemory passes no second label, so only manual and program can show an operative mode
        // line.
        updateButton(
                state,
                binding.lytiMemory,
                binding.btniMemory,
                binding.lbliMemory,
                R.drawable.i_memory_on,
                R.drawable.i_memory_off,
                R.drawable.i_memory_deactive_grey
        )
    }

  internal fun updateManualButton(state: HomeWheViewModel.eButtonState) {
    // lblManualSecond receives the SplitLongPipe mode text, and updateButton shows it only while
    // manual is Enabled.
    updateButton(
      state,
      binding.lytManual,
      binding.btnManual,
      binding.lblManualFirst,
      R.drawable.home_manual_on,
      R.drawable.home_velis_manual_off,
      R.drawable.home_manual_deactive_grey,
      binding.lblManualSecond
    )
  }

  internal fun updateProgButton(state: HomeWheViewModel.eButtonState) {
    // lblProgramSecond plays the same role for program mode as lblManualSecond does for manual.
    updateButton(
      state,
      binding.lytProgram,
      binding.btnProgram,
      binding.lblProgramFirst,
      R.drawable.home_program_on_clock,
      R.drawable.home_velis_program_off_clock,
      R.drawable.home_program_deactive_grey,
      binding.lblProgramSecond
    )
  }

  internal fun updateEcoButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytEco,
      binding.btnEco,
      binding.lblEco,
      R.drawable.eco_on,
      R.drawable.eco_off,
      R.drawable.eco_deactive_grey
    )
  }

  internal fun updateNightButton(state: HomeWheViewModel.eButtonState) {
    // Night has no separate deactive image; the off image is reused for Deactive.
    updateButton(
      state,
      binding.lytNight,
      binding.btnNight,
      binding.lblNight,
      R.drawable.night_on,
      R.drawable.night_off,
      R.drawable.night_off
    )
  }

  internal fun updateAutoPowerOffButton(state: HomeWheViewModel.eButtonState) {
    // Every state gets the same off image here. The timed icon comes only from
    // updateAutoPowerOffTime.
    updateButton(
      state,
      binding.lytAutoPowerOff,
      binding.btnAutoPowerOff,
      binding.lblAutoPowerOff,
      R.drawable.auto_power_off_off,
      R.drawable.auto_power_off_off,
      R.drawable.auto_power_off_off
    )
  }

  // The timer icon is shown only while auto power off is enabled.
  internal fun updateAutoPowerOffTime(minutesToPowerOff: Int?) {
    // Examples: Enabled with 60 shows the 60-minute icon. Disabled with 60 is treated as 0 and
    // shows the off icon. Enabled with 45 or null also shows the off icon, since only 15, 30, 60
    // and 90 have icons.
    val minutes = if (viewModel.autoPowerOffState.value!=HomeWheViewModel.eButtonState.Enabled) 0 else minutesToPowerOff
    when (minutes) {
      15 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_15)
      30 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_30)
      60 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_60)
      90 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_90)
      else -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_off)
    }
  }

  private fun btnOnOffClick() {
    // Switching off needs a confirmation; switching on calls turnOnOff at once. Neither path
    // checks self-consumption.
    if (viewModel.isOn.value)
      FragmentActivityBase.messageBox.showConfirm(this, getString(R.string.home_ShutDownProduct), {
        viewModel.turnOnOff()
      })
    else {
      viewModel.turnOnOff()
    }
  }

  private fun checkSelfConsumption(): Boolean {
    // A null enabled flag counts as disabled because of the == true comparison. When this returns
    // true it has already shown the popup, and every caller simply returns.
    if (viewModel.hemSelfConEnabled.value == true && viewModel.hemSelfConsumptionState.value == 1) {
      FragmentActivityBase.messageBox.showInfo(this, getString(R.string.selfcPopUpHomePageBody), getString(R.string.selfcPopUpHomePageTitle))
      return true
    }
    return false
  }

    //---------------------------------------------------------------------------------------------
    // Command Buttons
    //---------------------------------------------------------------------------------------------

    //region Command Buttons

    // Handler for Boost button click
    private fun btnBoostClick() {
        if (checkSelfConsumption()) return

        // The else branch covers two cases: boost Disabled on any plant, or any boost state on a
        // SplitLongPipe plant. Otherwise boost is active, and a sheet offers each visible mode as
        // the way to leave it.
        if (viewModel.boostState.value != HomeWheViewModel.eButtonState.Disabled && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe)) {

             // BottomSheet Options

            val listOptions = mutableListOf<OptionsBottomSheetItem>()

            // 1.a [iMemory on]
            if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Invisible) {
                val iconInactive: Int = R.drawable.i_memory_off
                val iconActive: Int = R.drawable.i_memory_on
                val iconDescr: String = getString(R.string.iMemory)
                val iconTitle: String = getString(R.string.home_SwitchToIMemory)
                // Both actions run back to back. boostOnOff toggles boost off first, since boost
                // is not Disabled in this branch, and the chosen mode is then switched on.
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.iMemoryOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        imageId = iconInactive,
                        imageSelectedId = iconActive,
                        title = iconDescr,
                        description = iconTitle,
                        actionOnConfirm = onClickAction
                    )
                )
            } // endif iMemoryState

            // 1.b [manual on]
            if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Invisible) {
                val iconActive = R.drawable.home_manual_off
                val iconInactive = R.drawable.home_manual_on
                val iconDescr = getString(R.string.manualMode)
                val iconTitle = getString(R.string.operationId_setZoneManual)
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.manualOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        imageId = iconActive, // clear
                        imageSelectedId = iconInactive, // highlight
                        title = iconDescr,   //subtitleEnabled
                        description = iconTitle,
                        actionOnConfirm = onClickAction
                    )
                )
            } // endif Manual

            // 1.c [Program on]
            if (viewModel.matrixDemandResponse.value?.first == null ||
                viewModel.matrixDemandResponse.value?.second == null ||
                (viewModel.matrixDemandResponse.value?.first == true && viewModel.matrixDemandResponse.value?.second in arrayOf(
                    eOptStatus.Ok,
                    eOptStatus.NotSmartPlug
                ))
            ) {
                if (viewModel.progState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.home_program_off_clock
                    val iconInactive = R.drawable.home_program_on_clock
                    val iconDescr = getString(R.string.scheduledMode)
                    val iconTitle = getString(R.string.operationId_setZoneProgram)

                    val onClickAction: () -> Unit = {
                        viewModel.boostOnOff()
                        viewModel.programOn()
                    }

                    listOptions.add(
                        OptionsBottomSheetItem(
                            imageId = iconActive, // clear
                            imageSelectedId = iconInactive, // highlight
                            title = iconDescr,   //subtitleEnabled
                            description = iconTitle,
                            actionOnConfirm = onClickAction
                        )
                    )
                } // endif
            } // endif Program

            // 1.d [eco on]
            if (viewModel.ecoState.value != HomeWheViewModel.eButtonState.Invisible) {
                // A SuperEfficient model captions eco as the green function, and every other model
                // uses the DHW eco caption.
                val iconDescr =
                    if (viewModel.wheType.value ==
                        eWheType.SuperEfficient)
                        getString(R.string.greenfunctitle)
                    else
                        getString(R.string.bsbDhwEcoMode)
                val iconActive = R.drawable.eco_off
                val iconInactive = R.drawable.eco_on

                val iconTitle = getString(R.string.home_SwitchToEco)
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.ecoOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        imageId = iconActive, // clear
                        imageSelectedId = iconInactive, // highlight
                        title = iconDescr,   //subtitleEnabled
                        description = iconTitle,
                        actionOnConfirm = onClickAction
                    )
                )
            } // Eco

            // 1.e [night on]
            if (viewModel.nightState.value != HomeWheViewModel.eButtonState.Invisible) {
                val iconActive = R.drawable.night_off
                val iconInactive = R.drawable.night_on
                val iconDescr = getString(R.string.night)
                val iconTitle = getString(R.string.home_SwitchToNight)

                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.nightOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        imageId = iconActive, // clear
                        imageSelectedId = iconInactive, // highlight
                        title = iconDescr,   //subtitleEnabled
                        description = iconTitle,
                        actionOnConfirm = onClickAction
                    )
                )
            } // endif Night

            // 2. Show BottomSheet & select item
            val title = getString(R.string.home_ChooseMode)
            // The sheet opens even when no item was added, for example when every mode is
            // Invisible and the program check fails.
            val bottomSheetDialogFragment = OptionsBottomSheet(title, listOptions)
            bottomSheetDialogFragment.show(
                supportFragmentManager,
                "OptionsBottomSheet"
            )

        } else {
            val title: String =
                if (viewModel.boostState.value == HomeWheViewModel.eButtonState.Disabled)
                    getString(R.string.home_ActiveBoostMode)
                else
                    getString(R.string.home_DeactiveBoostMode)
            val onClickOk: () -> Unit = { viewModel.boostOnOff() }
            FragmentActivityBase.messageBox.showConfirm(this, title, onClickOk, {})
        }
    }

    // Handler for Power button click
    private fun btnPowerClick() {
        if (checkSelfConsumption()) return  // notify
        // Same outer split as boost, but the test is on powerState, and Med plants get their own
        // inner path.
        if (viewModel.powerState.value != HomeWheViewModel.eButtonState.Disabled && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe)) {
            // 2. Not MED, or MED with power option on: confirm switching the power option off
            if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Med || (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Med && viewModel.isPowerModeOn.value as Boolean))  // qui è acceso
            {
                val title = getString(R.string.home_DeactivePower)
                FragmentActivityBase.messageBox.showConfirm(
                    this,
                    title,
                    { viewModel.powerOptionOnOff() })
            } else {
                //Activate Power Option + Menu

                // 0. ListOptions Power
                val listOptions = mutableListOf<OptionsBottomSheetItem>()

                // 1.a [iMemory on]
                if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconInactive: Int = R.drawable.i_memory_off
                    val iconActive: Int = R.drawable.i_memory_on
                    val iconDescr: String = getString(R.string.iMemory)
                    val iconTitle: String = getString(R.string.home_SwitchToIMemory)
                    val onClickAction: () -> Unit = {
                        viewModel.iMemoryOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            imageId = iconInactive,
                            imageSelectedId = iconActive,
                            title = iconDescr,
                            description = iconTitle,
                            actionOnConfirm = onClickAction
                        )
                    )
                } // endif iMemoryState

                // 1.b [manual on]
                if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.home_manual_off
                    val iconInactive = R.drawable.home_manual_on
                    val iconDescr = getString(R.string.manualMode)
                    val iconTitle = getString(R.string.operationId_setZoneManual)
                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.manualOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            imageId = iconActive, // clear
                            imageSelectedId = iconInactive, // highlight
                            title = iconDescr,   //subtitleEnabled
                            description = iconTitle,
                            actionOnConfirm = onClickAction
                        )
                    )
                } // endif Manual

                // 1.c [Program on]
                if (viewModel.matrixDemandResponse.value?.first != true ||
                    viewModel.matrixDemandResponse.value?.second !in arrayOf(
                        eOptStatus.Ok,
                        eOptStatus.NotSmartPlug
                    )
                ) {
                    if (viewModel.progState.value != HomeWheViewModel.eButtonState.Invisible) {
                        val iconActive = R.drawable.home_program_off_clock
                        val iconInactive = R.drawable.home_program_on_clock
                        val iconDescr = getString(R.string.scheduledMode)
                        val iconTitle = getString(R.string.operationId_setZoneProgram)

                        val onClickAction: () -> Unit = {
                            viewModel.powerOptionOnOff()
                            viewModel.programOn()
                        }

                        listOptions.add(
                            OptionsBottomSheetItem(
                                imageId = iconActive, // clear
                                imageSelectedId = iconInactive, // highlight
                                title = iconDescr,   //subtitleEnabled
                                description = iconTitle,
                                actionOnConfirm = onClickAction
                            )
                        )
                    } // endif
                } // endif Program

                // 1.d [eco on]
                if (viewModel.ecoState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconDescr =
                        if (viewModel.wheType.value == eWheType.SuperEfficient)
                            getString(R.string.greenfunctitle)
                        else
                            getString(R.string.bsbDhwEcoMode)
                    val iconActive = R.drawable.eco_off
                    val iconInactive = R.drawable.eco_on

                    val iconTitle = getString(R.string.home_SwitchToEco)
                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.ecoOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            imageId = iconActive, // clear
                            imageSelectedId = iconInactive, // highlight
                            title = iconDescr,   //subtitleEnabled
                            description = iconTitle,
                            actionOnConfirm = onClickAction
                        )
                    )
                } // Eco

                // 1.e [night on]
                if (viewModel.nightState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.night_off
                    val iconInactive = R.drawable.night_on
                    val iconDescr = getString(R.string.night)
                    val iconTitle = getString(R.string.home_SwitchToNight)

                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.nightOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            imageId = iconActive, // clear
                            imageSelectedId = iconInactive, // highlight
                            title = iconDescr,   //subtitleEnabled
                            description = iconTitle,
                            actionOnConfirm = onClickAction
                        )
                    )
                } // endif Night

                // 2. Show BottomSheet & select item
                val title = getString(R.string.home_ChooseModePower)
                // The sheet reuses the "OptionsBottomSheet" fragment tag, like every other sheet
                // on this screen.
                val bottomSheetDialogFragment = OptionsBottomSheet(title, listOptions)
                bottomSheetDialogFragment.show(
                    supportFragmentManager,
                    "OptionsBottomSheet"
                )
            } // endif MED
        } else {
            val title: String =
                if (viewModel.powerState.value == HomeWheViewModel.eButtonState.Disabled)
                    getString(R.string.home_ActivePower)
                else
                    getString(R.string.home_DeactivePower)
            val onClickOk: () -> Unit =
                { viewModel.powerOptionOnOff() }
            FragmentActivityBase.messageBox.showConfirm(this, title, onClickOk, {})
        }
    }

    //endregion

    private fun btnMultiPowerClick() {
        if (checkSelfConsumption()) return

        // A null option also passes the "not Off" test and reaches this sheet. In that case the
        // when below matches nothing, and no item starts selected.
        if (viewModel.multiPowerOption.value != eMultiPowerOption.Off.value && viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            val list = mutableListOf(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_off,
                        R.drawable.ic_mp_on,
                        getString(R.string.multiPowerComponentP1Title),
                        getString(R.string.multiPowerComponentP1Body),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Off.value) }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_single_off,
                        R.drawable.ic_mp_single_on,
                        getString(R.string.multiPowerComponentNormalTitle),
                        getString(R.string.multiPowerComponentNormalBody),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Single.value) }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_multi_off,
                        R.drawable.ic_mp_multi_on,
                        getString(R.string.multiPowerComponentDoubleTitle),
                        getString(R.string.multiPowerComponentDoubleBody),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Double.value) }
                    )
                )
            // Preselects the item that matches the current option: Off is item 0, Single is item 1
            // and Double is item 2.
            when (viewModel.multiPowerOption.value) {
                eMultiPowerOption.Off.value -> list[0].isSelected = true
                eMultiPowerOption.Single.value -> list[1].isSelected = true
                eMultiPowerOption.Double.value -> list[2].isSelected = true
            }
            OptionsBottomSheet(
                getString(R.string.multiPowerComponentTitle),
                list
            ).show(supportFragmentManager, "OptionsBottomSheet")
        } else if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Med
            && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Med || viewModel.hasMultiPower.value)
        ) {
            // To reach this branch the first test must fail. Since Med is never SplitLongPipe, the
            // option here is Off, and the second clause reduces to hasMultiPower being true. That
            // is why item 0, Off, is preselected.
            val list =
                mutableListOf(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_off,
                        R.drawable.ic_mp_on,
                        getString(R.string.multiPowerComponentP1Title),
                        getString(R.string.multiPowerComponentP1Body),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Off.value
                            )
                        }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_single_off,
                        R.drawable.ic_mp_single_on,
                        getString(R.string.multiPowerComponentNormalTitle),
                        getString(R.string.multiPowerComponentNormalBody),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Single.value
                            )
                        }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_multi_off,
                        R.drawable.ic_mp_multi_on,
                        getString(R.string.multiPowerComponentDoubleTitle),
                        getString(R.string.multiPowerComponentDoubleBody),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Double.value
                            )
                        }
                    )
                )
            list[0].isSelected = true
            OptionsBottomSheet(
                getString(R.string.multiPowerComponentTitle),
                list
            ).show(supportFragmentManager, "OptionsBottomSheet")
        } else {
            // Confirms using the current option. A SplitLongPipe plant on Single asks to
            // deactivate and passes the Single value; a null option passes Off.
            messageBox.showConfirm(
                this,
                if (viewModel.multiPowerOption.value != eMultiPowerOption.Off.value) getString(
                    R.string.home_DeactivePower
                ) else getString(R.string.home_ActivePower),
                { viewModel.multiPowerOptionOnOff(viewModel.multiPowerOption.value ?: eMultiPowerOption.Off.value) }
            )
        }
    }

    private fun btnHolidayClick() {
        if (checkSelfConsumption()) return

        // Enabled turns holiday off at once, with no confirmation. Any other visible state opens
        // the date picker.
        if (viewModel.holidayState.value == HomeWheViewModel.eButtonState.Invisible) return

        if (viewModel.holidayState.value == HomeWheViewModel.eButtonState.Enabled)
            viewModel.holidayOff()
        else {
            // Today's date is both the earliest selectable date and the fallback start date when
            // no holiday end date is stored.
            val dtMin = DateHelper.date(viewModel.localTime())
            val dtInit = viewModel.holidayUntil.value ?: dtMin
            DateDialogFragment.newInstance(
                getString(R.string.holidayEndDateTitle),
                dtInit,
                dtMin
            ).also {
                it.show(supportFragmentManager, "date_fragment")
                // show commits its fragment transaction asynchronously, so setting okClick right
                // after it still happens before the user can confirm a date.
                it.okClick = HomeVelisActivityHolidayClick(it, this)
            }
        }
    }

    private fun btniMemoryClick() {
        if (checkSelfConsumption()) return

        // Only a Disabled iMemory can be switched on. Enabled, Deactive and Invisible ignore the
        // tap.
        if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Disabled) return

        messageBox.showConfirm(
            this,
            getString(R.string.home_ActiveIMemory),
            { viewModel.iMemoryOn() }
        )
    }

    private fun btnManualClick() {
        if (checkSelfConsumption()) return

        // On SplitLongPipe plants, manual opens the operative mode sheet; Deactive and Invisible
        // ignore the tap. On other plants only a Disabled manual button asks for confirmation.
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Deactive
                || viewModel.manualState.value == HomeWheViewModel.eButtonState.Invisible
            ) return
            else {
                // Manual mode is already active: nothing to switch on
                val onSelectManual: () -> Unit = {}
                // When manual is already Enabled, picking a mode only changes the operative mode.
                // From any other state, manualOn runs as well.
                val action = if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Enabled) {
                        onSelectManual
                    } else {
                        {
                            viewModel.manualOn()
                        }
                    }
                selectSlpOperativeMode(
                    getString(R.string.manualMode).uppercase(),
                    action,
                    false
                )
            }
        } else if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Disabled) return
        else
            messageBox.showConfirm(
                this,
                getString(R.string.home_SetManualMode),
                { viewModel.manualOn() }
            )
    }

    private fun btnProgramClick() {
        // A hasBigMonoValue of true blocks program mode completely, even before the
        // self-consumption check.
        if(viewModel.hasBigMonoValue.value) return

        val prog = database.wheTimeProgRealm.getOrDefault(appState.currentGatewayId)
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        // Shower plants with an empty weekly plan get the set-points message. This check runs
        // before checkSelfConsumption, so it takes precedence over the self-consumption popup.
        if (prog.weeklyPlan?.isEmpty() == true && plant != null && plant.isShower) {
            messageBox.showInfo(this, getString(R.string.msgSetTheSetPoints))
            return
        }
        if (checkSelfConsumption()) return

        // Gswh models take a simple confirm path, and only from Disabled. SplitLongPipe plants
        // open the operative mode sheet with isProg true, mirroring btnManualClick.
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe || viewModel.wheModelType.value == eWheModel.Gswh) {
            if (viewModel.wheModelType.value == eWheModel.Gswh) {
                if (viewModel.progState.value != HomeWheViewModel.eButtonState.Disabled) return
                messageBox.showConfirm(
                    this,
                    getString(R.string.home_SetScheduledMode),
                    { viewModel.programOn() }
                )
            } else {
                if (viewModel.progState.value == HomeWheViewModel.eButtonState.Deactive
                    || viewModel.progState.value == HomeWheViewModel.eButtonState.Invisible
                ) return
                else {
                    // Program mode is already active: nothing to switch on
                    val onSelectProg: () -> Unit = {}
                    val action = if (viewModel.progState.value == HomeWheViewModel.eButtonState.Enabled) {
                        onSelectProg
                    } else {
                        {
                            viewModel.programOn()
                        }
                    }
                    selectSlpOperativeMode(
                        getString(R.string.scheduledMode).uppercase(),
                        action,
                        true
                    )
                }
            }
        } else {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            // Other plants pass their minimum temperature to the empty-plan check. A plan counted
            // as empty shows the set-points message instead of switching mode.
            if (plant != null && prog.weeklyPlan?.isEmpty(plant.minTemperature) == true) {
                messageBox.showInfo(this, getString(R.string.msgSetTheSetPoints))
                return
            }

            if (viewModel.progState.value != HomeWheViewModel.eButtonState.Disabled) return

            messageBox.showConfirm(
                this,
                getString(R.string.home_SetScheduledMode),
                { viewModel.programOn() }
            )
        }
    }

    /**
     * The entries follow the order of the view model's filtered mode list. Each action object
     * receives setManualOrProg and this activity. The list must yield at least one recognised
     * mode, because optionsList[0] is read when nothing ends up selected.
     */
    private fun selectSlpOperativeMode(modeName: String, setManualOrProg: () -> Unit, isProg: Boolean) {
        if(checkSelfConsumption())
            return

        val optionsList = arrayListOf<OptionsBottomSheetItem>()
        var slpOperativeModeActive: OptionsBottomSheetItem? = null
        var opt: OptionsBottomSheetItem? = null

        viewModel.getSlpOperativeModeFilterList(isProg).forEach { item ->
            opt = null

            when (item) {
                eSlpOperativeMode.Comfort -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_comfort_deselected, R.drawable.slp_comfort_selected,
                        getString(R.string.bsbComfortMode),
                        getString(R.string.home_SelectComfort),
                        SelectSlpModeComfort(setManualOrProg, this))
                }
                eSlpOperativeMode.Green -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_green_deselected, R.drawable.slp_green_selected,
                        getString(R.string.dhwModeGreen),
                        getString(R.string.home_SelectGreen),
                        SelectSlpModeGreen(setManualOrProg, this))
                }
                eSlpOperativeMode.Fast -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_fast_deselected, R.drawable.slp_fast_selected,
                        getString(R.string.tankChargeModeFast),
                        getString(R.string.home_SelectFast),
                        SelectSlpModeFast(setManualOrProg, this))
                }
                eSlpOperativeMode.Electric -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_electric_deselected, R.drawable.slp_electric_selected,
                        getString(R.string.electricMode),
                        getString(R.string.home_SelectElectric),
                        SelectSlpModeElectric(setManualOrProg, this))
                }
                eSlpOperativeMode.Auto -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_i_memory_deselected, R.drawable.slp_i_memory_selected,
                        getString(R.string.iMemory),
                        getString(R.string.home_SelectAuto),
                        SelectSlpModeAuto(setManualOrProg, this))
                }
                eSlpOperativeMode.GreenPlus -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_greenplus_deselected, R.drawable.slp_greenplus_selected,
                        getString(R.string.operationId_slpGreenPlusTitle),
                        getString(R.string.operationId_slpGreenPlusBody),
                        SelectSlpModeGreenPlus(setManualOrProg, this))
                }
                eSlpOperativeMode.HcHp -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_hc_hp_deselected, R.drawable.slp_hc_hp_selected,
                        getString(R.string.hcHp),
                        getString(R.string.home_SelectHcHp),
                        SelectSlpModeHcHp(setManualOrProg, this))
                }
                else -> {}
            }

            opt?.let {
                // && binds tighter than ||. The current mode is marked selected only when the
                // button for the sheet being shown is Enabled: program when isProg is true, manual
                // when it is false.
                val enabled = viewModel.progState.value === HomeWheViewModel.eButtonState.Enabled && isProg ||
                        viewModel.manualState.value === HomeWheViewModel.eButtonState.Enabled && !isProg
                if(enabled) {
                    it.isSelected = item == viewModel.slpOperativeModeActive.value
                }
                // With hasBigMonoValue set, an Auto entry that is not the current mode cannot be
                // chosen.
                if(item == eSlpOperativeMode.Auto && it.isSelected == false && viewModel.hasBigMonoValue.value == true) {
                    it.isClickable = false
                }
                optionsList.add(it)
            }
        }

        // Finds the first selected entry. If there is none, the first entry is marked selected so
        // the sheet always starts with one highlighted.
        for (slpItem in optionsList) {
            if(slpItem.isSelected) {
                slpOperativeModeActive = slpItem
                break
            }
        }

        if(slpOperativeModeActive == null) {
            optionsList[0].isSelected = true
        }

        OptionsBottomSheet(
            formatMe(
                getString(R.string.home_ChooseModeToActivate), modeName
            ),
            optionsList
        ).show(supportFragmentManager, "OptionsBottomSheet")
    }

    private fun btnEcoClick() {
        if(checkSelfConsumption())
            return
        // Disabled asks for confirmation before ecoOn. Enabled turns eco off at once, but only for
        // the Velis WHE type. Deactive and Invisible do nothing.
        when (viewModel.ecoState.value) {
            HomeWheViewModel.eButtonState.Disabled -> {
                messageBox.showConfirm(
                    this, getString(R.string.home_SetEcoMode),
                    {
                        viewModel.ecoOn()
                    }
                )
            }
            HomeWheViewModel.eButtonState.Enabled -> {
                if (viewModel.wheType.value === eWheType.Velis) {
                    viewModel.ecoOff()
                }
            }
            else -> {}
        }
    }

    private fun btnNightClick() {
        if(checkSelfConsumption())
            return
        // Night can only be switched on from here, from Disabled. An Enabled night mode ignores
        // the tap.
        if (viewModel.nightState.value === HomeWheViewModel.eButtonState.Disabled) {
            messageBox.showConfirm(
                this, getString(R.string.home_SetNightMode),
                {
                    viewModel.nightOn()
                }
            )
        }
    }

    private fun btnAutoPowerOffClick() {
        lifecycleScope.launch {
        }
        if(checkSelfConsumption())
            return
        // The four durations match the icons in updateAutoPowerOffTime: 15, 30, 60 and 90 minutes.
        // No entry is preselected, and the descriptions are empty.
        val autoPowerOffItems = arrayListOf<OptionsBottomSheetItem>().apply {
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_15_deselect, R.drawable.auto_power_off_15_selected,
                getString(R.string.home_15Mins),
                "",
                { viewModel.setAutoPowerOff(15) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_30_deselect, R.drawable.auto_power_off_30_selected,
                getString(R.string.home_30Mins),
                "",
                { viewModel.setAutoPowerOff(30) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_60_deselect, R.drawable.auto_power_off_60_selected,
                getString(R.string.home_60Mins),
                "",
                { viewModel.setAutoPowerOff(60) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_90_deselect, R.drawable.auto_power_off_90_selected,
                getString(R.string.home_90Mins),
                "",
                { viewModel.setAutoPowerOff(90) }
            ))
        }
        OptionsBottomSheet(getString(R.string.home_BottomSheetPowerOff), autoPowerOffItems).show(
            supportFragmentManager,
            "OptionsBottomSheet"
        )
    }

    // This screen always has a drawer, whatever was set.
    override var reallyHasDrawer: Boolean = true
        get() = true
        set(hasDrawer) {
            field = hasDrawer
        }
}
