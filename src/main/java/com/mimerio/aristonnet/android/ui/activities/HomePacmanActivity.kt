/*
 * Home screen activity for a water-heating plant. It binds the layout, passes the knob and
 * bottom-sheet work to two helper objects, and mirrors view-model flows onto buttons, labels and
 * the knob animation. onCreate assigns the binding, builds both helpers and starts one collector
 * per flow; onStart and onStop then start and stop the view model's database listening and the
 * helpers in step. Button clicks read the view model's current state, usually ask for confirmation
 * through messageBox or a bottom sheet, and then call a view-model command. The flow updates that
 * follow repaint the screen.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PacmanHomeActivityBinding
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.DroidRouterMapping
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.data.local.models.eGswhOpMode
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.HomePacmanViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject
import java.util.Locale

/**
 * The generic state object from the base class is reached through `state`. The knob helper shares
 * it, and onStop writes its unavailableForReview flag.
 */
class HomePacmanActivity: ActivityWithDrawerStateBase<HomeZoneFragmentState>(HomeZoneFragmentState::class) {
    companion object {
        /**
         * Only checks the id: a blank value such as "" or "   " throws IllegalArgumentException.
         * The screen is then opened with a plain Intent.
         */
        fun startMe(
            context: Activity,
            gatewayId: String
        ) {
            if (gatewayId.isBlank()) {
                throw IllegalArgumentException("GatewayId cannot be null or blank")
            }
            context.startActivity(
                Intent(context, HomePacmanActivity::class.java)
            )
        }
    }
    /**
     * Assigned first thing in onCreate; every update and click method below reads views through
     * it.
     */
    lateinit var binding: PacmanHomeActivityBinding
    // The drawer is always available on this screen, whatever was set
    override var reallyHasDrawer: Boolean = true
        get() = true
    /**
     * Created in onCreate and driven from onStart/onStop, so the lifecycle order guarantees it
     * exists before use.
     */
    private lateinit var homePacmanBottomSheet: HomePacmanBottomSheet
    private lateinit var homePacmanKnob: HomePacmanKnob
    /**
     * Built directly as a field, so each activity instance gets its own view model, created with
     * the activity and dropped with it.
     */
    val viewModel: HomePacmanViewModel = HomePacmanViewModel()
    /**
     * Holds the text built by updateProgramTexts, or "" when the current slice has no end time.
     */
    var timeProgBottomSheetDialog = ""
    val appEnvironment: IAppEnvironment by inject()

    /**
     * Read-through to the shared state; onStop sets it to true each time the screen stops.
     */
    val unavailableForReview : Boolean
        get() = state.unavailableForReview

    override fun onStart() {
        super.onStart()
        // Paired with stopListeningDbEvents in onStop, so database events only reach the view
        // model while the screen is started.
        viewModel.startListeningDbEvents()
        homePacmanBottomSheet.onStartBottomSheet()
        homePacmanKnob.onStartKnob()
        mobileAppReviewManager.onLoadingDismiss(this)
        // The extras are read once and then replaced with an empty Bundle, so a later onStart on
        // the same intent does not route to the same landing again.
        val landing = intent.getStringExtra("landing")
        val gatewayId = intent.getStringExtra("gatewayId")
        val url = intent.getStringExtra("url")
        intent.replaceExtras(Bundle())
        if (landing != null) {
            LoggerUtils.debug("HomePacmanActivity", "OnStart landing $landing")
            // Routing needs both a landing and a gateway id. goTo returns an action together with
            // a handled flag; a missing gateway id leaves the pair null.
            val pair = if(gatewayId!= null) DroidRouterMapping.goTo(this, appState, appSettings, database, landing, gatewayId, url) else null
            // Only a handled route hides the loading screen and runs the returned action on the UI
            // thread.
            if(pair?.second == true){
                LoggerUtils.debug("HomePacmanActivity", "isHandled")
                LoadingActivity.showOrHide(this, false)
                runOnUiThread { pair.first() }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        // Undoes each start step from onStart in the same order.
        viewModel.stopListeningDbEvents()
        homePacmanBottomSheet.onStopBottomSheet()
        homePacmanKnob.onStopKnob()
        state.unavailableForReview = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.pacman_home_activity
        )
        // super.onCreate runs after the binding exists. The helpers are built after it because
        // they take the binding, the view model and (for the knob) the base class state.
        super.onCreate(savedInstanceState)
        homePacmanKnob = HomePacmanKnob(this, binding, viewModel, state)
        homePacmanBottomSheet = HomePacmanBottomSheet(this, binding, viewModel)
        setToolbarWithDrawer()

        // Each launch collects one flow for the life of lifecycleScope. collectLatest cancels an
        // unfinished handler when a newer value arrives, so only the newest state is painted.
        lifecycleScope.launch {
            viewModel.isOn.mutableFlow.collectLatest { updateIsOnPlant(it) }
        }
        lifecycleScope.launch {
            viewModel.boostState.mutableFlow.collectLatest { updateBoostButton(it) }
        }
        lifecycleScope.launch {
            viewModel.holidayState.mutableFlow.collectLatest { updateHolidayButton(it) }
        }
        lifecycleScope.launch {
            viewModel.manualState.mutableFlow.collectLatest { updateManualButton(it) }
        }
        lifecycleScope.launch {
            viewModel.progState.mutableFlow.collectLatest { updateProgButton(it) }
        }
        lifecycleScope.launch {
            viewModel.greenState.mutableFlow.collectLatest { updateGreenButton(it) }
        }
        lifecycleScope.launch {
            viewModel.pacmanOperativeModeActive.sharedFlow.collectLatest { updatePacmanOperativeMode(it) }
        }
        lifecycleScope.launch {
            // A change to either the slice end time or the slice temperature recomputes the text
            // from both current values.
            viewModel.currentTimeProgSliceUntil.mutableFlow.collectLatest {
                updateProgramTexts()
            }
        }
        lifecycleScope.launch {
            viewModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest {
                updateProgramTexts()
            }
        }

        lifecycleScope.launch {
            viewModel.isOn.isVisible.mutableFlow.collectLatest { binding.btnOnOff.visibleOrGone(it) }
        }
        lifecycleScope.launch {
            viewModel.iMemoryState.mutableFlow.collectLatest { updateIMemoryButton(it) }
        }
        lifecycleScope.launch {
            viewModel.userMessage.mutableFlow.collectLatest { UserMessageCollector(this@HomePacmanActivity)(it) }
        }
        // Pull-to-refresh runs the reload command. The collector below mirrors reload.running into
        // the spinner, so the spinner stops when the command finishes.
        binding.swipeGesture.setOnRefreshListener {
            viewModel.reload.execute()
        }
        lifecycleScope.launch {
            viewModel.reload.running.collectLatest { binding.swipeGesture.isRefreshing = it }
        }
        lifecycleScope.launch {
            viewModel.heatRequest.mutableFlow.collectLatest { onHeatingRequestChanged(it) }
        }
        binding.btnOnOff.setOnClickListener { btnOnOffClick() }
        binding.btnHoliday.setOnClickListener { btnHolidayClick() }
        binding.btnBoost.setOnClickListener { btnBoostClick() }
        binding.btnBoost.setOnClickListener { btnBoostClick() }
        binding.btnManual.setOnClickListener { btnManualClick() }
        binding.btnProgram.setOnClickListener { btnProgramClick() }
        binding.btnGreen.setOnClickListener { btnGreenClick() }
        binding.btniMemory.setOnClickListener { btnIMemoryClick() }
        binding.btnOpMode.setOnClickListener { btnOpModeClick() }
        // The helpers' own create hooks run last, after every collector and listener is in place.
        homePacmanBottomSheet.onCreateBottomSheet()
        homePacmanKnob.onCreateKnob()
    }
    /**
     * Reads both values at call time rather than from the emitted item. A null end time gives ""
     * whatever the temperature is.
     */
    fun updateProgramTexts(){
        val currentTimeProgSliceUntil = viewModel.currentTimeProgSliceUntil.value
        val currentTimeProgSliceTemperature = viewModel.currentTimeProgSliceTemperature.value
            timeProgBottomSheetDialog = currentTimeProgSliceUntil?.let { postponeUntilText(it, currentTimeProgSliceTemperature) }?:""
    }
    /**
     * Builds "<value> <subtitle>", where the subtitle resource is formatted with the short day
     * name, the short date and the time.
     */
    private fun postponeUntilText(expiresOn: LocalDateTime, temperature: Double?): String {
        val feature = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        // A hasDhwTimeProgTemperatures of 0 means the slice temperature acts as an on/off flag:
        // 1.0 gives the "on" text and anything else, null included, gives "off". A null feature
        // value counts as 1 and selects the formatted temperature with the unit label.
        val value = if((feature.hasDhwTimeProgTemperatures?:1)==0){
            if(temperature == 1.0)   getString(R.string.on) else getString(R.string.off)
        }
        else TemperatureFormatter.formatTemperature(viewModel.currentTimeProgSliceTemperature.value, 1, viewModel.unitLabel.value)
        val dayOfWeek = expiresOn.dayOfWeek
        val day = dayOfWeek.toShortDay("dddd", Locale.getDefault())
        val date = DateHelper.toShortDateString(expiresOn)
        // Follows the device clock setting: 12-hour devices get the short time-of-day string,
        // 24-hour devices get "HH:mm", e.g. "18:30".
        val time = if(!DateFormat.is24HourFormat(this)){
            DateHelper.toShortTimeString(DateHelper.timeOfDay(expiresOn))
        }else{
            DateHelper.convertToString(expiresOn,"HH:mm")
        }
        val postponeUntilNotificationSubtitle = getString(R.string.postponeUntilNotificationSubtitle)
        return value + " " + postponeUntilNotificationSubtitle.formatMe(day,date,time)
    }

    /**
     * Puts the charge-mode label on the secondary label of the active mode button and repaints the
     * other buttons.
     */
    fun updatePacmanOperativeMode(opMode: eHybridTankChargeMode?) {
        // With no active operative mode, the program and manual secondary labels are cleared and
        // all three mode buttons are repainted from their current states.
        if(opMode == null){
            binding.lblProgramSecond.text = ""
            binding.lblManualSecond.text = ""
            updateProgButton(viewModel.progState.value)
            updateManualButton(viewModel.manualState.value)
            updateGreenButton(viewModel.greenState.value)
            return
        }
        val label = when(opMode){
            eHybridTankChargeMode.Fast -> resources.getString(R.string.tankChargeModeFast)
            eHybridTankChargeMode.Standard -> resources.getString(R.string.tankChargeModeStandard)
            eHybridTankChargeMode.OnlyHp -> getString(R.string.tankChargeModeOnlyHp)
            else -> {
                return
            }
        }
        when {
            viewModel.progState.value == HomePacmanViewModel.eButtonState.Enabled -> {
                binding.lblProgramSecond.text = label
                updateManualButton(viewModel.manualState.value)
                updateGreenButton(viewModel.greenState.value)
            }
            viewModel.manualState.value ==  HomePacmanViewModel.eButtonState.Enabled -> {
                binding.lblManualSecond.text = label
                updateProgButton(viewModel.progState.value)
                updateGreenButton(viewModel.greenState.value)
            }
            viewModel.greenState.value ==  HomePacmanViewModel.eButtonState.Enabled -> {
                binding.lblGreenSecond.text = label
                updateManualButton(viewModel.manualState.value)
                updateProgButton(viewModel.progState.value)
            }
        }
    }

    fun updateIsOnPlant(on: Boolean) {
        binding.btnOnOff.setImageResource( if(on) R.drawable.on_velis else R.drawable.off_velis)
    }

    /**
     * Maps a button state to visibility, image and label colour. The secondary label is shown only
     * for Enabled; its text is written elsewhere, by updatePacmanOperativeMode. A null lblSecond
     * skips every secondary-label step.
     */
    private fun updateButton(state: HomePacmanViewModel.eButtonState, lyt: LinearLayout, btn: ImageView, lbl: TextView,
                             imgOn: Int, imgOff: Int, imgDeactive: Int, lblSecond: TextView? = null)
    {
        when (state)
        {
            HomePacmanViewModel.eButtonState.Enabled -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOn)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.primary))
                lblSecond?.setTextColor(ContextCompat.getColor(this, R.color.primary))
                lblSecond?.visibleOrGone(true)
            }
            HomePacmanViewModel.eButtonState.Disabled -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOff)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.body_color))
                lblSecond?.visibleOrGone(false)
            }
            HomePacmanViewModel.eButtonState.Deactive -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgDeactive)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.gray))
                lblSecond?.visibleOrGone(false)
            }
            else -> {
                lyt.visibility = View.GONE
            }
        }
    }

    /**
     * Boost has no deactivated look: only Enabled and Disabled show the button, and any other
     * state hides it.
     */
    fun updateBoostButton(state: HomePacmanViewModel.eButtonState) {
        when(state){
            HomePacmanViewModel.eButtonState.Enabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource( R.drawable.boost_on)
            }
            HomePacmanViewModel.eButtonState.Disabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource( R.drawable.boost_off)
            }
            else ->{
                binding.btnBoost.visibility = View.GONE
            }
        }
    }
    /**
     * Enabled shows a filled primary button with white icon and text.
     */
    fun updateHolidayButton(state: HomePacmanViewModel.eButtonState) {
        when(state){
            HomePacmanViewModel.eButtonState.Enabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                binding.btnHoliday.strokeColor = ContextCompat.getColorStateList(this, R.color.primary)
                binding.btnHoliday.backgroundTintList = ContextCompat.getColorStateList(this, R.color.primary)
                binding.btnHoliday.iconTint = ContextCompat.getColorStateList(this, R.color.solidWhite)
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, R.color.solidWhite))
            }
            // Disabled shows an outline on a transparent background. Stroke, icon and text are
            // white in dark mode and primary otherwise.
            HomePacmanViewModel.eButtonState.Disabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                val primaryStrokeColor = if(appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary
                val primaryIconTintColor = if(appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary
                val primaryTextColor = if(appEnvironment.isDarkMode) R.color.solidWhite else R.color.primary
                binding.btnHoliday.strokeColor = ContextCompat.getColorStateList(this, primaryStrokeColor)
                binding.btnHoliday.backgroundTintList = ContextCompat.getColorStateList(this, R.color.transparent_black)
                binding.btnHoliday.iconTint = ContextCompat.getColorStateList(this, primaryIconTintColor)
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, primaryTextColor))
                // The Disabled branch and the fallback branch force the on/off button visible; the
                // Enabled branch leaves its visibility as the isVisible collector last set it.
                binding.btnOnOff.visibility = View.VISIBLE
            }
            else ->{
                binding.btnHoliday.visibility = View.GONE
                binding.btnOnOff.visibility = View.VISIBLE
            }
        }
    }
    fun updateManualButton(state: HomePacmanViewModel.eButtonState) {
        updateButton(state, binding.lytManual, binding.btnManual, binding.lblManualFirst,
            R.drawable.home_manual_on, R.drawable.home_velis_manual_off, R.drawable.home_manual_deactive_grey, binding.lblManualSecond)
    }
    fun updateProgButton(state: HomePacmanViewModel.eButtonState) {
        updateButton(state, binding.lytProgram, binding.btnProgram, binding.lblProgramFirst,
            R.drawable.home_program_on_clock, R.drawable.home_velis_program_off_clock, R.drawable.home_program_deactive_grey, binding.lblProgramSecond)
    }
  fun updateGreenButton(state: HomePacmanViewModel.eButtonState) {
      updateButton(state, binding.lytGreen, binding.btnGreen, binding.lblGreenFirst,
          R.drawable.eco_on, R.drawable.eco_off, R.drawable.eco_deactive_grey, binding.lblGreenSecond)
    }
    /**
     * iMemory has no secondary label, so null is passed.
     */
    fun updateIMemoryButton(state: HomePacmanViewModel.eButtonState) {
        updateButton(state, binding.lytIMemory, binding.btniMemory, binding.lblIMemory,
            R.drawable.i_memory_on, R.drawable.i_memory_off, R.drawable.i_memory_deactive_grey, null)
    }

    fun onHeatingRequestChanged(isHeating: Boolean) {
        if(isHeating) {
            // The knob animates for as long as the view model reports a heating request.
            binding.homeKnobButton.startAnimation()
        }
        else {
            binding.homeKnobButton.stopAnimation()
        }
    }

    private fun btnOnOffClick() {
        val isPlantOn = viewModel.isOn.value
        // Turning off always asks for confirmation first. Then one of two plant-specific toggles
        // runs, chosen by isPacmanPlant.
        if(isPlantOn) {
            messageBox.showConfirm(this, getString(R.string.home_ShutDownProduct), {
                if(viewModel.isPacmanPlant())
                    viewModel.turnPacmanOnOff()
                else
                    viewModel.turnGswhOnOff()
            })
        }
        else {
            // Turning on needs no confirmation. Pacman plants toggle directly, while the other
            // plant type first opens a picker, because its turn-on call takes a comfort function
            // and an operating mode.
            if(viewModel.isPacmanPlant())
                viewModel.turnPacmanOnOff()
            else
                selectGswhMode()
        }
    }

    private fun btnBoostClick() {
        val state = viewModel.boostState.value
        // Disabled asks to activate boost; every other state asks to deactivate. Either way,
        // confirming calls the same boostOnOff toggle, and the empty lambda makes cancel do
        // nothing.
        val onOffText = if(state == HomePacmanViewModel.eButtonState.Disabled) R.string.home_ActiveBoostMode else R.string.home_DeactiveBoostMode
        messageBox.showConfirm(this, getString(onOffText), {
            viewModel.boostOnOff()
        }, {})
    }

    private fun btnHolidayClick() {
        val state = viewModel.holidayState.value
        // An active holiday is switched off immediately without confirmation. Otherwise a date
        // picker opens.
        if(state == HomePacmanViewModel.eButtonState.Enabled) {
            viewModel.holidayOff()
        }
        else {
            val currentDate = DateHelper.date(viewModel.localTime())
            // The picker starts on the stored holiday end date, or on today's plant-local date
            // when none is stored; today is also passed as the third argument.
            val holidayDate = viewModel.holidayUntil.value ?: currentDate

            val bottomSheet = DateDialogFragment.newInstance(
            getString(R.string.holidayEndDateTitle)
            ,holidayDate
            ,currentDate)
            bottomSheet.show(supportFragmentManager, "date_fragment")
            // The OK handler is attached right after show. The dialog's OK click runs later, so it
            // finds the handler set.
            bottomSheet.okClick = HolidayClickAction(bottomSheet, this)::invoke
        }
    }

    private fun btnManualClick() {
        val state = viewModel.manualState.value
        // Deactive and Invisible buttons ignore taps.
        if(state == HomePacmanViewModel.eButtonState.Deactive || state == HomePacmanViewModel.eButtonState.Invisible)
            return
        val onClick: () -> Unit = { viewModel.manualOn() }
        // On a Pacman plant, with manual already Enabled or with operative-mode options available,
        // the user picks a charge mode before manual is applied. Otherwise a plain confirmation
        // runs manualOn.
        if (viewModel.isPacmanPlant() && (viewModel.manualState.value == HomePacmanViewModel.eButtonState.Enabled || viewModel.pacmanOperativeModeOptions.value.isNotEmpty()))
            selectPacmanOperativeMode(getString(R.string.manualMode).uppercase(),onClick, viewModel.getDhwMode(), eDhwMode.AlwaysActive)
        else {
            messageBox.showConfirm(this, getString(R.string.home_SetManualMode), {
                onClick()
            })
        }
    }

    private fun btnProgramClick() {
        // A stored time program whose weekly plan is empty stops the switch and shows an info
        // message. A missing program (null) skips this check.
        val prog = database.timeProgRealm.get(appState.currentGatewayId)
        if (prog != null && prog.weeklyPlan?.isEmpty == true) {
            messageBox.showInfo(this, getString(R.string.msgSetTheSetPoints))
            return
        }
        val state = viewModel.progState.value
        if(state == HomePacmanViewModel.eButtonState.Deactive || state == HomePacmanViewModel.eButtonState.Invisible)
            return
        val onClick: () -> Unit = { viewModel.programOn() }
        // Same rules as the manual button, but expects the TimeBased DHW mode and calls programOn.
        if (viewModel.isPacmanPlant() && (viewModel.progState.value == HomePacmanViewModel.eButtonState.Enabled || viewModel.pacmanOperativeModeOptions.value.isNotEmpty())) {
            selectPacmanOperativeMode(getString(R.string.scheduledMode).uppercase(),onClick, viewModel.getDhwMode(), eDhwMode.TimeBased)
        }
        else {
            messageBox.showConfirm(this, getString(R.string.home_SetScheduledMode), {
                onClick()
            })
        }
    }

    private fun btnGreenClick() {
        val state = viewModel.greenState.value
        if(state == HomePacmanViewModel.eButtonState.Deactive || state == HomePacmanViewModel.eButtonState.Invisible)
            return
        val onClick: () -> Unit = { viewModel.greenOn() }
        // Unlike manual and program, this path does not check isPacmanPlant. Either Green already
        // Enabled or a non-empty options list opens the charge-mode sheet.
        if ( viewModel.greenState.value == HomePacmanViewModel.eButtonState.Enabled || this.viewModel.pacmanOperativeModeOptions.value.isNotEmpty()) {
            selectPacmanOperativeMode(getString(R.string.greenMode).uppercase(),onClick, viewModel.getDhwMode(), eDhwMode.Green)
        }
        else {
            messageBox.showConfirm(this, getString(R.string.home_SetEcoMode), {
                onClick()
            })
        }
    }

    private fun btnIMemoryClick() {
        val state = viewModel.iMemoryState.value
        // Only a state outside Deactive, Invisible and Enabled, e.g. Disabled, reaches the
        // confirmation that calls iMemoryOn.
        if(state == HomePacmanViewModel.eButtonState.Deactive || state == HomePacmanViewModel.eButtonState.Invisible || state == HomePacmanViewModel.eButtonState.Enabled)
            return

        messageBox.showConfirm(this, getString(R.string.home_SetEcoMode), {
            viewModel.iMemoryOn()
        })
    }

    private fun btnOpModeClick() {
        OperativeModeActivity.startMe(this)
    }

    /**
     * Offers the available charge modes as radio options. Each option's action first sets the
     * charge mode and then runs the given mode switch (manualOn, programOn or greenOn), so the
     * charge mode is sent before the mode change.
     */
    private fun selectPacmanOperativeMode(mode: String, setManualProgOrGreen: () -> Unit, actualDhwMode: eDhwMode, expectedDhwMode: eDhwMode) {
        val radios = mutableListOf<OptionsBottomSheetItem>()
        viewModel.pacmanOperativeModeOptions.value.forEach{
            val tmode = it
            // Options other than Fast, Standard and OnlyHp give no radio and are skipped.
            val radio =  when(tmode){
                eHybridTankChargeMode.Fast -> OptionsBottomSheetItem(
                R.drawable.slp_fast_deselected,
                R.drawable.slp_fast_selected,
                getString(R.string.onlyDhwHybFastTitle),
                getString(R.string.onlyDhwHybFastBody),
                {
                    viewModel.setPacmanOperativeMode(eHybridTankChargeMode.Fast)
                    setManualProgOrGreen()
                })
                eHybridTankChargeMode.Standard -> OptionsBottomSheetItem(
                R.drawable.slp_comfort_deselected,
                R.drawable.slp_comfort_selected,
                getString(R.string.onlyDhwHybStandardTitle),
                getString(R.string.onlyDhwHybStandardBody),
                {
                    viewModel.setPacmanOperativeMode(eHybridTankChargeMode.Standard)
                    setManualProgOrGreen()
                })
                eHybridTankChargeMode.OnlyHp -> OptionsBottomSheetItem(
                R.drawable.slp_green_deselected,
                R.drawable.slp_green_selected,
                getString(R.string.onlyDhwHybOnlyHHPTitle),
                getString(R.string.onlyDhwHybOnlyHHPBody),
                {
                    viewModel.setPacmanOperativeMode(eHybridTankChargeMode.OnlyHp)
                    setManualProgOrGreen()
                })
                else -> null
            }
                if(radio != null) {
                    // The active charge mode is preselected only when the plant is already in the
                    // mode being chosen. Without braces the if governs just the isSelected line,
                    // so every built radio is still added.
                    if(actualDhwMode == expectedDhwMode)
                    radio.isSelected = (tmode == viewModel.pacmanOperativeModeActive.value)
                    radios.add(radio)
                }
        }

        // Any selected radio counts; the loop keeps the last match, but only null versus non-null
        // is used below.
        var selectedRadio : OptionsBottomSheetItem? = null
        radios.forEach {
            if (it.isSelected)
                selectedRadio = it
        }

        // Example: the plant is in TimeBased mode and the user taps manual, which expects
        // AlwaysActive. Nothing is preselected, so the first radio in option order becomes
        // selected. An empty list leaves nothing selected and the sheet still opens.
        if (selectedRadio == null) {
            radios.firstOrNull()?.isSelected = true
        }

        val optionBottomSheet = OptionsBottomSheet(
            title = getString(R.string.home_ChooseModeToActivate).formatMe(mode),
            items = radios
        )
        optionBottomSheet.show(supportFragmentManager, "OptionsBottomSheet")
    }


    /**
     * Shown when switching on a plant that is not a Pacman plant. Manual is preselected. Each
     * choice sends a fixed pair: manual (AlwaysActive, Manual), scheduled (TimeBased, Manual) and
     * iMemory (AlwaysActive, IMemory).
     */
    fun selectGswhMode() {
        val radios = listOf(
            OptionsBottomSheetItem(
            R.drawable.home_manual_off,
            R.drawable.home_manual_on,
            getString(R.string.manualMode),
            getString(R.string.operationId_setZoneManual),
            { viewModel.turnGswhOnOff(eGswhComfortFunc.AlwaysActive, eGswhOpMode.Manual) }).apply{ isSelected = true},
            OptionsBottomSheetItem(
            R.drawable.home_program_off_clock,
            R.drawable.home_program_on_clock,
            getString(R.string.scheduledMode),
            getString(R.string.operationId_setZoneProgram),
            { viewModel.turnGswhOnOff(eGswhComfortFunc.TimeBased, eGswhOpMode.Manual) }),
            OptionsBottomSheetItem(
            R.drawable.i_memory_off,
            R.drawable.i_memory_on,
            getString(R.string.iMemory),
            getString(R.string.home_SwitchToIMemory),
            { viewModel.turnGswhOnOff(eGswhComfortFunc.AlwaysActive, eGswhOpMode.IMemory) })
        )
        val optionBottomSheet = OptionsBottomSheet(
            title = getString(R.string.bottomDialog_wheOff),
            items = radios,
            subTitle = getString(R.string.bottomDialog_subVuoiRiaccenderlo)
        )
        optionBottomSheet.show(supportFragmentManager, "OptionsBottomSheet")
    }
}
