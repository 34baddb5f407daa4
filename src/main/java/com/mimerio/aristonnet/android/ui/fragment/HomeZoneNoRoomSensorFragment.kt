/*
 * Drives a home-screen page for one heating zone: it inflates a view binding, hands it to the
 * shared base, then links a round knob, a step button and plus/minus buttons to a HomeViewModel.
 * Each view-model flow is collected in the view lifecycle scope and pushed into matching views,
 * while clicks, knob drags and dialog results go back as view-model commands. Knob geometry
 * arrives through onKnobParamsEval, which places the central block and the stepper layouts and
 * then posts a delayed message that makes the central container visible. Most view accessors read
 * the binding on every call, so they only work after onCreateView.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.graphics.Paint
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobStepButton
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.databinding.HomeZoneNrsFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewGroupHelper.setMargins
import com.mimerio.aristonnet.android.helper.binding.HomeFragmentBaseBindingDesigner
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.infrastracture.PolarPoint
import com.mimerio.aristonnet.android.ui.activities.OperativeModeActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eCountry
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.HomeViewModel
import com.mimerio.aristonnet.presentation.KnobHandlerState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Fragment for a zone page that listens to its own knob, step button and turn-on sheet, so the
 * same instance handles drag, step, text and mode-choice callbacks.
 */
class HomeZoneNoRoomSensorFragment : HomeZoneFragmentBase(), HomeKnob.IHomeKnob,
    HomeTurnZoneOn.IEventsHandler, HomeKnobStepButton.IEventHandler, HomeKnobStepButton.ITextProvider {

    /**
     * Assigned in onCreateView; every view property at the bottom of the class reads through it,
     * so touching those properties earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HomeZoneNrsFragmentBinding

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Business Variables
    //  ---------------------------------------------------------------------------------------------------------------------------

    val zoneService: IZoneService by inject()
    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Handlers
    //  ---------------------------------------------------------------------------------------------------------------------------

    private lateinit var pauseHandler: PauseHandlerDelegate

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Override life cycle
    //  ---------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base onCreateView result is discarded; this fragment returns its own inflated root
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = HomeZoneNrsFragmentBinding.inflate(inflater, container, false)

        // Each message posted to this delegate ends up in onMessageReceived; onKnobParamsEval is
        // the one sender here.
        pauseHandler = PauseHandlerDelegate({ onMessageReceived() })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //  ---------------------------------------------------------------------------------------------------------------------------
        //      Binding
        //  ---------------------------------------------------------------------------------------------------------------------------
        bindingBase = HomeFragmentBaseBindingDesigner(bindingNrs = binding)
        // bindingBase is filled from this fragment's binding before super.onViewCreated runs, so
        // that call finds it already set.
        super.onViewCreated(view, savedInstanceState)

        //  ---------------------------------------------------------------------------------------------------------------------------
        //      Event handlers
        //  ---------------------------------------------------------------------------------------------------------------------------
        txtDerogaUntil.paintFlags = txtDerogaUntil.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Underlining the date texts marks them as tappable; the holiday and postpone texts sit in
        // clickable layouts wired in eventsAndModelBindings.
        txtHolidayUntil.paintFlags = txtHolidayUntil.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        bindingBase.txtFireplaceUntil.paintFlags = bindingBase.txtFireplaceUntil.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Knob and step button share the same state object, so dimensions written by
        // onKnobParamsEval are seen by both.
        this.homeKnob.eventHandler = this
        homeKnob.knobParams = state

        homeKnobStepButton.eventHandler = this
        homeKnobStepButton.textProvider = this
        homeKnobStepButton.knobParams = state
        // Collectors and listeners are attached only after the knob handlers are set, so early
        // flow values already reach a wired step button.
        eventsAndModelBindings()
        // A pending activation flagged by delayedActivation runs once now, after the bindings
        // exist, and the flag is then cleared so it does not repeat on a later view creation.
        if (delayedActivation) activate()
        delayedActivation = false

        buttonDecrease.setOnClickListener {
            buttonDecreaseOnClick()
        }
        buttonIncrease.setOnClickListener {
            buttonIncreaseOnClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming the delegate pairs with pause() in onPause, bracketing the time the fragment is
        // in the foreground.
        pauseHandler.resume()
        viewModel.updateLeftTextOnHomeKnobHandler()
        // Center title, image and accessibility texts are rebuilt on each resume, because
        // isCooling and the plant features may have changed while the page was hidden.
        setCenterElements()
    }

    override fun onPause() {
        pauseHandler.pause()
        // The central container is forced visible before pausing, so it is not left hidden if the
        // delayed message from onKnobParamsEval is still pending.
        lytCentralContainer.visibility = ViewGroup.VISIBLE
        super.onPause()
    }

    override fun pageSelected() {
        // Re-evaluates the plus/minus row before the base handles page selection, since the knob
        // handler state may have moved while another page was shown.
        checkTemperatureButtonsVisibility()
        super.pageSelected()
    }

    fun checkTemperatureButtonsVisibility() {
        // INVISIBLE rather than GONE keeps the row's space in the layout, so the knob does not
        // shift when the buttons disappear; only KnobHandlerState.None hides them.
        lytDecreaseIncreaseButtons.visibility =
            if (viewModel.homeKnobHandlerState.value == KnobHandlerState.None)
                View.INVISIBLE
            else
                View.VISIBLE
    }

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Model bindings
    //  ---------------------------------------------------------------------------------------------------------------------------

    private fun onMessageReceived() {
        // Target of the delayed message sent from onKnobParamsEval: the central block is shown
        // only after its margins have been set.
        lytCentralContainer.visibility = ViewGroup.VISIBLE
        if (this.state.runOnce) run { }
    }

    private fun eventsAndModelBindings() {
        // Every collector below is launched in the view lifecycle scope, so all of them are
        // cancelled when the view is destroyed and restarted by the next onViewCreated;
        // collectLatest drops an unfinished handler when a newer value arrives.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        // The step button only redraws on these flows; it pulls its text through updateRequest
        // during that redraw.
        lifecycleScope.launch { viewModel.knobValue.mutableFlow.collectLatest { homeKnobStepButton.invalidate() } }
        lifecycleScope.launch { viewModel.knobPercentage.mutableFlow.collectLatest { updateKnob(it) } }

        lifecycleScope.launch { viewModel.knobEnabled.mutableFlow.collectLatest { onKnobEnabled(it) } }
        lifecycleScope.launch { viewModel.knobHandlerEnabled.mutableFlow.collectLatest { onKnobHandlerEnabled(it) } }

        lifecycleScope.launch { viewModel.operativeMode.mutableFlow.collectLatest { operativeModeChange(it) } }

        // homeKnobHandlerState has two collectors: this one passes the state to the step button,
        // the one further down updates the tooltip and the plus/minus row.
        lifecycleScope.launch { viewModel.homeKnobHandlerState.mutableFlow.collectLatest { handlerWithText(it) } }
        lifecycleScope.launch { viewModel.unitLabelComputed.mutableFlow.collectLatest { homeKnobStepButton.invalidate() } }
        lifecycleScope.launch { viewModel.rangeTempLabelComputed.mutableFlow.collectLatest { homeKnobStepButton.invalidate() } }
        lifecycleScope.launch { viewModel.heatRequest.mutableFlow.collectLatest { onHeatRequest(it) } }
        lifecycleScope.launch {
            viewModel.homeKnobHandlerState.mutableFlow.collectLatest {
                toolTipVisible(it)
                checkTemperatureButtonsVisibility()
            }
        }
        lifecycleScope.launch { viewModel.stepButtonsVisible.mutableFlow.collectLatest { } }
        lifecycleScope.launch { viewModel.showZoneModeButtons.mutableFlow.collectLatest { visible(lytModeButtons, it) } }
        lifecycleScope.launch { viewModel.isZoneManual.mutableFlow.collectLatest { onZoneManual(it) } }
        lifecycleScope.launch { viewModel.isZoneOff.mutableFlow.collectLatest { onZoneOff(it) } }
        lifecycleScope.launch { viewModel.programIconType.mutableFlow.collectLatest { manageProgramIcon(it) } }
        lifecycleScope.launch { viewModel.holidayUntil.mutableFlow.collectLatest { handleHolidayUntil(it) } }
        // Postpone value, unit label and end time each trigger a full rebuild of txtDerogaUntil,
        // because the text combines them.
        lifecycleScope.launch { viewModel.zoneDerogaTemperature.mutableFlow.collectLatest { updateDerogaUntilText() } }
        lifecycleScope.launch { viewModel.unitLabel.mutableFlow.collectLatest { updateDerogaUntilText() } }
        lifecycleScope.launch { viewModel.zoneDerogaUntil.mutableFlow.collectLatest { updateDerogaUntilText() } }
        lifecycleScope.launch { viewModel.anyBlockingError.mutableFlow.collectLatest { onAnyBlockingError(it) } }

        // The refresh spinner follows the reload command's running flow, so it also spins for
        // reloads started elsewhere and stops when the command finishes.
        lifecycleScope.launch { viewModel.reload.running.collectLatest { swipeGesture.isRefreshing = it } }

        lifecycleScope.launch {viewModel.fanFlameIcon.mutableFlow.collectLatest { onFanFlameIconMode(it) } }


        //  ---------------------------------------------------------------------------------------------------------------------------
        //  Listeners
        //  ---------------------------------------------------------------------------------------------------------------------------

        imgProgram.setOnClickListener {
            // Each mode image asks for confirmation first; the view-model command runs only from
            // the confirm lambda.
            messageBox.showConfirm(requireActivity(), getString(R.string.msgZoneProgramConfirmDescription), { viewModel.setZoneProgram.execute() }, null, getString(R.string.programModeNotificationTitle))
        }

        imgManual.setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgZoneManualConfirmDescription), { viewModel.setZoneManual.execute() }, null, getString(R.string.manualModeNotificationTitle))
        }

        imgOff.setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgZoneOffConfirmDescription), { viewModel.setZoneOff.execute() }, null, getString(R.string.offModeNotificationTitle))
        }

        imgTurnZoneOn.setOnClickListener {
            // Both entries route to onClick, which switches the zone on in program or manual mode
            // and then re-checks the plus/minus row.
            val options = arrayListOf(
                    OptionsBottomSheetItem(R.drawable.home_program_off_clock, R.drawable.home_program_on_clock, getString(R.string.scheduledMode), getString(R.string.turnOnScheduledMode), { onClick(HomeTurnZoneOn.eActionType.Program) }),
                    OptionsBottomSheetItem(R.drawable.home_manual_off, R.drawable.home_manual_on, getString(R.string.manualMode), getString(R.string.turnOnManualMode), { onClick(HomeTurnZoneOn.eActionType.Manual) })
            )
            OptionsBottomSheet(getString(R.string.confirmTurnOnRoomHeating), options).show(supportFragmentManager, "OptionsBottomSheet")
        }

        //  ---------------------------------------------------------------------------------------------------------------------------
        //  Listeners
        //  ---------------------------------------------------------------------------------------------------------------------------
        bindingBase.btnNotificationTurnOnPlant.setOnClickListener {
            // Same two-option sheet as imgTurnZoneOn, opened from the notification button.
            val options = arrayListOf(
                    OptionsBottomSheetItem(R.drawable.home_program_off_clock, R.drawable.home_program_on_clock, getString(R.string.scheduledMode), getString(R.string.turnOnScheduledMode), { onClick(HomeTurnZoneOn.eActionType.Program) }),
                    OptionsBottomSheetItem(R.drawable.home_manual_off, R.drawable.home_manual_on, getString(R.string.manualMode), getString(R.string.turnOnManualMode), { onClick(HomeTurnZoneOn.eActionType.Manual) })
            )
            OptionsBottomSheet(getString(R.string.confirmTurnOnRoomHeating), options).show(supportFragmentManager, "OptionsBottomSheet")
        }

        btnTurnOnPlant.setOnClickListener { handleBtnTurnOnPlantClick() }
        btnModifyDeroga.setOnClickListener { handleBtnModifyDerogaClick() }
        btnDeleteHoliday.setOnClickListener { handleBtnDeleteHolidayClick() }
        bindingBase.btnEditProgram.setOnClickListener { handleBtnEditProgramClick() }
        bindingBase.btnActivateProgram.setOnClickListener { handleBtnActivateProgramClick() }
        bindingBase.btnReducedControlCapability.setOnClickListener { showReducedControlDisclaimer() }
        lytDerogaTexts.setOnClickListener { handleLytDerogaTextsClick() }
        lytChangeHoliday.setOnClickListener { handleLytChangeHolidayClick() }

        // Only an explicit hasVirtualZones == false picks the reduced-control disclaimer; a
        // missing feature record (null) or true goes to showVirtZoneBottomSheet.
        if (database.plantFeaturesRealm.get(appState.currentGatewayId)?.hasVirtualZones == false)
            lytCentralContainer.setOnClickListener { showNoRoomSensorDisclaimer() }
        else
            lytCentralContainer.setOnClickListener { showVirtZoneBottomSheet() }

        lytAdd.setOnClickListener { viewModel.nextStep.execute() }
        lytSub.setOnClickListener { viewModel.prevStep.execute() }

        swipeGesture.setOnRefreshListener {
            // reload is executed inside a coroutine tied to this fragment's view lifecycle.
            lifecycleScope.launch {
                viewModel.reload.execute()
            }
        }

        bindingBase.btnShowNoRoomSensorDisclaimer.setOnClickListener { showNoRoomSensorDisclaimer() }

        imageFlameFanNrs.setOnClickListener {
            imageFlameFanClick()
        }

        val localFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
        // Test ids for the stepper layouts are set only when features exist and report virtual
        // zones; otherwise their content descriptions are left as they are.
        if (localFeatures != null && localFeatures.hasVirtualZones) {
            lytAdd.contentDescription = "home-btn-plus"
            lytSub.contentDescription = "home-btn-minus"
        }
    }


    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Model bindings
    //  ---------------------------------------------------------------------------------------------------------------------------

    fun onZoneManual(isManual: Boolean) {
        // Manual mode on shows the "on" image and primary text color; off shows the "off" image
        // and body color.
        val resImage = if (isManual) R.drawable.home_manual_on else R.drawable.home_manual_off
        imgManual.setImageResource(resImage)
        val resColor = ContextCompat.getColor(requireContext(), if (isManual) R.color.primary else R.color.body_color)
        txtManual.setTextColor(resColor)
    }

    private fun imageFlameFanClick() {
        // The preference is read on every tap, so once the stored flag is true the short info box
        // is shown from then on.
        if (!database.preferenceRealm.getDefault().neverShowFlameFanInfo) {
            messageBox.showDisclaimer(requireActivity(), getString(R.string.generator_on_title), getString(R.string.generator_on_description), getString(R.string.close), getString(R.string.dontShowAgain), null,
                    {
                        // The lambda handed to showDisclaimer fetches the default preference
                        // fresh, sets neverShowFlameFanInfo and writes it back; later taps then
                        // take the showInfo branch.
                        val preference = database.preferenceRealm.getDefault()
                        preference.neverShowFlameFanInfo = true
                        database.preferenceRealm.addOrUpdate(preference)
                    })
        } else {
            messageBox.showInfo(requireActivity(), getString(R.string.generator_on_description), getString(R.string.generator_on_title), getString(R.string.close))
        }
    }

    fun onFanFlameIconMode(fanFlameIconMode: FanFlameIconEnum?) {
        // Three layouts: cooling title with fan icon, heating title with flame or fan icon, or the
        // plain center title and body with no icon; null falls to else and leaves the views
        // untouched.
        when (fanFlameIconMode) {
            FanFlameIconEnum.FanCooling -> {
                imageFlameFanNrs.setImageResource(R.drawable.fan_cooling)
                imageFlameFanNrs.contentDescription = "home-fan-icon"
                visible(txtCentralTitle, false)
                visible(txtCentralBody, false)
                visible(txtCentralHeatingTitle, false)
                visible(txtCentralCoolingTitle, true)
                visible(imageFlameFanNrs, true)
                visible(viewImageFlameFanNrs, true)
            }
            FanFlameIconEnum.FanHeating, FanFlameIconEnum.Flame -> {
                if (fanFlameIconMode == FanFlameIconEnum.Flame) {
                    imageFlameFanNrs.setImageResource(R.drawable.flame)
                    imageFlameFanNrs.contentDescription = "home-flame-icon"
                } else {
                    imageFlameFanNrs.setImageResource(R.drawable.fan_heating)
                    imageFlameFanNrs.contentDescription = "home-fan-icon"
                }
                visible(txtCentralTitle, false)
                visible(txtCentralBody, false)
                visible(txtCentralCoolingTitle, false)
                visible(txtCentralHeatingTitle, true)
                visible(imageFlameFanNrs, true)
                visible(viewImageFlameFanNrs, true)
            }
            FanFlameIconEnum.None -> {
                // The description is cleared so the hidden icon is not announced.
                imageFlameFanNrs.contentDescription = ""
                visible(txtCentralCoolingTitle, false)
                visible(txtCentralHeatingTitle, false)
                visible(imageFlameFanNrs, false)
                visible(viewImageFlameFanNrs, false)
                visible(txtCentralTitle, true)
                visible(txtCentralBody, true)
            }
            else -> return
        }
    }

    fun toolTipVisible(state: KnobHandlerState) {
        // The tooltip shows for every handler state except Arrow and None.
        homeKnobStepButton.toolTipVisible = state != KnobHandlerState.Arrow && state != KnobHandlerState.None
    }

    private fun showReducedControlDisclaimer() {
        messageBox.showInfo(requireContext(), formatMe(getString(R.string.msgReducedControlInfo), appSettings.brand), getString(R.string.reducedControlInfoNotification), getString(R.string.ok))
    }

    fun onKnobHandlerEnabled(enabled: Boolean) {
        binding.homeKnobStepButton.isEnabled = enabled
        if (enabled)
            // When the handler becomes enabled the center is redrawn from the current fan/flame
            // value, since that icon may have been hidden meanwhile.
            onFanFlameIconMode(viewModel.fanFlameIcon.value)
    }

    fun stepButtonsVisible(visible: Boolean) {
        visible(buttonIncrease, visible)
        visible(buttonDecrease, visible)
        // lytAdd and lytSub are hidden whatever the argument is; only the image buttons follow it.
        visible(lytAdd, false)
        visible(lytSub, false)

        if (visible)
            // Visible buttons restore the center from the fan/flame state; otherwise only the body
            // text is hidden.
            onFanFlameIconMode(viewModel.fanFlameIcon.value)
        else
            visible(txtCentralBody, false)
    }

    fun handlerWithText(handlerState: KnobHandlerState) {
        homeKnobStepButton.knobHandlerState = handlerState
    }

    private fun showNoRoomSensorDisclaimer() {
        // Tapping the center shows the reduced-control info only while bmsActive is true;
        // otherwise the tap does nothing.
        if (viewModel.bmsActive.value)
            showReducedControlDisclaimer()
    }

    private fun showVirtZoneBottomSheet() {
        val plantLocalRealm = database.plantRealm.get(appState.currentGatewayId)
        // Plants whose stored country code equals the Canada or Usa two-letter code return here; a
        // missing plant or location compares as null and falls through.
        if (plantLocalRealm?.location?.countryCode == CountryHelper.run { eCountry.Canada.twoLettersCode() })
            return
        if (plantLocalRealm?.location?.countryCode == CountryHelper.run { eCountry.Usa.twoLettersCode() })
            return

        // Resets neverShowVirtZonesDisclaimer to false and saves it, so the stored "never show"
        // choice is cleared for other plants.
        database.preferenceRealm.getDefault().also {
            it.neverShowVirtZonesDisclaimer = false
            database.preferenceRealm.addOrUpdate(it)
        }
    }

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Dialogs
    //  ---------------------------------------------------------------------------------------------------------------------------

    fun updateDerogaUntilText() {
        // A null end time is replaced by DateHelper.valueOrDefault before formatting, so the text
        // is always rebuilt even without a stored value.
        txtDerogaUntil.text = postponeUntilText(DateHelper.valueOrDefault(viewModel.zoneDerogaUntil.value), viewModel.zoneDerogaTemperature.value.toDouble())
    }

    fun operativeModeChange(opMode: HomeViewModel.eOperMode) {
        when (opMode) {
            // Cooling uses the cooling gradient pair; every other mode, including Off and Summer,
            // gets the heating gradient.
            HomeViewModel.eOperMode.Cooling -> homeKnob.setKnobGradient(ContextCompat.getColor(requireContext(), R.color.knobbar_cooling), ContextCompat.getColor(requireContext(), R.color.knobbar_cooling_main))
            else -> homeKnob.setKnobGradient(ContextCompat.getColor(requireContext(), R.color.knobbar_main), ContextCompat.getColor(requireContext(), R.color.knobbar_heating))
        }

        when (opMode) {
            HomeViewModel.eOperMode.Heating,
            HomeViewModel.eOperMode.Cooling,
            HomeViewModel.eOperMode.Winter -> {
                // Heating, cooling and winter show the plus/minus row unless the handler is None;
                // summer, off and holiday always hide it; any other mode leaves it unchanged.
                lytDecreaseIncreaseButtons.visibility = if (viewModel.homeKnobHandlerState.value == KnobHandlerState.None) View.INVISIBLE else View.VISIBLE
            }
            HomeViewModel.eOperMode.Summer,
            HomeViewModel.eOperMode.Off,
            HomeViewModel.eOperMode.Holiday -> {
                lytDecreaseIncreaseButtons.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Confirm dialogs
    //  ---------------------------------------------------------------------------------------------------------------------------
    private fun handleBtnActivateProgramClick() {
        // The confirm message built for TimeProg is passed into the command, unlike the mode
        // images, which confirm through messageBox first.
        viewModel.setZoneProgram.execute(createChangeModeConfirmDialog(eZoneMode.TimeProg).toConfirmMessage(supportFragmentManager))
    }

    private fun handleBtnEditProgramClick() {
        // With virtual zones the fallback name is defaultZoneName, without them
        // defaultVirtualZoneName; it is used only when the zone has no name of its own.
        var defaultZoneName = if (database.plantFeaturesRealm.get(appState.currentGatewayId)?.hasVirtualZones == true) resources.getString(R.string.defaultZoneName) else resources.getString(R.string.defaultVirtualZoneName)
        // Looks up the stored zone whose number matches the view model's zoneNum; a missing zone
        // list or no match gives null.
        val selectedZone = database.zoneRealm.where(appState.currentGatewayId)?.firstOrNull { it.zoneNumber == viewModel.zoneNum }

        // No matching zone, or a null result from nameOrDefault, sends an empty name.
        TimeProgrammingActivity.startMeForZone(requireActivity(), viewModel.zoneNum, if (selectedZone == null) "" else Zone.ZoneHelper.nameOrDefault(selectedZone, defaultZoneName) ?: "")
    }

    private fun handleBtnDeleteHolidayClick() {
        viewModel.deleteHoliday.execute()
    }

    private fun handleBtnModifyDerogaClick() {
        // While zigbeeActive is true the button does nothing.
        if (viewModel.zigbeeActive.value)
            return
        // Requires zoneDerogaUntil to hold a value; the !! throws NullPointerException if it is
        // null.
        val currentDate = viewModel.zoneDerogaUntil.value!!
        val title = resources.getString(R.string.temperatureChangePostponeTitle)
        val subTitle = resources.getString(R.string.temperatureChangePostponeSubTitle)
        val zoneDerogaFragment = DerogaDialogFragment.newInstance(title, subTitle, currentDate)

        zoneDerogaFragment.show(supportFragmentManager, "deroga_fragment")
        // On save only hour and minute of the picked value are sent, as minutes: 2:30 becomes 30 +
        // 2 × 60 = 150 minutes; a null selection sends nothing but still dismisses.
        zoneDerogaFragment.onSave = {
            zoneDerogaFragment.selectedDate?.let { viewModel.setDeroga.execute(TimeSpan.fromMinutes(it.minute + it.hour * 60)) }
            zoneDerogaFragment.dismiss()
        }
        // Cancelling rewrites the text from the view-model values, restoring it if the dialog
        // altered it.
        zoneDerogaFragment.cancel = {
            zoneDerogaFragment.dismiss()
            updateDerogaUntilText()
        }
    }

    private fun handleBtnTurnOnPlantClick() {
        OperativeModeActivity.startMe(requireActivity())
    }

    fun handleHolidayUntil(holidayRemaining: String?) {
        // Center elements are refreshed first, then the remaining-holiday string is placed into
        // the subtitle template; a null string is passed on to formatMe as is.
        setCenterElements()
        txtHolidayUntil.text = formatMe(resources.getString(R.string.holidayModeSettingSubtitle), holidayRemaining)
    }


    private fun handleLytDerogaTextsClick() {
        // Same dialog flow as the modify button, reached by tapping the texts, but without the
        // zigbeeActive check; zoneDerogaUntil must again be non-null.
        val currentDate = viewModel.zoneDerogaUntil.value!!
        val title = resources.getString(R.string.temperatureChangePostponeTitle)
        val subTitle = resources.getString(R.string.temperatureChangePostponeSubTitle)
        val zoneDerogaFragment = DerogaDialogFragment.newInstance(title, subTitle, currentDate)
        zoneDerogaFragment.show(supportFragmentManager, "deroga_fragment")
        zoneDerogaFragment.onSave = {
            zoneDerogaFragment.selectedDate?.let { viewModel.setDeroga.execute(TimeSpan.fromMinutes(it.minute + it.hour * 60)) }
            zoneDerogaFragment.dismiss()
        }
        zoneDerogaFragment.cancel = {
            zoneDerogaFragment.dismiss()
            updateDerogaUntilText()
        }
    }

    private fun handleLytChangeHolidayClick() {
        // Plant local time serves both as the fallback selection when no holiday end is stored and
        // as the third argument to the date dialog.
        val plantLocalTime = DateHelper.date(viewModel.plantLocalTime())
        val selectedDate = viewModel.holidayUntilAsDate.value ?: plantLocalTime
        val title = resources.getString(R.string.holidayEndDateTitle)

        val dateFragment = DateDialogFragment.newInstance(title, selectedDate, plantLocalTime)
        dateFragment.show(supportFragmentManager, "date_fragment")
        // The chosen date goes straight to setHoliday, then the dialog closes.
        dateFragment.okClick = {
            viewModel.setHoliday.execute(dateFragment.selectedDate)
            dateFragment.dismiss()
        }
    }

    fun onHeatRequest(heatRequest: Boolean) {
        // The step button animates while heat is being requested and stops when the request ends.
        if (heatRequest)
            homeKnobStepButton.startAnimation()
        else
            homeKnobStepButton.stopAnimation()
    }

    fun onAnyBlockingError(anyBlockingError: Boolean) {
        // Any blocking error hides all four zone-mode images at once; clearing it shows them
        // again.
        visible(imgTurnZoneOn, !anyBlockingError)
        visible(imgOff, !anyBlockingError)
        visible(imgManual, !anyBlockingError)
        visible(imgProgram, !anyBlockingError)
    }

    fun onZoneOff(isZoneOff: Boolean) {
        // The on and off layouts swap with GONE, so only one of them takes space.
        lytZoneIsOn.visibility = if (isZoneOff) ViewGroup.GONE else ViewGroup.VISIBLE
        lytZoneIsOff.visibility = if (isZoneOff) ViewGroup.VISIBLE else ViewGroup.GONE

        // The plus/minus row is touched only outside holiday, summer and plant-off; in those cases
        // operativeModeChange has already hidden it.
        if (!viewModel.isHoliday.value && !viewModel.isSummer.value && viewModel.plantMode.value != ePlantMode.Off)
            // An off zone hides the row even when the knob handler is active.
            lytDecreaseIncreaseButtons.visibility = if (isZoneOff || viewModel.homeKnobHandlerState.value == KnobHandlerState.None) View.INVISIBLE else View.VISIBLE
    }

    fun onKnobEnabled(enabled: Boolean) {
        homeKnob.isEnabled = enabled
        txtCentralTitle.isEnabled = enabled
        txtCentralBody.isEnabled = enabled
        // Enabled state changes the center title and image, so they are rebuilt here.
        setCenterElements()
    }

    fun manageProgramIcon(programIconType: HomeViewModel.eProgramIconType) {
        // Smart and SmartWithDeroga share one icon; every "on" variant uses the primary text
        // color.
        when (programIconType) {
            HomeViewModel.eProgramIconType.Off -> {
                imgProgram.setImageResource(R.drawable.home_program_off_clock)
                txtProgram.setTextColor(ContextCompat.getColor(requireContext(), R.color.body_color))
            }
            HomeViewModel.eProgramIconType.On -> {
                imgProgram.setImageResource(R.drawable.home_program_on_clock)
                txtProgram.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
            }
            HomeViewModel.eProgramIconType.Smart, HomeViewModel.eProgramIconType.SmartWithDeroga -> {
                imgProgram.setImageResource(R.drawable.home_program_on_smart)
                txtProgram.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
            }
            HomeViewModel.eProgramIconType.WithDeroga -> {
                imgProgram.setImageResource(R.drawable.home_programmazione_sospesa_clock)
                txtProgram.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
            }
            else -> throw IllegalArgumentException("Invalid programIconType: $programIconType")
        }
    }

    private fun setCenterElements() {
        // The body text is cleared on each rebuild; only the title, image and descriptions are
        // recomputed.
        txtCentralBody.text = ""
        txtCentralBody.contentDescription =if(viewModel.isCooling) "home-knob-cooling-level" else "home-knob-heating-level"
        // The local flag holds the inverse of the view model's knobEnabled: true there gives the
        // heating or cooling title with the "on" image, false gives the uppercase OFF title with
        // the "off" image.
        val knobEnabled = !viewModel.knobEnabled.value
        
        if(! knobEnabled) {
            txtCentralTitle.text = getString(if (viewModel.isCooling) R.string.coolingKnobTitle else R.string.heatingKnobTitle)
            imgCentralImage.setImageResource(if (viewModel.isCooling) R.drawable.cold_on else R.drawable.hot_on)
        }
        if (knobEnabled) {
            txtCentralTitle.text = getString(R.string.off).uppercase()
            imgCentralImage.setImageResource( if (viewModel.isCooling) R.drawable.cold_off else R.drawable.hot_off)
        }
        // Without virtual zones, or with no feature record, the image gets the "-text" test id;
        // with virtual zones it gets the icon id.
        imgCentralImage.contentDescription =  if(database.plantFeaturesRealm.get(appState.currentGatewayId)?.hasVirtualZones != true){
            if(viewModel.isCooling) "home-knob-cooling-text" else "home-knob-heating-text"
        }
        else{
            if(viewModel.isCooling) "home-knob-snowflakes-icon" else "home-knob-radiator-icon"
        }
    }

    fun updateKnob(perc: Double) {
        // The percentage goes to the step button, then the center is rebuilt because the enabled
        // state may have changed alongside it.
        homeKnobStepButton.updatePercentValue(perc)
        setCenterElements()
    }

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Events
    //  ---------------------------------------------------------------------------------------------------------------------------
    override fun onPercentChanged(percent: Double, modifiedWithButtons: Boolean) {
        // The flag is stored on every change; only drag changes push the percentage, since button
        // steps already went through setPercentageByTemp.
        viewModel.tempModifiedWithButtons.value = modifiedWithButtons
        if (!modifiedWithButtons)
            viewModel.setTempByPercentage.execute(percent)
    }

    override fun onMinusClicked() {
        // One step down from the current value: 21.0 with a step of 0.5 sends 20.5, which
        // setPercentageByTemp turns back into a knob percentage.
        val currentTemp = viewModel.knobValue.value.toDouble()
        val stepTemp = viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(currentTemp - stepTemp.toDouble())
    }

    override fun onPlusClicked() {
        // One step up: 21.0 with a step of 0.5 sends 21.5.
        val currentTemp = viewModel.knobValue.value.toDouble()
        val stepTemp = viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(currentTemp + stepTemp.toDouble())
    }

    override fun getPercentageByButtons(): Double {
        // Lets the step button read the view model's current percentage when it positions itself
        // after a button step.
        return viewModel.knobPercentage.value.toDouble()
    }

    override fun onStartTracking() {
        // Pull-to-refresh is disabled during a knob drag so vertical finger motion does not start
        // a reload.
        swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        swipeGesture.isEnabled = true
        // After release refresh is allowed again and the set point is moved to the nearest step
        // value.
        viewModel.setPointToNearestStep()
    }

    override fun updateRequest(percentage: Double): String {
        // The returned text is built from the current knob value alone; the percentage argument
        // does not enter it.
        return viewModel.knobValue.value.toDouble().toString().replace(",", ".")
    }

    //---------------- Event for geometry development ----------------
    override fun onKnobParamsEval(width: Float, height: Float) {
        // Dimensions are written into the shared state first, because centerOffsetAxeY and the
        // outer bar radius read below come from it.
        HomeZoneFragmentStateHelper.setDimension(state, requireContext(), width, height)

        // For a 400×600 view with centerOffsetAxeY 20 the center is (200, 320); a 100×80 container
        // then gets margins (150, 280), which places its middle on that point.
        val viewCenter = PointF(0.5f * width, 0.5f * height + state.centerOffsetAxeY)
        //---> Central section
        lytCentralContainer.setMargins((viewCenter.x - 0.5f * lytCentralContainer.width).toInt(), (viewCenter.y - 0.5f * lytCentralContainer.height).toInt())
        //---> Button stepper plus
        val plusButtonCenterCartPos = PolarPoint.create(50.0, HomeZoneFragmentStateHelper.outerBarRad(state)).toCartesianRelativeTo(HomeZoneFragmentStateHelper.viewCenter(state))
        // The polar point is made from 50.0 and the outer bar radius around the helper's view
        // center; the plus layout's right edge sits on that point's x and it is centered
        // vertically on its y.
        lytAdd.setMargins((plusButtonCenterCartPos.x - lytAdd.width).toInt(), (plusButtonCenterCartPos.y - 0.5 * lytAdd.height).toInt())
        //---> Button stepper minus
        val minusButtonCenterCartPos = PolarPoint.create(-230.0, HomeZoneFragmentStateHelper.outerBarRad(state)).toCartesianRelativeTo(viewCenter)
        // The minus layout's left edge is placed on the x of the point built from -230.0 around
        // the local center, again centered vertically.
        lytSub.setMargins(minusButtonCenterCartPos.x.toInt(), (minusButtonCenterCartPos.y - 0.5 * lytSub.height).toInt())

        // Posted after the margins are set, so onMessageReceived reveals the central block 100 ms
        // later in its new position.
        pauseHandler.sendMessageDelayed(0, 100L)
    }

    override fun onClick(action: HomeTurnZoneOn.eActionType) {
        // Program and manual both re-check the plus/minus row right after the command; other
        // action types are ignored.
        when (action) {
            HomeTurnZoneOn.eActionType.Program -> {
                viewModel.setZoneProgram.execute()
                checkTemperatureButtonsVisibility()
            }
            HomeTurnZoneOn.eActionType.Manual -> {
                viewModel.setZoneManual.execute()
                checkTemperatureButtonsVisibility()
            }
            else -> {}
        }
    }

    private fun buttonIncreaseOnClick() {
        // Same step-up arithmetic as onPlusClicked, reached from the image button below the knob.
        val currentTemp = viewModel.knobValue.value.toDouble()
        val stepTemp = viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(currentTemp + stepTemp.toDouble())
    }

    private fun buttonDecreaseOnClick() {
        // Same step-down arithmetic as onMinusClicked, reached from the image button below the
        // knob.
        val currentTemp = viewModel.knobValue.value.toDouble()
        val stepTemp = viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(currentTemp - stepTemp.toDouble())
    }

    //  ---------------------------------------------------------------------------------------------------------------------------
    //  Properties
    //  ---------------------------------------------------------------------------------------------------------------------------

    val homeKnob: HomeKnob get() = binding.homeKnob
    /**
     * Like every accessor in this block, it reads the binding on each call and is only usable
     * between onCreateView and view destruction.
     */
    val homeKnobStepButton: HomeKnobStepButton get() = binding.homeKnobStepButton

    private val imageFlameFanNrs: ImageView get() = binding.imageFlameFanCenterNrs
    private val viewImageFlameFanNrs: View get() = binding.viewImageFlameFanCenterNrs

    private val lytCentralContainer: ViewGroup get() = binding.lytCentralContainer

    private val lytZoneIsOff: ViewGroup get() = binding.homeZoneFragmentButtons.lytZoneIsOff
    private val lytZoneIsOn: ViewGroup get() = binding.homeZoneFragmentButtons.lytZoneIsOn

    private val lytDerogaTexts: ViewGroup get() = binding.homeZoneFragmentNotifications.lytDerogaTexts
    val lytModeButtons: ViewGroup get() = binding.homeZoneFragmentButtons.lytModeButtons
    private val lytChangeHoliday: ViewGroup get() = binding.homeZoneFragmentNotifications.lytChangeHoliday

    private val imgOff: ImageView get() = binding.homeZoneFragmentButtons.imgOff
    private val imgManual: ImageView get() = binding.homeZoneFragmentButtons.imgManual
    private val imgProgram: ImageView get() = binding.homeZoneFragmentButtons.imgProgram
    private val imgTurnZoneOn: ImageView get() = binding.homeZoneFragmentButtons.imgTurnZoneOn

    private val txtHolidayUntil: TextView get() = binding.homeZoneFragmentNotifications.txtHolidayUntil
    private val txtDerogaUntil: TextView get() = binding.homeZoneFragmentNotifications.txtDerogaUntil

    private val btnTurnOnPlant: Button get() = binding.btnTurnOnPlant
    private val btnDeleteHoliday: Button get() = binding.homeZoneFragmentNotifications.btnDeleteHoliday
    private val btnModifyDeroga: Button get() = binding.homeZoneFragmentNotifications.btnModifyDeroga

    val swipeGesture: SwipeRefreshLayout get() = binding.swipeGesture

    private val imgCentralImage: ImageView get() = binding.imgCentralImage
    private val txtCentralBody: TextView get() = binding.txtCentralBody
    private val txtCentralTitle: TextView get() = binding.txtCentralTitle
    private val lytAdd: ViewGroup get() = binding.lytAdd
    private val lytSub: ViewGroup get() = binding.lytSub

    private val txtCentralHeatingTitle: TextView get() = binding.txtHeatingNrs
    private val txtCentralCoolingTitle: TextView get() = binding.txtCoolingNrs

    /**
     * The plus/minus row whose visibility is set from the knob handler state, the zone-off state
     * and the operative mode.
     */
    private val lytDecreaseIncreaseButtons: FrameLayout get() = binding.homeZonePlusMinusButtons.lytDecreaseIncreaseButtons
    private val buttonIncrease: ImageButton get() = binding.homeZonePlusMinusButtons.buttonIncrease
    private val buttonDecrease: ImageButton get() = binding.homeZonePlusMinusButtons.buttonDecrease

    private val txtManual: TextView get() = binding.homeZoneFragmentButtons.lblManual
    private val txtProgram: TextView get() = binding.homeZoneFragmentButtons.lblProgram

    companion object {
        fun newInstance(zone: IZone): HomeZoneNoRoomSensorFragment {
            // Only the zone number is stored, under the key "Id"; nothing else from the zone is
            // kept in the arguments.
            val homeZoneNrsFragment = HomeZoneNoRoomSensorFragment()
            homeZoneNrsFragment.arguments = Bundle()
            // Arguments were just assigned, so the safe call always reaches putInt.
            homeZoneNrsFragment.arguments?.putInt("Id", zone.zoneNumber)
            return homeZoneNrsFragment
        }
    }
}
