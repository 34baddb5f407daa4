/*
 * Shows and edits a weekly time program for a heating zone, hot water, buffer or Zcw program, or
 * for a Whe product. onCreate reads plant records to pick the program id and the Tou and BigMono
 * restrictions. It then builds a WeeklyProgViewModel and, for Hea or Whe products, one temperature
 * view model matched to the plant. The day and temperature flows are collected into seven
 * TimeProgItemRowFragment rows and into the comfort and reduced cards. Card clicks open
 * ChooseValuePopup, whose result goes to every non-null temperature view model, and
 * confirmScheduling saves them all. onStart and onStop pair database listening, and MyState
 * carries the rows and unsaved edits across recreation.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgLayoutBinding
import com.mimerio.aristonnet.android.databinding.TimeProgLayoutWithBackBinding
import com.mimerio.aristonnet.android.databinding.TimeProgLayoutWithDrawerBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toGrade
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.infrastracture.IActivityWithDrawerLifeCycle
import com.mimerio.aristonnet.android.infrastracture.ScenarioHelper
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes.IntentValues
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes.LayoutListener
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes.eProgType
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.presentation.BsbTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.SlpDhwSettingsViewModel
import com.mimerio.aristonnet.presentation.TimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.WheTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.infrastructure.DayOfWeekHelper
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.SerializableState
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimeProgChangeTempViewModelFactory
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModelFactory

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject

/**
 * Passes MyState's class to ActivityWithDrawerStateBase, which supplies the `state` object this
 * class reads and writes. onScenarioSaved is the scenario-saving handler shown here, and pois plus
 * awaitReady serve the tutorial interface.
 */
class TimeProgrammingActivity : ActivityWithDrawerStateBase<TimeProgrammingActivity.MyState>(TimeProgrammingActivity.MyState::class),
    TimeProgSaveAsScenarioDialog.IEventsHandler,
    IActivityWithDrawerLifeCycle,
    ITutorialSubjectEx, SaveAsScenarioDialog.IEventsHandler {

    /**
     * Stays null only when neither a WHE_SLP nor a WHE_MED record exists for the gateway. A record
     * whose hemTouEnabled is null counts as false. Only `== true` is tested later, so null acts
     * like false.
     */
    private var touIsActivated: Boolean? = null
    /**
     * True only when the BigMonoDomandRespondEnabled setting exists with a value of exactly 1.0.
     * When true, the week container is dimmed to 0.4 alpha, the scenario picker click is never
     * wired, and each row fragment receives the flag.
     */
    private var hasBigMonoValue: Boolean = false
    /**
     * True only when the plant's touKind is UsV1 and touIsActivated is true. Row fragments receive
     * it, and onStart then disables the cards and buttons.
     */
    private var deactivePageForTouEnabled: Boolean = false

    val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    /**
     * Kept across recreation by the base class. runOnce stops the day rows from being added twice.
     * value receives the view model's edits in onSaveInstanceState and feeds loadState in
     * onCreate. timeProgFragmentTag is given the name of the second day in orderedDaysOfWeeks
     * during first creation.
     */
    class MyState{
        var runOnce:Boolean = false
        var value:SerializableState = SerializableState()
        var timeProgFragmentTag:String?=null
    }

    override val screenName: String get() = screenClassName.timeProg

    /**
     * Starts as a default instance and is replaced in onCreate only for Hea and Whe products; for
     * any other product type the default stays.
     */
    var mViewModel: WeeklyProgViewModel= WeeklyProgViewModel()
    /**
     * The four temperature view models are nullable and are always used through ?. or an elvis
     * chain. Where a chain is used, the first non-null one in the order TimeProg, Bsb, Slp, Whe
     * supplies the value.
     */
    internal var mTimeProgChangeTempViewModel : TimeProgChangeTempViewModel? = null
    internal var mBsbTimeProgChangeTempViewModel : BsbTimeProgChangeTempViewModel? = null
    var mWheTimeProgChangeTempViewModel : WheTimeProgChangeTempViewModel? = null
    var mSlpDhwSettingsViewModel : SlpDhwSettingsViewModel? = null

    /**
     * Points at the shared inner layout of whichever wrapper binding onCreate inflates. It is
     * assigned only after super.onCreate, so nothing may touch it before that point.
     */
    internal lateinit var bindingContent: TimeProgLayoutBinding

    lateinit var btnSaveSchedulingAsScenarios: AppCompatButton
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Set by getProgId when a non-BSB zone or the buffer is in cooling plant mode, and by the mode
     * bottom sheet. The card clicks read it to decide whether the max or the min bound gets
     * clamped.
     */
    private var mIsCoolingProg: Boolean = false

    /**
     * Makes refreshBar log the screen class only once, on the first row it manages to update.
     */
    private var screenClassLogged: Boolean = false


    /**
     * Order matters here. Preferences and mIntentValues must exist before getProgId runs, because
     * getProgId reads the intent values. In both layout branches setContentView comes before
     * super.onCreate, and bindingContent and swipeGesture are assigned after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // This preferences file is used in this class only for the per-gateway smart scheduling
        // banner flag.
        sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE)
        // Must come before getProgId and before the withDrawer test, since both read the intent
        // values.
        mIntentValues = IntentValues(intent, this)

        // For Whe products this is always ChZn1; otherwise it depends on the intent's program type
        // and the plant's cooling state.
        val progId = getProgId()

        // Attempt 2 steps check:
        // 1. Check WHE_SLP first
        val wheSlp = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
        // A WHE_SLP record with hemTouEnabled null sets touIsActivated to false, not null, so the
        // WHE_MED check below is then skipped.
        if (wheSlp != null) touIsActivated = wheSlp.hemTouEnabled ?: false

        // 2. If still unknown check WHE_MED
        if (touIsActivated == null) {
            // Reached only when no WHE_SLP record was found.
            val wheMed = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
            if (wheMed != null) touIsActivated = wheMed.hemTouEnabled ?: false
        }

        val bigMonoDemendRespond = database.whePlantSettingRealm
            .get(appState.currentGatewayId, eWhePlantSettingId.BigMonoDomandRespondEnabled)
        // Example: a stored value of 1.0 gives true; 0.0, any other value, or a missing setting
        // leaves it false.
        if (bigMonoDemendRespond != null) hasBigMonoValue = bigMonoDemendRespond.value == 1.0

        val whePlant = database.whePlantRealm.get(appState.currentGatewayId)
        // A missing whePlant record gives eTouKind.None, which can never deactivate the page.
        val touPlantSettingsKind = whePlant?.touKind ?: eTouKind.None

        // Example: touKind UsV1 with hemTouEnabled true gives true. UsV1 with touIsActivated null
        // or false gives false, and so does any other touKind.
        deactivePageForTouEnabled = touPlantSettingsKind == eTouKind.UsV1 && touIsActivated == true

        // Uses the drawer layout only when the intent explicitly asked for it; a missing intent
        // value falls to the back-arrow layout.
        if (mIntentValues?.withDrawer == true) {
            val binding = TimeProgLayoutWithDrawerBinding.inflate(layoutInflater)
            setContentView(binding.root)
            super.onCreate(savedInstanceState)
            bindingContent = binding.timeProgLayout
            setToolbarWithDrawer()
            // The title is set only when the intent carried a zone name.
            mIntentValues?.zoneName?.let { setAndShowToolbarTitle(it) }
            swipeGesture = binding.swipeGesture
        } else {
            val binding = TimeProgLayoutWithBackBinding.inflate(layoutInflater)
            setContentView(binding.root)
            super.onCreate(savedInstanceState)
            bindingContent = binding.timeProgLayout

            // The back-arrow variant uses its own toolbar as the action bar instead of the drawer
            // toolbar.
            setToolbarAsActionBar(binding.toolbar.toolbar)

            mIntentValues?.zoneName?.let { setActionBarTitle(it) }

            swipeGesture = binding.swipeGesture

        }



        btnSaveSchedulingAsScenarios = bindingContent.btnSaveSchedulingAsScenario

        // Chooses the view models by product type. For Hea, isSlp selects the Slp settings model.
        // Otherwise the plant's isBsb flag picks the Bsb model or the factory model, and a missing
        // plant record counts as non-BSB. isSlp.value is force-unwrapped, so it must be set by the
        // time the factory returns.
        when {
            appState.productType == eProductType.Hea -> {
                mViewModel = WeeklyProgViewModelFactory.create(progId)
                val plant = database.plantRealm.get(appState.currentGatewayId)
                val isBsb = plant?.isBsb ?: false
                if (mViewModel.isSlp.value!!) {
                    mSlpDhwSettingsViewModel = SlpDhwSettingsViewModel()
                } else {
                    if (isBsb)
                        mBsbTimeProgChangeTempViewModel = BsbTimeProgChangeTempViewModel(progId)
                    else
                        mTimeProgChangeTempViewModel =
                            TimeProgChangeTempViewModelFactory.create(progId)
                }
            }

            appState.productType == eProductType.Whe -> {
                // Whe uses its own factory and refreshes at once, before the collectors below are
                // attached.
                mViewModel = WeeklyProgViewModelFactory.createForWhe()
                mViewModel.refresh()

                mWheTimeProgChangeTempViewModel = WheTimeProgChangeTempViewModel()
                mWheTimeProgChangeTempViewModel!!.refresh()
                // Only informs the user; the empty callback means the page still opens with the
                // restriction applied.
                if (hasBigMonoValue || deactivePageForTouEnabled) {
                    FragmentActivityBase.messageBox.showInfo(
                        this,
                        getString(R.string.msgAttemptedOperationWithReducedControl),
                        getString(R.string.reducedControlInfoNotificationTitle),
                        getString(R.string.touPopupHomePageButton),
                        { }
                    )
                }
            }
        }

        if (hasBigMonoValue) {
            // Dims the week rows whenever the BigMono setting is active, whatever the Tou state.
            bindingContent.containerWeeks.alpha = 0.4f
        }
        if (progId == eProgId.Extra) {
            // The Zcw description is shown only for the Extra program, which getProgId returns for
            // the Zcw program type.
            bindingContent.lytZcwDescription.visibility = View.VISIBLE
        }

        // Restores edits saved by onSaveInstanceState into the view model before any collector is
        // attached.
        mViewModel.loadState(state.value)

        // Each day's flow redraws its row through refreshBar. refreshBar starts its own coroutine
        // on a new Main scope, so collectLatest does not cancel a redraw that is already under
        // way.
        lifecycleScope.launch { mViewModel.monday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Monday, it) } }
        lifecycleScope.launch { mViewModel.tuesday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Tuesday, it) } }
        lifecycleScope.launch { mViewModel.wednesday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Wednesday, it) } }
        lifecycleScope.launch { mViewModel.thursday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Thursday, it) } }
        lifecycleScope.launch { mViewModel.friday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Friday, it) } }
        lifecycleScope.launch { mViewModel.saturday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Saturday, it) } }
        lifecycleScope.launch { mViewModel.sunday.mutableFlow.collectLatest { refreshBar(DayOfWeek.Sunday, it) } }
        lifecycleScope.launch {
            mViewModel.comfortTemp.mutableFlow.collectLatest {
                // Label is the value formatted by formatDouble followed by the unit's degree
                // suffix.
                bindingContent.tvTemperaturaComfortValue.text =
                    formatDouble(it) + mViewModel.unitOfMeasure.value.toGrade()
            }
        }
        lifecycleScope.launch {
            mViewModel.reducedTemp.mutableFlow.collectLatest {
                bindingContent.tvTemperaturaReducedValue.text =
                    formatDouble(it) + mViewModel.unitOfMeasure.value.toGrade()
            }
        }
        // Any emission recomputes all seven day timebars, because the row texts depend on whether
        // temperatures can be changed.
        lifecycleScope.launch { mViewModel.canChangeTemperatures.sharedFlow.collectLatest { refreshTimebars() } }
        lifecycleScope.launch { mViewModel.isComfortOrReducedMode.mutableFlow.collectLatest { setComfortAndReducedVisibility(it) } }
        lifecycleScope.launch {
            mViewModel.canSwitchTimeProg.mutableFlow.collectLatest {
                bindingContent.containerSwitchProg.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch { mViewModel.canSaveScenario.mutableFlow.collectLatest { btnSaveSchedulingAsScenarios.isEnabled = it } }
        // Dirty state only changes the confirm button's activated look; the click handler itself
        // returns early when nothing is dirty.
        lifecycleScope.launch { mViewModel.isDirty.mutableFlow.collectLatest { bindingContent.btnConfirmScheduling.isActivated = it } }
        // A scenario change updates the scenario label and recomputes every day bar.
        lifecycleScope.launch { mViewModel.selectedScenario.mutableFlow.collectLatest { showScenarioLabel(it); refreshTimebars() } }
        // isLoading is observed through a change callback rather than a flow, and it shows or
        // hides the loading activity.
        mViewModel.isLoading.setOnChangedCallback { isLoading(mViewModel.isLoading.value!!) }
        lifecycleScope.launch { mViewModel.isReadOnly.mutableFlow.collectLatest { onReadOnlyChanged(it) } }
        // Binds the pull-to-refresh spinner to the weekly reload command's running state.
        lifecycleScope.launch { mViewModel.reload.running.collectLatest { swipeRefreshLayout().isRefreshing = it } }

        // Rows are created only when runOnce is still false. Otherwise fragmentList is filled from
        // the restored row fragments.
        if (!state.runOnce) {

            // Rows go inside the linearList container in timeBars iteration order.
            val llContainer: LinearLayout = findViewById(R.id.linearList)

            // One transaction adds every row. commitNow attaches them synchronously, so refreshBar
            // can find them by tag as soon as a day flow emits.
            val ft = supportFragmentManager.beginTransaction()

            for ((day, _) in mViewModel.timeBars()) {
                // Records the name of the second day in the ordered week as timeProgFragmentTag.
                if (day.name == DayOfWeekHelper.orderedDaysOfWeeks()[1].name)
                    state.timeProgFragmentTag = day.name

                val fragment =
                    TimeProgItemRowFragment.newInstance(
                        day, this@TimeProgrammingActivity, mViewModel,
                        isCopyVisible = true,
                        deactivePage = deactivePageForTouEnabled, hasBigMonoValue = hasBigMonoValue
                    )
                // The tag is day.name, while refreshBar and onReadOnlyChanged look rows up with
                // day.toString(). These match only while DayOfWeek's toString returns its name.
                ft.add(llContainer.id, fragment, day.name)
                // fragmentList is what closeAllDays iterates, so every created row must be
                // registered here.
                fragmentList[day] = fragment
            }
            ft.commitNow()

            state.runOnce = true
        } else {
            // After recreation the fragment manager has already restored the rows, so adding them
            // again would duplicate them. Only the map is rebuilt here.
            for ((day, _) in mViewModel.timeBars()) {
                val restored = supportFragmentManager.findFragmentByTag(day.name)
                // A day with no restored row gets no map entry, and closeAllDays then skips that
                // day.
                if (restored is TimeProgItemRowFragment) fragmentList[day] = restored
            }
        }

        // The key is the gateway id followed by a fixed suffix, so each gateway keeps its own
        // banner flag.
        val smartBannerState =
            sharedPreferences.getString(appState.currentGatewayId + "show_smart_scheduling_banner", "")
        val isSmartBannerVisible = !smartBannerState.isNullOrBlank()
        // The banner shows only when a non-blank value is stored and the gateway is not in the
        // isOpModeFlowOffsetTemp state. handleHideSmartSchedulingBanner stores a blank value,
        // which keeps it hidden on later visits.
        if (isSmartBannerVisible &&
            !virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId)
        ) {
            bindingContent.cardSmartSchedulingBanner.visibility = View.VISIBLE
        } else {
            bindingContent.cardSmartSchedulingBanner.visibility = View.GONE
        }

        if (!hasBigMonoValue) {
            // The scenario picker gets no click handler at all while the BigMono setting is
            // active.
            bindingContent.containerSelectScenario.setOnClickListener { selectScenarioClick() }
        }
        bindingContent.btnHideSmartSchedulingBanner.setOnClickListener { handleHideSmartSchedulingBanner() }
        bindingContent.cvComfort.setOnClickListener { cvComfortClick() }
        bindingContent.cvRidotta.setOnClickListener { cvRidottaClick() }
        bindingContent.btnConfirmScheduling.setOnClickListener { btnConfirmSchedulingClick() }
        bindingContent.btnSaveSchedulingAsScenario.setOnClickListener { btnSaveSchedulingAsScenariosClick() }
        bindingContent.containerSwitchProg.setOnClickListener { containerSwitchProgClick() }
        // Pull-to-refresh can be triggered only for Hea products, although its listener is always
        // installed.
        swipeRefreshLayout().isEnabled = appState.productType == eProductType.Hea

        swipeRefreshLayout().setOnRefreshListener { swipeGestureRefresh() }

        // Loads temperature data for whichever view model onCreate created.
        mTimeProgChangeTempViewModel?.refresh()
        mSlpDhwSettingsViewModel?.refresh()
        mBsbTimeProgChangeTempViewModel?.refresh()
        mWheTimeProgChangeTempViewModel?.refresh()

    }

    /**
     * Assigned in onCreate from whichever wrapper binding was inflated.
     */
    lateinit var swipeGesture: SwipeRefreshLayout

    private fun swipeRefreshLayout() = swipeGesture

    /**
     * Reloads only the first non-null temperature view model, checked in the order Whe, TimeProg,
     * Slp, Bsb. It then restarts database listening on the weekly model and on the TimeProg, Slp
     * and Bsb models; the Whe model gets no listening call here.
     */
    private fun swipeGestureRefresh() {
        if (mWheTimeProgChangeTempViewModel != null)
            mWheTimeProgChangeTempViewModel?.reload?.execute()
        else if (mTimeProgChangeTempViewModel != null)
            mTimeProgChangeTempViewModel?.reload?.execute()
        else if (mSlpDhwSettingsViewModel != null)
            mSlpDhwSettingsViewModel?.reload?.execute()
        else
            mBsbTimeProgChangeTempViewModel?.reload?.execute()

        mViewModel.customStartListeningDbEvents(true)
        mTimeProgChangeTempViewModel?.startListeningDbEvents()
        mSlpDhwSettingsViewModel?.startListeningDbEvents()
        mBsbTimeProgChangeTempViewModel?.startListeningDbEvents()
    }

    private fun handleHideSmartSchedulingBanner() {
        // Hides the banner now and stores a blank value under the same per-gateway key, so later
        // visits keep it hidden.
        bindingContent.cardSmartSchedulingBanner.visibility = View.GONE
        sharedPreferences.edit()
            .putString(appState.currentGatewayId + "show_smart_scheduling_banner", "").apply()
    }

    /**
     * The TaskCompletionSource turns the confirm dialog's callbacks into something a coroutine can
     * await. When nothing is dirty the result is set at once, so the base drawer handling runs
     * without a prompt. "No" resolves to false and the page stays open.
     */
    override fun handleBurgerClick() {
        val tcs = TaskCompletionSource<Boolean>()

        if (mViewModel.isDirtyScheduling.value!! == true || mViewModel.isDirty.value!! == true) {
            FragmentActivityBase.messageBox.showConfirm(
                this,
                getString(R.string.msgBackOnProgrammingPageTitle),
                { tcs.trySetResult(true) },
                { tcs.trySetResult(false) },
                getString(R.string.msgBackOnProgrammingPageBody),
                getString(R.string.yes),
                getString(R.string.no),
                true
            )
        } else
            tcs.trySetResult(true)

        lifecycleScope.launch {
            if (tcs.task.await())
                super.handleBurgerClick()
        }
    }

    private fun containerSwitchProgClick() {

        // Shows a cancellable wait dialog, runs the weekly reload on the UI thread inside
        // lifecycleScope, and dismisses the dialog only after reload.execute returns. The trailing
        // Unit makes the lambda a () -> Unit.
        val refresh = {
            val cts = CancellationTokenSource()
            val waitDialog = messageBox.showWait(this, cts)

            // Reload on the main thread, then close the wait dialog
            runOnUiThread {
                lifecycleScope.launch {
                    mViewModel.reload.execute()
                    waitDialog.dismiss()
                }
            }
            Unit
        }

        val items = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
        // Each entry is marked selected when the current progId's kind matches it, for example a
        // cooling progId marks the Cool entry.
        items.add(
            GenericBottomSheetDialog.GenericBottomSheetDataItem(
                getProgSwitchType(eTimeProgKind.Cool),
                ProgIdHelper.toKind(mViewModel.progId) == eTimeProgKind.Cool
            ) {
                // mIsCoolingProg is updated before the switch is attempted, whatever toCooling
                // returns; the reload runs only when toCooling reports true.
                mIsCoolingProg = true
                if (mViewModel.toCooling()) {
                    refresh()
                }
            }
        )
        items.add(
            GenericBottomSheetDialog.GenericBottomSheetDataItem(
                getProgSwitchType(eTimeProgKind.Ch),
                ProgIdHelper.toKind(mViewModel.progId) == eTimeProgKind.Ch
            ) {
                // Mirrors the Cool entry: the flag is cleared first, and the reload runs only when
                // toHeating returns true.
                mIsCoolingProg = false
                if (mViewModel.toHeating())
                    refresh()
            }
        )

        val bottomSheetDialog = GenericBottomSheetDialog(
            getString(R.string.chooseMode),
            getString(R.string.chooseBeetwen),
            items
        )

        bottomSheetDialog.show(supportFragmentManager, "GenericBottomSheetDialog")

    }


    // Event Handlers //

    private fun btnSaveSchedulingAsScenariosClick() {
        // Rechecks the same flag that enables the button, so a click never opens the dialog while
        // saving is not allowed.
        if (mViewModel.canSaveScenario.value!!) {
            val optionsDialogFragment = SaveAsScenarioDialog.newInstance(this)
            optionsDialogFragment.show(supportFragmentManager, "SaveAsScenarioDialog")
        }
    }


    /**
     * Nothing happens unless the temperatures or the schedule are dirty. Otherwise a confirm
     * dialog with a product-specific message calls confirmScheduling on OK, and cancel does
     * nothing.
     */
    private fun btnConfirmSchedulingClick() {
        val confirm = ::confirmScheduling
        if (!mViewModel.isDirty.value!! && !mViewModel.isDirtyScheduling.value!!) {
            return
        }

        val message: String =
            if (appState.productType == eProductType.Hea)
                getString(R.string.dialogConfirmSchedulingHea)
            else
                getString(R.string.dialogConfirmSchedulingWHea)

        FragmentActivityBase.messageBox.showConfirm(
            this,
            message,
            confirm,
            { },
            getString(R.string.confirmScheduling), getString(R.string.ok),
            getString(R.string.cancel), true
        )
    }


    /**
     * Saves every temperature view model that exists, then the weekly program. It then collapses
     * all day rows and records the selected scenario as oldScenario, which becomes the saved
     * baseline.
     */
    internal fun confirmScheduling() {
        mTimeProgChangeTempViewModel?.save?.execute()
        mBsbTimeProgChangeTempViewModel?.save?.execute()
        mSlpDhwSettingsViewModel?.saveTemp?.execute()
        val wheType = database.whePlantRealm.get(appState.currentGatewayId)
        // The Whe temperature model is saved only when the plant's wheType is SplitLongPipe; a
        // missing plant record skips it.
        if (wheType?.wheType == eWheType.SplitLongPipe)
            mWheTimeProgChangeTempViewModel?.save?.execute()
        mViewModel.save()


        closeAllDays()

        mViewModel.oldScenario=mViewModel.selectedScenario.value
    }

    private fun cvRidottaClick() {
        // The cast to Number lets the value be any numeric type before it is converted to Double.
        val reducedTemp = (mViewModel.reducedTemp.value as Number).toDouble()
        // Takes the reduced variable from the first non-null temperature view model in the order
        // TimeProg, Bsb, Slp, Whe, and throws when none exists. The same chain order is used for
        // the comfort variable below.
        val reducedNumericVariable: NumericVariable =
            mTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mBsbTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mSlpDhwSettingsViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mWheTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: throw Exception()
        val comfortTemp = (mViewModel.comfortTemp.value as Number).toDouble()
        val comfortNumericVariable: NumericVariable =
            mTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mBsbTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mSlpDhwSettingsViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mWheTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: throw Exception()



        // Keep the reduced temperature on its side of the comfort temperature
        if (!mIsCoolingProg)
            // Heating example: comfort value 21 and reduced max 25 gives max 21, while a max of 19
            // stays 19. Cooling example: reduced min 15 and comfort value 24 gives min 24, so the
            // picker cannot cross comfort.
            reducedNumericVariable.max =
                if (reducedNumericVariable.max > comfortNumericVariable.value) comfortNumericVariable.value else reducedNumericVariable.max
        else
            reducedNumericVariable.min =
                if (reducedNumericVariable.min < comfortNumericVariable.value) comfortNumericVariable.value else reducedNumericVariable.min

        // Type Reduced makes the popup report back through onChooseTemperatureCompleted, which
        // takes the Reduced branch.
        val mSelectValuePopup = ChooseValuePopup(
            reducedNumericVariable,
            mViewModel.unitOfMeasure.value,
            ChooseValuePopup.eType.Reduced,
            getString(R.string.chooseTemperatureTitle),
            getString(R.string.chooseTemperatureBody)
        )
        mSelectValuePopup.showPopup(
            this,
            { value, type -> onChooseTemperatureCompleted(value, type) },
            { type -> onChooseTemperatureCanceled(type) }
        )
    }


    /**
     * Writes the chosen value into every non-null temperature view model; the Slp model uses
     * comfortTemp and reducedTemp rather than comfort and reduced. It then marks the weekly model
     * dirty and updates its value and label.
     */
    internal fun onChooseTemperatureCompleted(
        selectedTemp: Double,
        type: ChooseValuePopup.eType
    ) {
        when (type) {
            ChooseValuePopup.eType.Comfort -> {
                mTimeProgChangeTempViewModel?. also {
                    it.comfort.value = selectedTemp
                }
                mBsbTimeProgChangeTempViewModel?. also {
                    it.comfort.value = selectedTemp
                }
                mSlpDhwSettingsViewModel?. also {
                    it.comfortTemp.value = selectedTemp
                }

                mWheTimeProgChangeTempViewModel?. also {
                    it.comfort.value = selectedTemp
                }

                // The comparison must run before the assignment below, or a change would never be
                // detected. Picking the same value leaves isDirty as it was.
                if ((mViewModel.comfortTemp.value as Number).toDouble() != selectedTemp) {
                    mViewModel.isDirty.value = true
                }

                // Update comfort temperature label
                mViewModel.comfortTemp.value = selectedTemp
                // Hea shows the value through formatDouble. Other products truncate it with toInt,
                // for example 55.7 becomes "55" followed by the unit suffix.
                bindingContent.tvTemperaturaComfortValue.text =
                    if (appState.productType == eProductType.Hea)
                        formatDouble(selectedTemp) +
                                mViewModel.unitOfMeasure.value.toGrade()
                    else
                        selectedTemp.toInt().toString() +
                                mViewModel.unitOfMeasure.value.toGrade()
            }

            ChooseValuePopup.eType.Reduced -> {
                mTimeProgChangeTempViewModel?. also {
                    it.reduced.value = selectedTemp
                }
                mBsbTimeProgChangeTempViewModel?. also {
                    it.reduced.value = selectedTemp
                }
                mSlpDhwSettingsViewModel?. also {
                    it.reducedTemp.value = selectedTemp
                }

                mWheTimeProgChangeTempViewModel?. also {
                    it.reduced.value = selectedTemp
                }

                // As in the comfort branch, the comparison precedes the overwrite, so reselecting
                // the current value does not mark the page dirty.
                if ((mViewModel.reducedTemp.value as Number).toDouble() != selectedTemp) {
                    mViewModel.isDirty.value = true
                }

                // Update reduced temperature label
                mViewModel.reducedTemp.value = selectedTemp
                bindingContent.tvTemperaturaReducedValue.text =
                    if (appState.productType == eProductType.Hea)
                        formatDouble(selectedTemp) +
                                mViewModel.unitOfMeasure.value.toGrade()
                    else
                        selectedTemp.toInt().toString() +
                                mViewModel.unitOfMeasure.value.toGrade()

            }
            else -> {

            }
        }
    }


    internal fun onChooseTemperatureCanceled(
        type: ChooseValuePopup.eType
    ) {

    }


    /**
     * Mirrors cvRidottaClick with the roles swapped: the comfort variable is the one being edited,
     * and it is bounded by the reduced value.
     */
    private fun cvComfortClick() {

        val comfortTemp = (mViewModel.comfortTemp.value as Number).toDouble()
        val comfortNumericVariable: NumericVariable =
            mTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mBsbTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mSlpDhwSettingsViewModel?.getComfortNumericVariable(comfortTemp)
                ?: mWheTimeProgChangeTempViewModel?.getComfortNumericVariable(comfortTemp)
                ?: throw Exception()

        val reducedTemp = (mViewModel.reducedTemp.value as Number).toDouble()
        val reducedNumericVariable: NumericVariable =
            mTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mBsbTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mSlpDhwSettingsViewModel?.getReducedNumericVariable(reducedTemp)
                ?: mWheTimeProgChangeTempViewModel?.getReducedNumericVariable(reducedTemp)
                ?: throw Exception()

        // Keep the comfort temperature on its side of the reduced temperature
        if (mIsCoolingProg) {
            // In cooling the comfort max is lowered to the reduced value only while the reduced
            // card is visible. In heating the min is always raised; for example reduced 18 and
            // comfort min 10 gives min 18.
            if (bindingContent.cvRidotta.visibility == View.VISIBLE) comfortNumericVariable.max =
                if (comfortNumericVariable.max > reducedNumericVariable.value) reducedNumericVariable.value else comfortNumericVariable.max
        } else
            comfortNumericVariable.min =
                if (comfortNumericVariable.min < reducedNumericVariable.value) reducedNumericVariable.value else comfortNumericVariable.min

        // Type Comfort makes the popup report back through onChooseTemperatureCompleted, which
        // takes the Comfort branch.
        val mSelectValuePopup = ChooseValuePopup(
            comfortNumericVariable,
            mViewModel.unitOfMeasure.value,
            ChooseValuePopup.eType.Comfort,
            getString(R.string.chooseTemperatureTitle),
            getString(R.string.chooseTemperatureBody)
        )

        mSelectValuePopup.showPopup(
            this,
            { value, type -> onChooseTemperatureCompleted(value, type) },
            { type -> onChooseTemperatureCanceled(type) }
        )
    }


    /**
     * Builds one bottom sheet entry per scenario. An entry is marked selected when its display
     * label equals the current scenarioName. Each entry carries an apply action, the userDefined
     * flag and a delete action bound to that scenario.
     */
    private fun selectScenarioClick() {
        val items = mutableListOf<ChooseScenarioBottomSheetItem>()
        mViewModel.getScenarios().forEach {
            items.add(
                ChooseScenarioBottomSheetItem(
                    ScenarioHelper.nameAsLabel(it, this),
                    { mViewModel.applyScenario.execute(it) },
                    mViewModel.scenarioName.value == ScenarioHelper.nameAsLabel(it, this),
                    it.userDefined,
                    { mViewModel.deleteScenario(it) }
                )
            )

        }

        // The sheet title depends on whether the product is Hea or not.
        val title = when (appState.productType) {
            eProductType.Hea ->
                getString(R.string.confirmToAssociateScheduling)
            else ->
                getString(R.string.bottomDialogWaterHeating)
        }
        val bottomSheetDialog = ChooseScenarioBottomSheetDialog(title, items)


        bottomSheetDialog.show(supportFragmentManager, "ChooseScenarioBottomSheetDialog")
    }

    // Listen Database Changes //

    private var alreadyListeningDbEvents: Boolean = false


    /**
     * The flag keeps listeners from being registered twice. Every start then marks this view model
     * as current, disables the cards when Tou deactivation applies, and recolours the legend.
     */
    override fun onStart() {
        super.onStart()


        // Listeners are registered on onStart unless already running. onStop resets the flag.
        if (!alreadyListeningDbEvents) {
            mViewModel.startListeningDbEvents()
            mTimeProgChangeTempViewModel?.startListeningDbEvents()
            mSlpDhwSettingsViewModel?.startListeningDbEvents()
            mBsbTimeProgChangeTempViewModel?.startListeningDbEvents()
            alreadyListeningDbEvents = true
        }

        // WeeklyProgViewModel.current is cleared again in beforeLeaving.
        mViewModel.setCurrent()

        if (deactivePageForTouEnabled)
            // Runs only when deactivation applies, so on this path it always disables the
            // controls.
            enableOrDisableLytContainerCards()

        updateComfortReducedColor()

    }

    /**
     * Stops the same four listeners that onStart starts and clears the flag, so the next onStart
     * registers them again.
     */
    override fun onStop() {
        super.onStop()

        mViewModel.stopListeningDbEvents()
        mTimeProgChangeTempViewModel?.stopListeningDbEvents()
        mSlpDhwSettingsViewModel?.stopListeningDbEvents()
        mBsbTimeProgChangeTempViewModel?.stopListeningDbEvents()
        alreadyListeningDbEvents = false

    }

    /**
     * The getter ignores the backing field and returns the intent's withDrawer value. Before
     * onCreate assigns mIntentValues it returns false.
     */
    override var reallyHasDrawer: Boolean = false
        get() = mIntentValues?.withDrawer ?: false
        set(reallyHasDrawer) {
            field = reallyHasDrawer
        }


    /**
     * Same confirm flow as handleBurgerClick: leave at once when nothing is dirty, otherwise leave
     * only if the user confirms.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed()
    {
        val tcs = TaskCompletionSource<Boolean>()
        // Ask before leaving when the time program or the temperatures were changed
        if (mViewModel.isDirtyScheduling.value!! == true || mViewModel.isDirty.value!! == true)
        {
            FragmentActivityBase.messageBox.showConfirm(
                this,
                getString(R.string.msgBackOnProgrammingPageTitle),
                { tcs.trySetResult(true) },
                { tcs.trySetResult(false) },
                getString(R.string.msgBackOnProgrammingPageBody),
                getString(R.string.yes),
                getString(R.string.no),
                true
            )
        } else
            tcs.trySetResult(true)

        lifecycleScope.launch {
            if (tcs.task.await())
                super.onBackPressed()
        }
    }


    /**
     * Copies the view model's current edits into state.value before the base class runs, so
     * loadState in onCreate can restore them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mViewModel.saveState(state.value)
        super.onSaveInstanceState(outState)
    }


    /**
     * A LinkedHashMap keeps the rows in the order they were added, which follows timeBars
     * iteration.
     */
    private val fragmentList = LinkedHashMap<DayOfWeek, TimeProgItemRowFragment>()


    /**
     * Calls compute on every day. That recomputes the timebars whose flows onCreate collects into
     * refreshBar.
     */
    internal fun refreshTimebars() {
        mViewModel.monday.compute()
        mViewModel.tuesday.compute()
        mViewModel.wednesday.compute()
        mViewModel.thursday.compute()
        mViewModel.friday.compute()
        mViewModel.saturday.compute()
        mViewModel.sunday.compute()
    }

    // --- Refresh bar --- //
    internal fun refreshBar(day: DayOfWeek, tb: Timebar) {
        // Updates one day row on a fresh Main-thread scope: it looks the row up by tag, copies the
        // mode, texts and colours into it, and then hands it the new timebar. When no row with
        // that tag exists the update is dropped.
        CoroutineScope(Dispatchers.Main).launch {
            val fragmentRetrieved = supportFragmentManager?.findFragmentByTag(day.toString())
            val mCurrentTimeProgFragment =
                if (fragmentRetrieved is TimeProgItemRowFragment)
                    fragmentRetrieved
                else
                    null

            val fragment = mCurrentTimeProgFragment ?: return@launch

            val umSys = mViewModel.measurementSystem()
            // Force-unwrapped, so canChangeTemperatures must already hold a value when any day
            // flow emits.
            val canChangeTemperatures = mViewModel.canChangeTemperatures.value!!

            fragment.showerTimeProg = mViewModel.showerTimeProg

            // The screen class is logged once per activity instance. Whe screens are told apart by
            // whether the program is a shower program.
            if (!screenClassLogged) {
                screenClassLogged = true
                if (appState.productType == eProductType.Hea)
                    logScreenClass(screenClassName.timeProg)
                else
                    logScreenClass(if (fragment.showerTimeProg) screenClassName.wheShowersTimeProg else screenClassName.wheSlotsTimeProg)
            }

            fragment.isComfortOrReduced = mViewModel.isComfortOrReducedMode.value!!
            fragment.hasReducedTemp = mViewModel.hasReducedTemp
            fragment.umSys = umSys


            // In comfort-or-reduced mode with locked temperatures the rows read on and off. With
            // editable temperatures they read comfort and economy, and the reduced temperature is
            // hidden when the program has none. Outside this mode both texts are blank.
            if (mViewModel.isComfortOrReducedMode.value == true) {
                if (!canChangeTemperatures) {
                    fragment.comfortText = (getString(R.string.onUpper))
                    fragment.reducedText = (getString(R.string.offUpper))
                    fragment.hideComfortTemp = false
                    fragment.hideReducedTemp = false
                } else {
                    fragment.comfortText = (getString(R.string.comfortTemperature))
                    fragment.reducedText = (getString(R.string.economyTemperature))
                    fragment.hideComfortTemp = false
                    fragment.hideReducedTemp = !mViewModel.hasReducedTemp
                }
            } else {
                fragment.comfortText = ""
                fragment.reducedText = ""
                fragment.hideComfortTemp = false
                fragment.hideReducedTemp = false
            }

            if (fragment.showerTimeProg) {
                // Shower programs always use the heating range colours, whatever the cooling
                // state.
                fragment.tempRangeColors = TimeProgItemRowFragmentColors.heatingColors(umSys)
            }

            // Colour precedence: Dhw programs use the hot water colours; otherwise
            // comfort-or-reduced mode picks per-zone colours; otherwise a cooling or heating
            // colour range is used.
            if (mViewModel.progId == eProgId.Dhw) {
                fragment.comfortColor =
                    DroidResourcesHelper.getColor(
                        R.color.hotwater,
                        theme,
                        this@TimeProgrammingActivity
                    )
                fragment.reducedColor =
                    DroidResourcesHelper.getColor(R.color.water, theme, this@TimeProgrammingActivity)
            } else if (mViewModel.isComfortOrReducedMode.value!!) {

                // isNRS is null when the intent had no zone number; only a true result changes
                // anything below.
                val zoneNumber = mIntentValues?.zoneNumber
                val isNRS = if (zoneNumber != null) {
                    virtualZonesHelper.isOpModeFlowOffsetTemp(
                        appState.currentGatewayId,
                        zoneNumber
                    )
                } else {
                    null
                }

                val whePlantFeatures =
                    database.plantFeaturesRealm.get(appState.currentGatewayId)
                // True only for the Extra program when the plant features report
                // hasZeroColdWaterProg; a missing features record gives false.
                val isZcw = (whePlantFeatures?.hasZeroColdWaterProg == true
                        && mViewModel.progId == eProgId.Extra)

                // Set only while temperatures cannot be changed and either the isNRS check or the
                // Zcw check holds.
                fragment.isVirtualZoneOnOff = (isNRS == true || isZcw) && !mViewModel.canChangeTemperatures.value!!

                // Colour precedence for both comfort and reduced: Zcw colours first, then cooling
                // colours, then the NRS heating colours or the plain heating colours.
                fragment.comfortColor =
                    if (isZcw) DroidResourcesHelper.getColor(
                        R.color.zcw_on,
                        theme,
                        this@TimeProgrammingActivity
                    ) else if (mViewModel.isCooling.value!!) DroidResourcesHelper.getColor(
                        R.color.cooling,
                        theme,
                        this@TimeProgrammingActivity
                    ) else DroidResourcesHelper.getColor(
                        if (isNRS == true) R.color.nrs_heating_comfort else R.color.heating_comfort,
                        theme,
                        this@TimeProgrammingActivity
                    )
                fragment.reducedColor =
                    if (isZcw) DroidResourcesHelper.getColor(
                        R.color.zcw_off,
                        theme,
                        this@TimeProgrammingActivity
                    ) else if (mViewModel.isCooling.value!!) DroidResourcesHelper.getColor(
                        R.color.cooling_idle,
                        theme,
                        this@TimeProgrammingActivity
                    ) else DroidResourcesHelper.getColor(
                        if (isNRS == true) R.color.nrs_heating_reduced else R.color.heating_reduced,
                        theme,
                        this@TimeProgrammingActivity
                    )

            } else {
                // Without comfort-or-reduced mode the row gets a colour range instead of two fixed
                // colours, chosen by the cooling state and the measurement system.
                fragment.tempRangeColors = if (mViewModel.isCooling.value!!) TimeProgItemRowFragmentColors.coolingColors(umSys) else TimeProgItemRowFragmentColors.heatingColors(umSys)
            }

            // Shower programs take only the timebar; other programs also receive the day's plan
            // from the weekly model.
            if (fragment.showerTimeProg)
                fragment.update(tb)
            else
                fragment.update(tb, mViewModel.getDailyPlan(day))
        }
    }

    /**
     * Every control here follows the single flag. The scenario container is found by id, while the
     * other views come from the binding.
     */
    private fun enableOrDisableLytContainerCards() {
        findViewById<ConstraintLayout>(R.id.container_select_scenario).isEnabled = !deactivePageForTouEnabled
        bindingContent.containerWeeks.alpha = if (deactivePageForTouEnabled) 0.4f else 1f
        // Disabilitare qualunque click all'interno del container
        bindingContent.mainScroll.isEnabled = !deactivePageForTouEnabled
        bindingContent.btnConfirmScheduling.isEnabled = !deactivePageForTouEnabled //non è possibile premere il bottone
        bindingContent.btnSaveSchedulingAsScenario.isEnabled = !deactivePageForTouEnabled
    }

    /**
     * Forwards the view model's loading flag to LoadingActivity's show or hide.
     */
    private fun isLoading(isLoading: Boolean) = LoadingActivity.showOrHide(this, isLoading)

    override fun beforeLeaving() {
        // Clears the static current view model that onStart sets through setCurrent.
        WeeklyProgViewModel.current = null
    }

    /**
     * Filled from the launching intent at the start of onCreate; null only before that.
     */
    private var mIntentValues: IntentValues? = null

    /**
     * Whe always uses ChZn1. For zones, the eProgId whose value equals the zone number is used,
     * and a missing number or no match gives Invalid, which still passes through the cooling
     * conversion. Dhw gives Dhw, Zcw gives Extra, Buffer gives Extra1 or its cooling variant, and
     * any other type throws.
     */
    private fun getProgId(): eProgId {
        return if (appState.productType == eProductType.Whe)
            eProgId.ChZn1
        else {
            val plant = database.plantRealm.get(appState.currentGatewayId)
            when (mIntentValues?.progType) {
                eProgType.Zone -> {
                    val zoneIndex = mIntentValues?.zoneNumber
                    var progId: eProgId = when (zoneIndex) {
                        null -> eProgId.Invalid

                        else -> eProgId.values().firstOrNull {
                            (it as EnumWithValue).value == zoneIndex
                        } ?: eProgId.Invalid
                    }

                    // Only an explicit false takes the plant-mode path. A missing plant record
                    // makes the comparison false, so it goes to the BSB branch.
                    if (plant?.isBsb == false) {
                        val plantState = database.plantDataRealm.get(appState.currentGatewayId)
                        if (PlantModeHelper.isCooling(plantState.plantMode)) {
                            progId = ProgIdHelper.toCoolingProg(progId)
                            // Only the non-BSB and buffer paths set mIsCoolingProg; the BSB branch
                            // converts the program id but leaves the flag unchanged.
                            mIsCoolingProg = true
                        }
                    } else {
                        val bsbPlant =
                            database.bsbZoneDataRealm.get(
                                appState.currentGatewayId,
                                mIntentValues?.zoneNumber ?: 0
                            )
                        if (bsbPlant?.isCoolingActive == true) {
                            progId = ProgIdHelper.toCoolingProg(progId)
                        }
                    }
                    progId
                }
                eProgType.Dhw -> eProgId.Dhw
                eProgType.Buffer -> {
                    val plantState = database.plantDataRealm.get(appState.currentGatewayId)
                    var progId = eProgId.Extra1
                    if (PlantModeHelper.isCooling(plantState.plantMode)) {
                        progId = ProgIdHelper.toCoolingProg(progId)
                        mIsCoolingProg = true
                    }
                    progId
                }
                eProgType.Zcw -> eProgId.Extra
                else -> throw IllegalArgumentException("Unknown eProgType: ${mIntentValues?.progType}")
            }
        }
    }

    internal fun onReadOnlyChanged(isReadOnly: Boolean) {
        // Only a switch into read-only mode goes on to the per-day row lookup.
        if (!isReadOnly) return
        for (item in DayOfWeekHelper.orderedDaysOfWeeks()) {
            val f = supportFragmentManager?.findFragmentByTag(item.toString())
            if (f is TimeProgItemRowFragment) {
            }
        }
    }

    /**
     * Accepts only Cool and Ch; any other kind throws, so callers must pass one of those two.
     */
    internal fun getProgSwitchType(estr: eTimeProgKind): String {
        return when (estr) {
            eTimeProgKind.Cool -> getString(R.string.programTypeCoolingEntryTitle)
            eTimeProgKind.Ch -> getString(R.string.programTypeHeatingEntryTitle)
            else -> throw IllegalArgumentException("Unknown eTimeProgKind: $estr")
        }
    }

    internal fun updateComfortReducedColor() {
        val progId = mIntentValues?.progType
        // The local named progId holds the intent's program type. Heating colours apply unless
        // that type is Dhw or the view model's progId is a cooling program; either case uses the
        // hot water and cooling pair.
        if (progId != eProgType.Dhw && !ProgIdHelper.isCoolingProg(mViewModel.progId)) {

            bindingContent.viewComfort.setBackgroundColor(
                DroidResourcesHelper.getColor(
                    R.color.heating_comfort,
                    theme,
                    this
                )
            )
            bindingContent.viewReduced.setBackgroundColor(
                DroidResourcesHelper.getColor(
                    R.color.heating_reduced,
                    theme,
                    this
                )
            )

        } else {

            bindingContent.viewComfort.setBackgroundColor(
                DroidResourcesHelper.getColor(
                    R.color.hotwater,
                    theme,
                    this
                )
            )
            bindingContent.viewReduced.setBackgroundColor(
                DroidResourcesHelper.getColor(
                    R.color.cooling,
                    theme,
                    this
                )
            )

        }
    }

    override fun onScenarioSaved(scenarioName: String) {
        // Forwards the name from the save-as-scenario dialog to the view model's saveAsScenario
        // command.
        mViewModel.saveAsScenario.execute(scenarioName)
    }

    // --- Close All Items --- //
    fun closeAllDays(day: DayOfWeek? = null) {
        // With no day every row collapses. With a day, all rows collapse, that row expands, and
        // after a 100 ms delay the scroll view moves to the row's top. A missing row or view
        // scrolls to 0.
        if (day == null)
            fragmentList.forEach { map -> map.value.isExpanded = false }
        else {
            fragmentList.forEach { map -> map.value.isExpanded = false }
            fragmentList.get(day)?.isExpanded = true

            lifecycleScope.launch {
                delay(100)

                val fromTop = fragmentList.get(day)?.view?.top ?: 0

                bindingContent.mainScroll.smoothScrollTo(0, fromTop)
            }
        }
    }

    // ITutorialSubjectEx //
    override fun pois(): Map<ePoi, Coords> {
        // Returns screen pixel points for the tutorial. The location array is reused, and each
        // getLocationOnScreen call overwrites it before the next point is computed.
        val res = mutableMapOf<ePoi, Coords>()

        val location = IntArray(2)
        val density = this@TimeProgrammingActivity.resources.displayMetrics.density

        // Add temperature poi if possible
        if (mViewModel.canChangeTemperatures.value!!) {
            // The Temperature point is added only when temperatures can be changed. It sits at the
            // horizontal centre of the cards' top edge.
            val temperature: LinearLayout = findViewById(R.id.layout_container_cards)

            temperature.getLocationOnScreen(location)

            val x = location[0] + (temperature.getWidth() / 2)
            val y = location[1]

            res.put(ePoi.Temperature, Coords(x, y))
        }

        // Scenario
        findViewById<ConstraintLayout>(R.id.container_select_scenario).let {
            it.getLocationOnScreen(location)
            // The Scenario point is two thirds of the way across the scenario container's top
            // edge.
            val x = location[0] + it.getWidth() * 2 / 3
            val y = location[1]

            res.put(ePoi.Scenario, Coords(x, y))
        }

        // Copy time prog
        findViewById<ConstraintLayout>(R.id.container_select_scenario).let {
            it.getLocationOnScreen(location)
            val x = location[0] + (it.getWidth() / 2)
            // The CopyTimeProg point is placed below the scenario container by its height plus 24
            // dp converted with density; for example density 2.0 adds 48 px.
            val y = location[1] + it.getHeight() + (24 * density).toInt()

            res.put(ePoi.CopyTimeProg, Coords(x, y))
        }

        // Save scenario
        bindingContent.btnSaveSchedulingAsScenario.let {
            it.getLocationOnScreen(location)
            // The SaveScenario point sits five sixths across, one button height above the button's
            // top.
            val x = location[0] + it.getWidth() * 5 / 6
            val y = location[1] - it.getHeight()

            res.put(ePoi.SaveScenario, Coords(x, y))
        }

        // Save
        bindingContent.btnConfirmScheduling.let {
            it.getLocationOnScreen(location)
            // The Save point sits one sixth across, one button height above the confirm button's
            // top.
            val x = location[0] + (it.getWidth() / 6)
            val y = location[1] - it.getHeight()

            res.put(ePoi.Save, Coords(x, y))
        }

        return res
    }

    override suspend fun awaitReady() {
        // Returns at once when the layout is already ready. Otherwise it waits for a global layout
        // pass through the listener's task and unregisters the listener afterwards.
        val observer = LayoutListener(this@TimeProgrammingActivity)
        if (observer.isReady())
            return

        bindingContent.containerSelectScenario.viewTreeObserver.addOnGlobalLayoutListener(observer)

        observer.task.await()

        bindingContent.containerSelectScenario.viewTreeObserver.removeOnGlobalLayoutListener(observer)
    }

    override fun enterTutorialMode() {
        // Nothing
    }

    override fun exitTutorialMode() {
        // Nothing
    }

    /**
     * Every builder puts the extras ZoneNumber, WithDrawer, ZoneName and ProgType. ProgType is
     * stored as an ordinal, so its meaning follows the declaration order of eProgType.
     */
    companion object {

        fun startMeWithDrawer(context: Activity, zoneNumber: Int, zoneName: String, progType: eProgType) {
            val intent = Intent(context, TimeProgrammingActivity::class.java)

            // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, closing the
            // activities above it rather than stacking a second page.
            val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            intent.addFlags(flags)
            intent.putExtra("ZoneNumber", zoneNumber)
            intent.putExtra("WithDrawer", true)
            intent.putExtra("ZoneName", zoneName)
            intent.putExtra("ProgType", progType.ordinal)
            context.startActivity(intent)
        }

        /**
         * Builds the same intent as startMeWithDrawer but returns it to the caller instead of
         * starting it.
         */
        fun createIntentWithDrawer(context: Activity, zoneNumber: Int, zoneName: String, progType: eProgType): Intent {
            val intent = Intent(context, TimeProgrammingActivity::class.java).apply {

                val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP


                addFlags(flags)
                putExtra("ZoneNumber", zoneNumber)
                putExtra("WithDrawer", true)
                putExtra("ZoneName", zoneName)
                putExtra("ProgType", progType.ordinal)
            }
            return intent
        }

        /**
         * Opens a zone program with the back-arrow layout and no extra flags, so a new instance is
         * always stacked.
         */
        fun startMeForZone(context: Activity, zoneNumber: Int, zoneName: String) {
            val intent = Intent(context, TimeProgrammingActivity::class.java).apply{
                putExtra("ZoneNumber", zoneNumber)
                putExtra("WithDrawer", false)
                putExtra("ZoneName", zoneName)
                putExtra("ProgType", eProgType.Zone.ordinal)
            }
            context.startActivity(intent)
        }

        fun startMeForDhw(context: Activity, zoneName: String) {
            val intent = Intent(context, TimeProgrammingActivity::class.java).apply {
                // Dhw ignores the zone number when choosing its program; the 0 only fills the
                // extra.
                putExtra("ZoneNumber", 0)
                putExtra("WithDrawer", false)
                putExtra("ZoneName", zoneName)
                putExtra("ProgType", eProgType.Dhw.ordinal)
            }
            context.startActivity(intent)
        }

        fun startMeForBuffer(context: Activity, zoneName: String) {
            val intent = Intent(context, TimeProgrammingActivity::class.java).apply {
                // Buffer ignores the zone number for its program id. In comfort-or-reduced mode,
                // refreshBar still passes 0 to the isOpModeFlowOffsetTemp check.
                putExtra("ZoneNumber", 0)
                putExtra("WithDrawer", false)
                putExtra("ZoneName", zoneName)
                putExtra("ProgType", eProgType.Buffer.ordinal)
            }
            context.startActivity(intent)
        }

        fun startMeForZcw(context: Activity, zoneName: String) {
            val intent = Intent(context, TimeProgrammingActivity::class.java).apply {
                // Zcw maps to the Extra program. In comfort-or-reduced mode, refreshBar passes
                // this 0 to the isOpModeFlowOffsetTemp check.
                putExtra("ZoneNumber", 0)
                putExtra("WithDrawer", false)
                putExtra("ZoneName", zoneName)
                putExtra("ProgType", eProgType.Zcw.ordinal)
            }
            context.startActivity(intent)
        }

    }

}
