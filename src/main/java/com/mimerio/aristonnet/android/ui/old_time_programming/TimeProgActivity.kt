/*
 * Shows and edits a weekly time program for one zone, the hot water or the buffer, chosen by
 * intent extras. onCreate reads the extras into IntentValues, derives an eProgId from them and
 * from stored plant data, builds a WeeklyProgViewModel for it and restores its saved state, then
 * adds one TimeProgItemFragment per day, tagged with the day name. Flows from the view model
 * redraw each day's bar and switch buttons on or off. A tap on a bar opens EditDayActivity, and
 * its result goes back into the view model through onEditDayCompleted. Tutorial support reports
 * on-screen points and waits until the layout is placed and scrolled to the top.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgActivityBinding
import com.mimerio.aristonnet.android.databinding.TimeProgActivityWithDrawerBinding
import com.mimerio.aristonnet.android.databinding.TimeProgBodyActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.IActivityWithDrawerLifeCycle
import com.mimerio.aristonnet.android.ui.activities.BsbTimeProgChangeTempActivity
import com.mimerio.aristonnet.android.ui.activities.ChooseTemperatureDialogActivity
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.RadioButtonActivity
import com.mimerio.aristonnet.android.ui.activities.SlpChooseTemperatureActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgCopyDialogFragment
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgSaveAsScenarioDialog
import com.mimerio.aristonnet.core_portable.js_models.DailyPlanJsModel
import com.mimerio.aristonnet.core_portable.js_models.DailyPlanOptionsJsModel
import com.mimerio.aristonnet.core_portable.js_models.DailySliceJsModel
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.presentation.infrastructure.DayOfWeekHelper
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.SerializableState
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModelFactory
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The activity implements the day fragment, copy dialog and save-as-scenario dialog handlers
 * itself, so those fragments and dialogs call back into it; MyState is the state type handed to
 * the base class.
 */
class TimeProgActivity : ActivityWithDrawerStateBase<TimeProgActivity.MyState>(
    TimeProgActivity.MyState::class
), TimeProgCopyDialogFragment.IEventsHandler, TimeProgItemFragment.IEventsHandler, TimeProgSaveAsScenarioDialog.IEventsHandler,
    IActivityWithDrawerLifeCycle, ITutorialSubjectEx {
    /**
     * Keys of the extras this activity reads from its intent
     */
    object IntentKeys {
        const val GatewayId = "GatewayId"
        const val ZoneNumber = "ZoneNumber"
        const val ZoneName = "ZoneName"
        const val WithDrawer = "WithDrawer"
        const val ProgType = "ProgType"
        const val BannerTimestamp = "BannerTimestamp"
    }

    /**
     * The getter ignores the backing field and returns the WithDrawer extra. It may only be read
     * after onCreate has assigned mIntentValues, because reading the lateinit property before that
     * throws.
     */
    override var reallyHasDrawer: Boolean = false
        get() = mIntentValues.withDrawer

    override val screenName get() = screenClassName.timeProg

    val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    val virtualZonesHelper: IVirtualZonesHelper by inject()

    private lateinit var bindingContent: TimeProgBodyActivityBinding
    lateinit var scrollView: ScrollView

    /**
     * Only the ordinal (0 for Heating, 1 for Cooling) is used here, both as the radio item id and
     * to map the picked index back; the values 1 and 2 are not read in this class.
     */
    enum class eHeatingOrCooling(override val value: Int): EnumWithValue {
        Heating(1),
        Cooling(2)
    }

    /**
     * State type passed to the base class. value holds the view model's serialized state,
     * timeProgFragmentTag names the day fragment whose tutorial points pois reads, and runOnce
     * records that the day fragments were already added.
     */
    class MyState {
        var value: SerializableState = SerializableState()
        var timeProgFragmentTag: String? = null
        var runOnce = false
    }

    private lateinit var mIntentValues: IntentValues
    private lateinit var mViewModel : WeeklyProgViewModel

    enum class eProgType(override val value: Int): EnumWithValue {
        Zone(1), Dhw(2), Buffer(3)
    }

    /**
     * Built once in each onCreate from the launching intent; every later read of the extras goes
     * through this object.
     */
    private class IntentValues(intent: Intent) {
        val zoneNumber = intent.getIntExtra(IntentKeys.ZoneNumber, -1)
        val zoneName = intent.getStringExtra(IntentKeys.ZoneName)
        val withDrawer = intent.getBooleanExtra(IntentKeys.WithDrawer, false)
        /**
         * first throws NoSuchElementException when no eProgType has the given value, so a missing
         * ProgType extra (default 0) ends onCreate with an exception.
         */
        val progType = intent.getIntExtra(IntentKeys.ProgType, 0).let { n ->
            eProgType.values().first { it.value == n }
        }

        init {
            val bannerTimestamp = intent.getStringExtra(IntentKeys.BannerTimestamp)
            if (!bannerTimestamp.isNullOrBlank()) {
                intent.getStringExtra(IntentKeys.GatewayId)
            }
        }

        /**
         * A missing ZoneNumber extra gives -1, which falls outside 1..6.
         */
        fun isZone() = zoneNumber in 1..6
        val dhwProg get() = progType == eProgType.Dhw
        val bufferProg get() = progType == eProgType.Buffer
    }

    /**
     * Activity lifecycle methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before getProgId and before reallyHasDrawer is read, since both depend on
        // mIntentValues.
        mIntentValues = IntentValues(intent)

        // Set up layout
        val progId = getProgId()
        // Both layouts contain the same body binding, so the code after this branch works through
        // bindingContent and scrollView in the same way; only the toolbar setup and the title call
        // differ.
        if (mIntentValues.withDrawer) {
            val binding = TimeProgActivityWithDrawerBinding.inflate(layoutInflater).also {
                bindingContent = it.timeProgBodyActivity
            }
            val actualView = binding.root

            setContentView(actualView)
            setToolbarWithDrawer()
            mIntentValues.zoneName?.let { setAndShowToolbarTitle(it) }
            // mViewModel is assigned further down, but the lambda reads it only when a
            // pull-to-refresh happens, which then triggers reload.
            binding.swipeGesture.setOnRefreshListener { mViewModel.reload.execute() }
            scrollView = binding.scrollView
        } else {
            val binding = TimeProgActivityBinding.inflate(layoutInflater).also {
                bindingContent = it.timeProgBodyActivity
            }
            val actualView = binding.root

            setContentView(actualView)
            setToolbarAsActionBar(findViewById<Toolbar>(R.id.toolbar))
            mIntentValues.zoneName?.let { setActionBarTitle(it) }
            binding.swipeGesture.setOnRefreshListener { mViewModel.reload.execute() }
            scrollView = binding.scrollView
        }

        // Set up viewModel
        mViewModel = WeeklyProgViewModelFactory.create(progId)
        mViewModel.loadState(state.value)

        // Each day's bar and each flag is collected in its own coroutine, like the scenario preview.
        for (pair in mViewModel.timeBars()) {
            lifecycleScope.launchWhenStarted {
                pair.second?.mutableFlow?.collectLatest { refreshBar(pair.first, it) }
            }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.canChangeTemperatures.mutableFlow.collectLatest { canChangeTemperatures(it) }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.canSaveScenario.mutableFlow.collectLatest { showOrHideSaveScenarioButton(it) }
        }
        lifecycleScope.launchWhenStarted {
            mViewModel.isReadOnly.mutableFlow.collectLatest { onReadOnlyChanged(it) }
        }
        // Unlike the other collectors, this one uses launch, so the loading screen follows
        // isLoading even while the activity is not started.
        lifecycleScope.launch {
            mViewModel.isLoading.mutableFlow.collectLatest { isLoading(it) }
        }

        // Place fragments
        if (!state.runOnce) {
            val layout = findViewById<LinearLayout>(R.id.linearList)

            val transaction = supportFragmentManager.beginTransaction()
            for (pair in mViewModel.timeBars()) {
                // The second day in orderedDaysOfWeeks is remembered as the fragment that pois
                // reads its points from.
                if (pair.first == DayOfWeekHelper.orderedDaysOfWeeks()[1]) {
                    state.timeProgFragmentTag = pair.first.toString()
                }
                val fragment = TimeProgItemFragment.newInstance(pair.first, true)
                // The tag is the day's toString, the same key that refreshBar, onReadOnlyChanged
                // and pois pass to findFragmentByTag.
                transaction.add(layout.id, fragment, pair.first.toString())
            }
            transaction.commit()
            state.runOnce = true
        }

        // Hide the smart scheduling banner when the operating mode uses a flow offset temperature
        if (virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId)) {
            bindingContent.cardSmartSchedulingBanner.visibility = View.GONE
        } else {
            bindingContent.cardSmartSchedulingBanner.visibility = View.VISIBLE
        }

        // onClickListeners
        bindingContent.imgSettings.setOnClickListener { handleImgSettingsClick() }
        bindingContent.btnChangeTemp.setOnClickListener { handleBtnChangeTempClick() }
        bindingContent.btnScenario.setOnClickListener { handleBtnScenarioClick() }
        bindingContent.btnSaveAsScenario.setOnClickListener { handleBtnSaveAsScenarioClick() }
        bindingContent.btnHideSmartSchedulingBanner.setOnClickListener { handleHideSmartSchedulingBanner() }

        // The button text doubles as the expanded flag: "+" means the info panel is collapsed, "-"
        // means it is shown.
        bindingContent.btnShowHideProgrammingInfo.text = "+"
        bindingContent.btnShowHideProgrammingInfo.setOnClickListener {
            if (bindingContent.btnShowHideProgrammingInfo.text == "+") {
                bindingContent.btnShowHideProgrammingInfo.text = "-"
                bindingContent.lytProgrammingInfo.visibility = View.VISIBLE
            } else {
                bindingContent.btnShowHideProgrammingInfo.text = "+"
                bindingContent.lytProgrammingInfo.visibility = View.GONE
            }
            // Animates the layout change caused by showing or hiding the info panel.
            TransitionManager.beginDelayedTransition(bindingContent.lytMain, AutoTransition())
        }
    }

    override fun onStart() {
        super.onStart()
        // Database events are listened to only between onStart and onStop. setCurrent is paired
        // with beforeLeaving, which clears WeeklyProgViewModel.current.
        mViewModel.startListeningDbEvents()
        mViewModel.setCurrent()
    }

    override fun onStop() {
        super.onStop()
        mViewModel.stopListeningDbEvents()
    }

    override fun onBackPressed() {
        // Saves the program before the base handling closes the screen.
        mViewModel.save.execute()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the view model's state into state.value before super runs, the counterpart of
        // loadState in onCreate.
        mViewModel.saveState(state.value)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called by the per-day collectors. Returns without effect if the day's fragment is not yet in
     * the FragmentManager. Labels and colors are set on the fragment first, and update then draws
     * the bar with them.
     */
    private fun refreshBar(day : DayOfWeek, timebar : Timebar) {
        val fragment = supportFragmentManager.findFragmentByTag(day.toString()) as? TimeProgItemFragment ?: return

        val canChangeTemperatures = mViewModel.canChangeTemperatures.value!!
        // In comfort/reduced mode with fixed temperatures, the two levels read as ON and OFF. With
        // changeable temperatures, the reduced level is hidden when the view model has no reduced
        // temperature. Outside that mode both labels are cleared and both levels are shown.
        if (mViewModel.isComfortOrReducedMode.value!!) {
            if (!canChangeTemperatures) {
                fragment.comfortText = getString(R.string.onUpper)
                fragment.reducedText = getString(R.string.offUpper)
                fragment.hideComfortTemp = false
                fragment.hideReducedTemp = false
            } else {
                fragment.comfortText = null
                fragment.reducedText = null
                fragment.hideComfortTemp = false
                fragment.hideReducedTemp = !mViewModel.hasReducedTemp
            }
        } else {
            fragment.comfortText = null
            fragment.reducedText = null
            fragment.hideComfortTemp = false
            fragment.hideReducedTemp = false
        }

        // Example: a zone in comfort/reduced mode, heating, with flow offset active for this zone,
        // gets nrs_heating_comfort and nrs_heating_reduced. Hot water always gets hotwater and
        // water. Any other mode gets a list of range colors for the measurement system instead of
        // two level colors.
        if (mViewModel.progId == eProgId.Dhw) {
            fragment.comfortColor = DroidResourcesHelper.getColor(R.color.hotwater, theme, this)
            fragment.reducedColor = DroidResourcesHelper.getColor(R.color.water, theme, this)
        } else if (mViewModel.isComfortOrReducedMode.value!!) {
            val opModeFlowOffsetTemp = virtualZonesHelper.isOpModeFlowOffsetTemp(
                appState.currentGatewayId, mIntentValues.zoneNumber
            )
            fragment.comfortColor = if (mViewModel.isCooling.value!!) {
                DroidResourcesHelper.getColor(R.color.cooling, theme, this)
            } else {
                DroidResourcesHelper.getColor(
                    if (opModeFlowOffsetTemp) R.color.nrs_heating_comfort else R.color.heating_comfort, theme, this
                )
            }
            fragment.reducedColor = if (mViewModel.isCooling.value!!) {
                DroidResourcesHelper.getColor(R.color.cooling_idle, theme, this)
            } else {
                DroidResourcesHelper.getColor(
                    if (opModeFlowOffsetTemp) R.color.nrs_heating_reduced else R.color.heating_reduced, theme, this
                )
            }
        } else {
            fragment.tempRangeColors = if (mViewModel.isCooling.value!!) {
                DailyPlanOptionsJsModel.coolingColors(mViewModel.measurementSystem()).toList()
            } else {
                DailyPlanOptionsJsModel.heatingColors(mViewModel.measurementSystem()).toList()
            }
        }

        fragment.update(timebar)
    }

    private fun isLoading(it: Boolean) {
        LoadingActivity.showOrHide(this, it)
    }

    private fun canChangeTemperatures(it: Boolean) {
        // The change-temperature button and the expander never show together: when one is visible
        // the other is gone.
        bindingContent.btnChangeTemp.visibility = if (it) View.VISIBLE else View.GONE
        bindingContent.lytExpander.visibility = if (it) View.GONE else View.VISIBLE
    }

    private fun showOrHideSaveScenarioButton(show: Boolean) {
        // The save-scenario and name-scenario layouts swap in the same way, one visible and the
        // other gone.
        bindingContent.lytSaveScenario.visibility = if (show) View.VISIBLE else View.GONE
        bindingContent.lytNameScenario.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Result handler for EditDayActivity, passed to myStartActivityForResult in onTimebarClick.
     * Nothing changes unless the result is RESULT_OK and both OutDay and OutJson are present. The
     * day name must match a DayOfWeek constant, or valueOf throws. The slices are wrapped in a
     * DailyPlanJsModel whose id is the day's ordinal and applied to the view model of the activity
     * passed as context.
     */
    internal fun onEditDayCompleted(result: Int?, outputIntent: Intent?, context: Activity) {
        if (result != Activity.RESULT_OK || outputIntent == null) {
            return
        }

        val dayString = outputIntent.getStringExtra("OutDay") ?: return
        val day = DayOfWeek.valueOf(dayString)

        val optionsAsJson = outputIntent.getStringExtra("OutJson") ?: return
        // The TypeToken keeps the List element type, which Gson needs to build DailySliceJsModel
        // items rather than generic maps.
        val type = object : TypeToken<List<DailySliceJsModel>>() { }.type
        val jsSlices = Gson().fromJson<List<DailySliceJsModel>>(optionsAsJson, type)
        val jsModel = DailyPlanJsModel().apply {
            this.id = day.ordinal
            this.name = day.toString()
            this.slices = jsSlices
        }
        (context as TimeProgActivity).mViewModel.apply(jsModel)
    }

    /**
     * Runs when leaving through the drawer: saves first, then clears WeeklyProgViewModel.current.
     */
    override fun beforeLeaving() {
        mViewModel.save.execute()
        WeeklyProgViewModel.current = null
    }

    /**
     * Derives the program from the intent and stored plant data. Hot water maps directly to
     * eProgId.Dhw. A buffer starts at Extra1 and a zone at its ChZn entry, and ProgIdHelper turns
     * either into its cooling program when the stored data says cooling is active.
     */
    private fun getProgId(): eProgId {
        var id : eProgId
        val plant = database.plantRealm.get(appState.currentGatewayId)
        when (mIntentValues.progType) {
            eProgType.Dhw -> id = eProgId.Dhw
            eProgType.Buffer -> {
                id = eProgId.Extra1
                val storedCooling =
                    database.plantDataRealm.get(appState.currentGatewayId).plantMode?.let {
                        PlantModeHelper.isCooling(it)
                    } ?: false
                if (storedCooling) {
                    id = ProgIdHelper.toCoolingProg(id)
                }
            }
            eProgType.Zone -> {
                // Zone numbers 1 to 6 index eProgId from ChZn1, so zone 1 maps to ChZn1; the
                // default zone number of -1 throws.
                id = eProgId.values()[eProgId.ChZn1.ordinal + mIntentValues.zoneNumber - 1]
                // A missing plant also takes this branch, because null != false. In this branch,
                // cooling comes from the zone's own BSB data, and a missing zone record counts as
                // heating. Other plants use the gateway-wide plant mode.
                if (plant?.isBsb != false) {
                    val storedCooling =
                        database.bsbZoneDataRealm.get(
                            appState.currentGatewayId, mIntentValues.zoneNumber
                        )?.isCoolingActive ?: false
                    if (storedCooling) {
                        id = ProgIdHelper.toCoolingProg(id)
                    }
                } else {
                    val storedCooling =
                        database.plantDataRealm.get(appState.currentGatewayId).plantMode?.let {
                            PlantModeHelper.isCooling(it)
                        } ?: false
                    if (storedCooling) {
                        id = ProgIdHelper.toCoolingProg(id)
                    }
                }
            }
            else -> throw IllegalArgumentException("Unexpected progType")
        }
        return id
    }

    /**
     * Reacts only to becoming read-only: a later false leaves the copy and scenario buttons as
     * they are. The cast expects a fragment to exist for every day.
     */
    private fun onReadOnlyChanged(isReadOnly: Boolean) {
        if (!isReadOnly) {
            return
        }
        DayOfWeekHelper.orderedDaysOfWeeks().forEach {
            val fragment = supportFragmentManager.findFragmentByTag(it.toString()) as TimeProgItemFragment
            fragment.setCopyVisible(false)

            bindingContent.btnScenario.visibility = View.INVISIBLE
            bindingContent.btnSaveAsScenario.visibility = View.INVISIBLE
        }
    }

    /**
     * Callback from TimeProgSaveAsScenarioDialog, which handleBtnSaveAsScenarioClick opens; the
     * entered name is handed to saveAsScenario.
     */
    override fun onScenarioSaved(scenarioName: String) {
        mViewModel.saveAsScenario.execute(scenarioName)
    }

    private fun handleHideSmartSchedulingBanner() {
        val view = bindingContent.cardSmartSchedulingBanner
        view.visibility = View.GONE
    }

    /**
     * WidgetID (Button - OnClick)
     *
     * Function for the - handleImgSettingsClick() - button, that
     * opens an intent to change the Time Program type from Heating to Cooling or switches from Cooling to heating
     */
    private fun handleImgSettingsClick() {
        // Item ids are the enum ordinals, so the result index read back below indexes
        // eHeatingOrCooling.values() directly.
        val options = listOf(
            RadioButtonActivity.Item(
                eHeatingOrCooling.Heating.ordinal,
                getString(R.string.programTypeHeatingEntryTitle),
                "",
                getString(R.string.programTypeHeatingEntryDescription)
            ),
            RadioButtonActivity.Item(
                eHeatingOrCooling.Cooling.ordinal,
                getString(R.string.programTypeCoolingEntryTitle),
                "",
                getString(R.string.programTypeCoolingEntryDescription)
            )
        )

        //Get the current heating or cooling value:
        val isCooling = mViewModel.isCooling.value
        // A null isCooling is preselected as Heating.
        val currentHeatingOrCooling = if (isCooling == true) eHeatingOrCooling.Cooling else eHeatingOrCooling.Heating

        val intent = RadioButtonActivity.buildIntent(
            this,
            pageTitle = getString(R.string.timeProgSettingsTitle),
            header = getString(R.string.programTypeTitleUpper),
            items = options,
            selectedItem = currentHeatingOrCooling.ordinal)

        // Only RESULT_OK switches the mode. For example, picking the Cooling row returns 1, which
        // selects Cooling and runs switchToCooling.
        this.myStartActivityForResult(intent) { resultCode, data, extra ->
            if (resultCode == RESULT_OK) {
                // Deal with the extra result in data:
                val result = eHeatingOrCooling.values()[data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1)!!]
                when (result) {
                    eHeatingOrCooling.Heating -> mViewModel.switchToHeating.execute()
                    eHeatingOrCooling.Cooling -> mViewModel.switchToCooling.execute()
                    else -> throw IllegalArgumentException("Unexpected mode")
                }
            }
        }
    }

    /**
     * WidgetID (Button - OnClick)
     *
     * Function for the - handleBtnSaveAsScenarioClick() - button, that a user can
     * save the current time program as a scenario.
     */
    private fun handleBtnSaveAsScenarioClick() {
        val dialog = TimeProgSaveAsScenarioDialog.newInstance()
        dialog.show(supportFragmentManager, TimeProgSaveAsScenarioDialog::class.java.getSimpleName())
    }

    /**
     * WidgetID (Button - OnClick)
     *
     * Function for the - handleBtnScenarioClick() - button, that saves the time program
     * and opens the list of the stored time program scenarios.
     */
    private fun handleBtnScenarioClick() {
        // Saves before opening the scenario list for the same progId.
        mViewModel.save.execute()

        ScenarioListActivity.startMe(this, mViewModel.progId)
    }

    /**
     * WidgetID (Button - OnClick)
     *
     * Function for the - handleBtnChangeTempClick() - button, that
     * opens an intent to change temperatures.
     */
    private fun handleBtnChangeTempClick() {
        val p = database.plantRealm.get(appState.currentGatewayId)
        val isOTDevice = p?.isBsb
        // SLP products are checked first. Otherwise a plant whose isBsb is true uses the BSB
        // screen, and a missing or non-BSB plant uses the generic temperature dialog.
        if (mViewModel.isSlp.value!!) {
            SlpChooseTemperatureActivity.startMeForTemperatures(this, true)
        } else if (isOTDevice == true) {
            val bsbTimeProgChangeTemp = BsbTimeProgChangeTempActivity()
            bsbTimeProgChangeTemp.startMe(this, mViewModel.progId)
        } else {
            ChooseTemperatureDialogActivity.startMeForTimeProgChangeTemp(this, mViewModel.progId)
        }
    }

    override fun onTimebarClick(dayOfWeek: DayOfWeek) {
        // Read-only products get an info message and no editor.
        if (mViewModel.isReadOnly.value!!) {
            FragmentActivityBase.messageBox.showInfo(this, getString(R.string.msgDenyTimeProgChangeOnReadOnlyProduct))
            return
        }

        val tp = mViewModel.timeProg()
        val jsDailyPlanModel: DailyPlanJsModel? = mViewModel.jsHelper?.dailyPlanJsModel(tp, dayOfWeek)
        val localTime = mViewModel.plantLocalTime()
        val weeklyPlanOptions = PackedWeeklyPlan.fromWeeklyPlan(tp.weeklyPlan)

        val intent = Intent(this, EditDayActivity::class.java)

        // Set Colors according to the current state
        val jsOptionsModel = mViewModel.jsHelper?.dailyPlanOptionsJsModel()
        val measurementSystem = mViewModel.measurementSystem()
        if (mViewModel.isCooling.value!!) {
            jsOptionsModel?.setCoolingColors(measurementSystem)
        } else {
            jsOptionsModel?.setHeatingColors(measurementSystem)
        }

        val canChangeTemperatures = mViewModel.canChangeTemperatures.value!!
        if (!canChangeTemperatures) {
            jsOptionsModel?.comfortText = getString(R.string.onUpper)
            jsOptionsModel?.reducedText = getString(R.string.offUpper)
        }

        intent.apply {
            putExtra("DayOfWeek", dayOfWeek.toString())
            val optionsJsModel = Gson().toJson(jsOptionsModel)
            putExtra("OptionsAsJson", optionsJsModel)
            // MaxSlices is sent only when the plant record exists; the limit depends on whether
            // the plant is BSB.
            val maxSlices = database.plantRealm.get(appState.currentGatewayId)?.isBsb?.let {
                appSettings.maxActiveTimeProgSlices(
                    it
                )
            }
            if (maxSlices != null) {
                putExtra("MaxSlices", maxSlices)
            }

            putExtra("LocalTime", DateHelper.getTicks(localTime))

            val weeklyJson = Gson().toJson(weeklyPlanOptions)
            putExtra("WeeklyPlanAsJson", weeklyJson)
            val dailyJson = Gson().toJson(jsDailyPlanModel)
            putExtra("DailyPlanAsJson", dailyJson)
            // If an EditDayActivity is already in the task, CLEAR_TOP closes the activities above
            // it instead of stacking a second one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        this.myStartActivityForResult(intent, this::onEditDayCompleted)
    }

    /**
     * Each destination day's holder is assigned the source day's current Timebar value.
     */
    override fun onCopyRequested(source: DayOfWeek, dest: List<DayOfWeek>) {
        val timebar = mViewModel.getTimeBar(source).value
        dest.forEach {
            mViewModel.getTimeBar(it).value = timebar
        }
    }

    /**
     * Tutorial points of interest in screen pixels. The Scenario point is the scenario button's
     * left edge at half height: a button at (40, 900) with height 100 gives (40, 950). The
     * Temperature point is the change-temperature button's center and is included only when
     * temperatures can be changed. The points of the fragment tagged in onCreate are added last.
     * ZoneNumber carries the zone number in both fields rather than a position.
     */
    override fun pois(): Map<ePoi, Coords> {
        val result = mutableMapOf<ePoi, Coords>()
        val xAndY = IntArray(2)

        result[ePoi.ZoneNumber] = Coords(mIntentValues.zoneNumber, mIntentValues.zoneNumber)

        bindingContent.btnScenario.getLocationOnScreen(xAndY)
        result[ePoi.Scenario] = Coords(xAndY[0], xAndY[1] + bindingContent.btnScenario.height/2)

        if (mViewModel.canChangeTemperatures.value == true) {
            bindingContent.btnChangeTemp.getLocationOnScreen(xAndY)
            result[ePoi.Temperature] = Coords(xAndY[0] + bindingContent.btnChangeTemp.width/2, xAndY[1] + bindingContent.btnChangeTemp.height/2)
        }

        val fragment = supportFragmentManager.findFragmentByTag(state.timeProgFragmentTag)
        (fragment as TimeProgItemFragment).pois().forEach {
            result[it.key] = it.value
        }

        return result
    }

    /**
     * Completes task once the scenario button has a non-zero screen position on both axes and the
     * scroll view is at the top. It checks on every layout pass and scroll change; completing a
     * future that is already complete has no effect.
     */
    class LayoutListener(private val mActivity: TimeProgActivity):
        ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

        private val taskCompletionSource = CompletableFuture<Int>()

        private fun isLayoutReady() : Boolean {
            val xAndY = IntArray(2)
            mActivity.bindingContent.btnScenario.getLocationOnScreen(xAndY)

            // A zero x or y counts as not yet placed.
            return xAndY[0] != 0 && xAndY[1] != 0
        }

        private fun isScrollViewReady(): Boolean {
            return mActivity.scrollView.scrollY == 0
        }

        fun isReady(): Boolean {
            return isLayoutReady() && isScrollViewReady()
        }

        override fun onGlobalLayout() {
            if (isReady()) {
                taskCompletionSource.complete(0)
            }
        }

        override fun onScrollChanged() {
            if (isReady()) {
                taskCompletionSource.complete(0)
            }
        }

        val task: CompletableFuture<Int>
            get() = taskCompletionSource
    }

    /**
     * Returns at once if everything is already ready. Otherwise it registers for layout and scroll
     * changes, suspends until the listener completes, then removes both registrations.
     */
    override suspend fun awaitReady() {
        val listener = LayoutListener(this)

        if (listener.isReady()) {
            return
        }

        bindingContent.btnScenario.viewTreeObserver.addOnGlobalLayoutListener(listener)
        scrollView.viewTreeObserver.addOnScrollChangedListener(listener)

        listener.task.await()

        bindingContent.btnScenario.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        scrollView.viewTreeObserver.removeOnScrollChangedListener(listener)
    }

    override fun exitTutorialMode() {
    }

    override fun enterTutorialMode() {
        // Scrolling to the top makes isScrollViewReady true, which lets awaitReady finish.
        scrollView.fullScroll(ScrollView.FOCUS_UP)
    }
}
