/*
 * Drives the home screen for one heating zone: a temperature knob with central text, mode buttons,
 * notification panels and plus/minus buttons. onViewCreated first hands this fragment's binding to
 * the shared base, then starts one view-model flow collector per piece of state, each routed to a
 * handler that only updates views. Clicks go back to view-model commands, usually after a
 * confirmation dialog, an options bottom sheet or a date dialog. The three knob views share the
 * `state` object, which onKnobParamsEval resizes, and the knob calls back through the interfaces
 * this class implements. The central text layouts are revealed through a PauseHandlerDelegate that
 * is resumed in onResume and paused in onPause.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.graphics.Paint
import android.graphics.PointF
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.binding.HomeFragmentBaseBindingDesigner
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.activities.OperativeModeActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.HomeViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.component.KoinComponent
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.truncate

/**
 * Implements the knob, knob-button, turn-on and text-provider callback interfaces itself, so
 * onViewCreated can register this fragment directly as each knob view's handler and text provider.
 */
class HomeZoneFragment :
    HomeZoneFragmentBase(),
    HomeKnob.IHomeKnob,
    HomeKnobButton.IEventHandler,
    HomeTurnZoneOn.IEventsHandler,
    HomeKnobButton.ITextProvider, KoinComponent {

    companion object {
        /**
         * Only the zone number is stored in the arguments, under the key "Id". Nothing else about
         * the zone is carried into the fragment.
         */
        fun newInstance(zone: IZone): HomeZoneFragment {
            val frag = HomeZoneFragment()
            val args = Bundle()
            args.putInt("Id", zone.zoneNumber)
            frag.arguments = args

            return frag
        }
    }

    /**
     * Values for Message.what that the pause handler delivers to onMessageReceived: 1 reveals the
     * small central text layout and 2 the medium one. onMessageReceived rejects any other value.
     */
    private val kIsSmallScreen = 1
    private val kIsMediumScreen = 2

    /**
     * Tag used when the deroga dialog is opened from lytDerogaTexts. btnModifyDeroga passes its
     * own literal tag instead.
     */
    private val derogaFragmentTag = "deroga_fragment"
    /**
     * Assigned in onCreateView. Every handler below reads it, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: HomeZoneFragmentBinding

    /**
     * Built in onCreateView with a callback into onMessageReceived. onResume resumes it and
     * onPause pauses it.
     */
    private lateinit var mPauseHandler: PauseHandlerDelegate
    /**
     * Null until onKnobParamsEval has measured the knob. After that it is true when the knob
     * height is under 400. onPause does nothing with it while it is still null.
     */
    private var mIsSmallScreen: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base implementation is still called, but its return value is discarded. The returned
        // view is always this fragment's own binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        binding = HomeZoneFragmentBinding.inflate(inflater, container, false)

        // A new handler is built each time the view is created, so it always targets the current
        // binding.
        mPauseHandler = PauseHandlerDelegate({ onMessageReceived(it) })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // the binding designer fills the shared base binding from this fragment's binding
        bindingBase = HomeFragmentBaseBindingDesigner(binding)
        // bindingBase is assigned just above, so it is already set when the base class's
        // onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)

        // The OR adds underlining while keeping any paint flags the text already has. The same is
        // done for the fireplace and holiday texts below.
        binding.homeZoneFragmentNotifications.txtDerogaUntil.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        binding.homeZoneFragmentNotifications.txtFireplaceUntil.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        binding.homeZoneFragmentNotifications.txtHolidayUntil.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        binding.btnTurnOnPlant.setOnClickListener {
            val activity = requireContext()
            OperativeModeActivity.startMe(activity)
        }

        // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed.
        // collectLatest cancels a handler still running when a newer value arrives; the handlers
        // here are synchronous, so each value is simply applied in turn.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.anyBlockingError.mutableFlow.collectLatest { onAnyBlockingError(it) } }
        // A knob value change only redraws the knob button. Its displayed text comes from
        // updateRequest, which reads knobValue on demand.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.knobValue.mutableFlow.collectLatest { binding.homeKnobButton.invalidate() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.isZoneManual.mutableFlow.collectLatest { onZoneManual(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.isZoneOff.mutableFlow.collectLatest { onZoneOff(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.knobEnabled.mutableFlow.collectLatest { isKnobEnabled(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.knobPercentage.mutableFlow.collectLatest { knobPercentage -> updateKnobPercent(knobPercentage) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.canShowEcoIcon.mutableFlow.collectLatest { showEco -> setKnobIconVisibility(showEco) } }
        // The eco icon position and the upper-bound label depend on both the temperature range and
        // the measurement system, so a change to either reruns onRangeTempChanged.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.rangeTemp.mutableFlow.collectLatest { onRangeTempChanged() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.measurementSystem.mutableFlow.collectLatest { onRangeTempChanged() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.measuredTemp.mutableFlow.collectLatest { measuredTempChange(it) } }
        // The deroga text is rebuilt whenever its end date, its temperature or the desired
        // temperature changes.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.zoneDerogaUntil.mutableFlow.collectLatest { updateDerogaUntilText() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.zoneDerogaTemperature.mutableFlow.collectLatest { updateDerogaUntilText() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.desiredTemp.mutableFlow.collectLatest { updateDerogaUntilText() } }

        // A new UnitLabelUpdater (and, on the next line, a new EcoStateHandler) is built for every
        // emitted value and invoked as a function with that value.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.unitLabel.mutableFlow.collectLatest { UnitLabelUpdater(this@HomeZoneFragment)(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.isEco.mutableFlow.collectLatest { EcoStateHandler(this@HomeZoneFragment)(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.holidayUntil.mutableFlow.collectLatest { binding.homeZoneFragmentNotifications.txtHolidayUntil.text = it } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.showZoneModeButtons.mutableFlow.collectLatest { handleLayoutVisibility(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.operativeMode.mutableFlow.collectLatest { operativeModeChange(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.programIconType.mutableFlow.collectLatest { manageProgramIcon(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.heatRequest.mutableFlow.collectLatest { onHeatingRequestChanged(it) } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.isHoliday.mutableFlow.collectLatest { onHolidayStatusChange() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.isSummer.mutableFlow.collectLatest { onSummerStatusChange() } }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.fanFlameIcon.mutableFlow.collectLatest { onFanFlameIconMode(it) } }
        // The program, manual and off buttons each ask for confirmation first. The view-model
        // command runs only from the confirm action.
        binding.homeZoneFragmentButtons.imgProgram.setOnClickListener {
            val message = getString(R.string.msgZoneProgramConfirmDescription)
            messageBox.showConfirm(requireActivity(), message, {
                viewModel.setZoneProgram.execute()
            })
        }

        binding.homeZoneFragmentButtons.imgManual.setOnClickListener {
            val message = getString(R.string.msgZoneManualConfirmDescription)
            messageBox.showConfirm(requireActivity(), message, {
                viewModel.setZoneManual.execute()
            })
        }

        binding.homeZoneFragmentButtons.imgOff.setOnClickListener {
            val message = getString(R.string.msgZoneOffConfirmDescription)
            messageBox.showConfirm(requireActivity(), message, {
                viewModel.setZoneOff.execute()
            })
        }

        binding.homeZoneFragmentButtons.imgTurnZoneOn.setOnClickListener {

            // if zigbee is not active the user chooses between scheduled and manual mode
            if(!viewModel.zigbeeActive.value){
                // Both options are offered here whatever the zone's current on/off state, since
                // this branch does not check isZoneOff.
                val optionsList = ArrayList<OptionsBottomSheetItem>()
                optionsList.add(
                    OptionsBottomSheetItem(
                        imageId = R.drawable.home_program_off_clock,
                        imageSelectedId = R.drawable.home_program_on_clock,
                        title = getString(R.string.scheduledMode),
                        description = getString(R.string.turnOnScheduledMode),
                        actionOnConfirm = {
                            viewModel.setZoneProgram.execute()
                        }
                    )
                )
                optionsList.add(
                    OptionsBottomSheetItem(
                        imageId = R.drawable.home_manual_off,
                        imageSelectedId = R.drawable.home_manual_on,
                        title = getString(R.string.manualMode),
                        description = getString(R.string.turnOnManualMode),
                        actionOnConfirm = {
                            viewModel.setZoneManual.execute()
                        }
                    )
                )

                // All three branches share the same sheet title, and both sheets are shown under
                // the tag "OptionsBottomSheet".
                val optionsSheet = OptionsBottomSheet(
                    title = getString(R.string.confirmTurnOnRoomHeating),
                    items = optionsList
                )
                optionsSheet.show(supportFragmentManager, "OptionsBottomSheet")
            }
            // if the beggining state is OFF
            else if(viewModel.isZoneOff.value){

                // Reached only when zigbee is active and the zone is off, so manual is the only
                // option offered.
                val optionsList = ArrayList<OptionsBottomSheetItem>()
                optionsList.add(
                    OptionsBottomSheetItem(
                        imageId = R.drawable.home_manual_off,
                        imageSelectedId = R.drawable.home_manual_on,
                        title = getString(R.string.manualMode),
                        description = getString(R.string.turnOnManualMode),
                        actionOnConfirm = {
                            viewModel.setZoneManual.execute()
                        }
                    )
                )

                val optionsSheet = OptionsBottomSheet(
                    title = getString(R.string.confirmTurnOnRoomHeating),
                    items = optionsList
                )
                optionsSheet.show(supportFragmentManager, "OptionsBottomSheet")
            }
            //if not we turn it off with a confirmation
            else {
                val message = getString(R.string.msgZoneOffConfirmDescription)
                // Unlike the plain off-button confirmation, this one also passes an explicit title
                // string.
                messageBox.showConfirm(requireActivity(), message,
                    {
                        viewModel.setZoneOff.execute()
                    },
                    null,
                    getString(R.string.offModeNotificationTitle))
            }
        }

        // Manual is always offered here, and scheduled only without zigbee. isZoneOff is not
        // consulted, so with zigbee active the sheet holds a single manual option.
        binding.homeZoneFragmentNotifications.btnNotificationTurnOnPlant.setOnClickListener {
            val optionsList = ArrayList<OptionsBottomSheetItem>()
            if (!viewModel.zigbeeActive.value) {
                optionsList.add(
                    OptionsBottomSheetItem(
                        imageId = R.drawable.home_program_off_clock,
                        imageSelectedId = R.drawable.home_program_on_clock,
                        title = getString(R.string.scheduledMode),
                        description = getString(R.string.turnOnScheduledMode),
                        actionOnConfirm = {
                            viewModel.setZoneProgram.execute()
                        }
                    )
                )
            }
            optionsList.add(
                OptionsBottomSheetItem(
                    imageId = R.drawable.home_manual_off,
                    imageSelectedId = R.drawable.home_manual_on,
                    title = getString(R.string.manualMode),
                    description = getString(R.string.turnOnManualMode),
                    actionOnConfirm = {
                        viewModel.setZoneManual.execute()
                    }
                )
            )

            val optionsSheet = OptionsBottomSheet(
                title = getString(R.string.confirmTurnOnRoomHeating),
                items = optionsList
            )
            optionsSheet.show(supportFragmentManager, "OptionsBottomSheet")
        }

        // Opens the deroga dialog preset with the current deroga end date. The save callback
        // refreshes the text before dismissing.
        binding.homeZoneFragmentNotifications.btnModifyDeroga.setOnClickListener {
            val derogaDate = viewModel.zoneDerogaUntil.value
            val derogaTitle = getString(R.string.temperatureChangePostponeTitle)
            val derogaSubtitle = getString(R.string.temperatureChangePostponeSubTitle)
            val derogaDialog = DerogaDialogFragment.newInstance(
                derogaTitle,
                derogaSubtitle,
                derogaDate!!
            )
            derogaDialog.show(supportFragmentManager, "DerogaFragmentTag")
            // The callbacks are plain properties set after show(). They take effect once the user
            // interacts with the dialog.
            derogaDialog.onSave = {
                updateDerogaUntilText()
                derogaDialog.dismiss()
            }
            //lo uso solo per dismissere
            derogaDialog.cancel = {
                derogaDialog.dismiss()
            }
        }

        // The button row is refreshed right away. The isHoliday collector refreshes it again when
        // the holiday flag actually changes.
        binding.homeZoneFragmentNotifications.btnDeleteHoliday.setOnClickListener {
            viewModel.deleteHoliday.execute()
            setTemperatureButtonsVisibility()
        }

        // The fallback zone name depends on whether the current gateway's plant features report
        // virtual zones. The activity is started only when the fragment is attached, the zone
        // exists for the current gateway and a name resolves.
        binding.homeZoneFragmentNotifications.btnEditProgram.setOnClickListener {
            val defaultZoneName: String
            if (database.plantFeaturesRealm[appState.currentGatewayId]?.hasVirtualZones == true) {
                defaultZoneName = resources.getString(R.string.defaultVirtualZoneName)
            } else
                defaultZoneName = resources.getString(R.string.defaultZoneName)

            val zone = database.zoneRealm.get(appState.currentGatewayId, viewModel.zoneNum)
            val activity = this.activity
            if (activity == null || zone == null) return@setOnClickListener
            val zoneName = Zone.ZoneHelper.nameOrDefault(zone, defaultZoneName) ?: return@setOnClickListener
            TimeProgrammingActivity.startMeForZone(activity, viewModel.zoneNum, zoneName)
        }

        // Unlike imgProgram, no dialog is shown here. A confirmation built for TimeProg mode is
        // handed to the command, which receives it as a confirm message.
        binding.homeZoneFragmentNotifications.btnActivateProgram.setOnClickListener {
            val pendingConfirmation = createChangeModeConfirmDialog(eZoneMode.TimeProg)
            viewModel.setZoneProgram.execute(pendingConfirmation.toConfirmMessage(supportFragmentManager))
        }

        // Tapping the deroga texts does nothing while zigbee is active. Otherwise it opens the
        // same deroga dialog as btnModifyDeroga.
        binding.homeZoneFragmentNotifications.lytDerogaTexts.setOnClickListener {
            if(viewModel.zigbeeActive.value) return@setOnClickListener
            val derogaDate = viewModel.zoneDerogaUntil.value
            val derogaTitle = resources.getString(R.string.temperatureChangePostponeTitle)
            val derogaSubtitle = resources.getString(R.string.temperatureChangePostponeSubTitle)
            val derogaDialog =
                DerogaDialogFragment.newInstance(derogaTitle,
                    derogaSubtitle,
                    derogaDate!!
                )
            derogaDialog.show(supportFragmentManager, derogaFragmentTag)
            derogaDialog.onSave = {
                updateDerogaUntilText()
                derogaDialog.dismiss()
            }
            derogaDialog.cancel = {
                derogaDialog.dismiss()
            }
        }

        // The date picker starts at the current holiday end date, or at today in plant-local time
        // when no end date is set. Today is also passed as the third argument.
        binding.homeZoneFragmentNotifications.lytChangeHoliday.setOnClickListener {
            val utcNow = viewModel.plantLocalTime()
            val nowDate = DateHelper.date(utcNow)
            val holidayUntilAsDate = viewModel.holidayUntilAsDate.value ?: nowDate

            val holidayTitle = resources.getString(R.string.holidayEndDateTitle)
            val datePicker =
                DateDialogFragment.newInstance(
                    holidayTitle,
                    holidayUntilAsDate,
                    nowDate
                )
            datePicker.show(supportFragmentManager, "date_fragment")
            // setHoliday is executed with no argument, after the dialog is dismissed. The button
            // row is then refreshed.
            datePicker.okClick = {
                datePicker.dismiss()
                viewModel.setHoliday.execute()
                setTemperatureButtonsVisibility()
            }
        }

        // The knob, its button and its icon all receive the same `state` instance. When
        // onKnobParamsEval resizes it through setDimension, all three see the new dimensions.
        binding.homeKnob.eventHandler = this
        binding.homeKnob.knobParams = state

        binding.homeKnobButton.eventHandler = this
        binding.homeKnobButton.textProvider = this
        binding.homeKnobButton.knobParams = state

        binding.homeKnobIcon.knobParams = state

        // tapping the flame/fan icon shows its info
        binding.homeCentralText.imageFlameFan.setOnClickListener { imageFlameFanClick() }
        binding.homeCentralText.imageFlameFanSmall.setOnClickListener { imageFlameFanClick() }

        // Pull-to-refresh runs reload, and the collector below keeps the spinner tied to reload's
        // running flag.
        binding.swipeGesture.setOnRefreshListener {
            viewModel.reload.execute()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.reload.running.collectLatest { binding.swipeGesture.isRefreshing = it }
        }

        // If activation was requested before the view existed, it runs now. The flag is then
        // cleared in every case, so activation happens at most once here.
        if (delayedActivation) {
            activate()
        }
        delayedActivation = false

        binding.homeZoneFragmentPlusminusButtons.buttonIncrease.setOnClickListener {
            buttonIncreaseOnClick()
        }
        binding.homeZoneFragmentPlusminusButtons.buttonDecrease.setOnClickListener {
            buttonDecreaseOnClick()
        }
    }

    /**
     * Reveals the central text layout matching the message code. An unknown code throws inside
     * runCatching and is only logged, so nothing propagates to the handler.
     */
    internal fun onMessageReceived(message: Message) {
        LoggerUtils.info("HomeZoneFragment", "messageReceived: $message")

        kotlin.runCatching {
            when (message.what) {
                kIsSmallScreen -> binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility =
                    View.VISIBLE

                kIsMediumScreen -> binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility =
                    View.VISIBLE

                else -> {
                    throw IllegalArgumentException()
                }
            }
        }.onFailure {
            LoggerUtils.error(
                "HomeZoneFragment",
                "Exception in onMessageReceived -> ${
                    it.message
                }"
            )
        }
    }

    /**
     * The pause handler is resumed only after the base class's onResume.
     */
    override fun onResume() {
        super.onResume()
        mPauseHandler.resume()
    }

    /**
     * Once the knob size is known, the layout that the delayed message would reveal is made
     * visible directly, before the handler is paused.
     */
    override fun onPause() {
        mIsSmallScreen?.let {
            if (mIsSmallScreen == true)
                binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility = View.VISIBLE
            else
                binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility = View.VISIBLE
        }

        mPauseHandler.pause()
        super.onPause()
    }

    /**
     * A touch on the locked knob is ignored.
     */
    override fun onLockedTouch() {
    }

    /**
     * A knob touch is ignored, whatever showKnobPopup says.
     */
    override fun onKnobTouch(showKnobPopup: Boolean) {
    }

    /**
     * Records whether the change came from the plus/minus buttons. Only drag changes send the
     * percentage to the view model, because the button path already sets the temperature through
     * setPercentageByTemp.
     */
    override fun onPercentChanged(
        percent: Double,
        movementType: HomeKnobButton.eHandleMovementType,
        modifiedWithButtons: Boolean) {
        viewModel.tempModifiedWithButtons.value = modifiedWithButtons
        if(!modifiedWithButtons){
            viewModel.setTempByPercentage.execute(percent)
        }
    }

    /**
     * Pull-to-refresh is disabled while the knob is being dragged and re-enabled in onEndTracking,
     * so a drag on the knob does not start a reload.
     */
    override fun onStartTracking() {
        binding.swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        binding.swipeGesture.isEnabled = true
    }

    /**
     * Only the Program and Manual actions run a command. Every other action is ignored.
     */
    override fun onClick(action: HomeTurnZoneOn.eActionType) {
        when(action) {
            HomeTurnZoneOn.eActionType.Program -> {
                viewModel.setZoneProgram.execute()
            }
            HomeTurnZoneOn.eActionType.Manual -> {
                viewModel.setZoneManual.execute()
            }
            else -> {}
        }
    }

    /**
     * The percentage argument is ignored, and the text comes from the current knobValue. For
     * example, 21.5 in a locale with a decimal comma formats as "21,5°", and the replace turns it
     * into "21.5°".
     */
    override fun updateRequest(percentage: Double): String {
        val degree = String.format(
            Locale.getDefault(), "%.1f\u00b0",
            viewModel.knobValue.value)
        return degree.replace(",", ".")
    }

    /**
     * A knob height below 400 counts as a small screen. Example: a height of 380 selects the small
     * layout and message code 1.
     */
    override fun onKnobParamsEval(width: Float, height: Float) {
        mIsSmallScreen = height < 400

        HomeZoneFragmentStateHelper.setDimension(state, requireContext(), width, height)

        val centerOffsetAxeY = state.centerOffsetAxeY

        // reposition the central texts
        val smallParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each central layout is centred on the knob's centre, shifted down by centerOffsetAxeY,
        // using top and left margins. Example: a width of 800, height of 600, offset of 20 and a
        // 200×100 layout give a centre of (400, 320) and margins (300, 270).
        smallParams.setMargins(
            (PointF(
                0.5f * width,
                0.5f * height + centerOffsetAxeY).x - 0.5f * binding.homeCentralText.lytHomeKnobCenterTextSmall.width).toInt(),
            (PointF(
                0.5f * width,
                0.5f * height + centerOffsetAxeY).y - 0.5f * binding.homeCentralText.lytHomeKnobCenterTextSmall.height).toInt(),
            0,
            0
        )
        binding.homeCentralText.lytHomeKnobCenterTextSmall.layoutParams = smallParams

        val mediumParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mediumParams.setMargins(
            (PointF(
                0.5f * width,
                0.5f * height + centerOffsetAxeY).x - 0.5f * binding.homeCentralText.lytHomeKnobCenterTextMedium.width).toInt(),
            (PointF(
                0.5f * width,
                0.5f * height + centerOffsetAxeY).y - 0.5f * binding.homeCentralText.lytHomeKnobCenterTextMedium.height).toInt(),
            0,
            0
        )
        binding.homeCentralText.lytHomeKnobCenterTextMedium.layoutParams = mediumParams

        // The reveal is scheduled only while neither layout is visible yet, so repeated
        // evaluations send no further messages once one layout is shown. The message is delivered
        // after 100 ms.
        if ((binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility != View.VISIBLE) && (binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility != View.VISIBLE)) {
            val msg = if (mIsSmallScreen == true) {
                Message.obtain().also { it.what = kIsSmallScreen }
            } else {
                Message.obtain().also { it.what = kIsMediumScreen }
            }
            mPauseHandler.sendMessageDelayed(msg, 100)
        }
    }

    /**
     * Flame and FanHeating differ only in drawable: both show the heating label and make the "now"
     * and cooling labels GONE. FanCooling uses INVISIBLE instead, so those labels keep their
     * space. None hides the icon, clears its content descriptions and shows only "now".
     */
    internal fun onFanFlameIconMode(fanFlameIcon: FanFlameIconEnum) {

        when(fanFlameIcon) {
            FanFlameIconEnum.Flame -> {

                binding.homeCentralText.imageFlameFan.setImageResource(R.drawable.flame)
                binding.homeCentralText.imageFlameFanSmall.setImageResource(R.drawable.flame)
                binding.homeCentralText.imageFlameFan.contentDescription = getString(R.string.tapDiscover)
                binding.homeCentralText.imageFlameFanSmall.contentDescription = getString(R.string.tapDiscover)

                binding.homeCentralText.txtNow.visibility = View.GONE
                binding.homeCentralText.txtNowSmall.visibility = View.GONE
                binding.homeCentralText.txtHeating.visibility = View.VISIBLE
                binding.homeCentralText.txtHeatingSmall.visibility = View.VISIBLE
                binding.homeCentralText.txtCooling.visibility = View.GONE
                binding.homeCentralText.txtCoolingSmall.visibility = View.GONE
                binding.homeCentralText.imageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.imageFlameFanSmall.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFanSmall.visibility = View.VISIBLE

            }

            FanFlameIconEnum.FanHeating -> {

                binding.homeCentralText.imageFlameFan.setImageResource(R.drawable.fan_heating)
                binding.homeCentralText.imageFlameFanSmall.setImageResource(R.drawable.fan_heating)
                binding.homeCentralText.imageFlameFan.contentDescription = getString(R.string.tapDiscover)
                binding.homeCentralText.imageFlameFanSmall.contentDescription = getString(R.string.tapDiscover)

                binding.homeCentralText.txtNow.visibility = View.GONE
                binding.homeCentralText.txtNowSmall.visibility = View.GONE
                binding.homeCentralText.txtHeating.visibility = View.VISIBLE
                binding.homeCentralText.txtHeatingSmall.visibility = View.VISIBLE
                binding.homeCentralText.txtCooling.visibility = View.GONE
                binding.homeCentralText.txtCoolingSmall.visibility = View.GONE
                binding.homeCentralText.imageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.imageFlameFanSmall.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFanSmall.visibility = View.VISIBLE

            }

            FanFlameIconEnum.FanCooling -> {

                binding.homeCentralText.imageFlameFan.setImageResource(R.drawable.fan_cooling)
                binding.homeCentralText.imageFlameFanSmall.setImageResource(R.drawable.fan_cooling)
                binding.homeCentralText.imageFlameFan.contentDescription = getString(R.string.tapDiscover)
                binding.homeCentralText.imageFlameFanSmall.contentDescription = getString(R.string.tapDiscover)

                binding.homeCentralText.txtNow.visibility = View.INVISIBLE
                binding.homeCentralText.txtNowSmall.visibility = View.INVISIBLE
                binding.homeCentralText.txtHeating.visibility = View.INVISIBLE
                binding.homeCentralText.txtHeatingSmall.visibility = View.INVISIBLE
                binding.homeCentralText.txtCooling.visibility = View.VISIBLE
                binding.homeCentralText.txtCoolingSmall.visibility = View.VISIBLE
                binding.homeCentralText.imageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.imageFlameFanSmall.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFan.visibility = View.VISIBLE
                binding.homeCentralText.viewImageFlameFanSmall.visibility = View.VISIBLE

            }

            FanFlameIconEnum.None -> {

                binding.homeCentralText.imageFlameFan.contentDescription = ""
                binding.homeCentralText.imageFlameFanSmall.contentDescription = ""
                binding.homeCentralText.imageFlameFan.visibility = View.INVISIBLE
                binding.homeCentralText.imageFlameFanSmall.visibility = View.INVISIBLE
                binding.homeCentralText.viewImageFlameFan.visibility = View.INVISIBLE
                binding.homeCentralText.viewImageFlameFanSmall.visibility = View.INVISIBLE
                binding.homeCentralText.txtCooling.visibility = View.INVISIBLE
                binding.homeCentralText.txtCoolingSmall.visibility = View.INVISIBLE
                binding.homeCentralText.txtHeating.visibility = View.INVISIBLE
                binding.homeCentralText.txtHeatingSmall.visibility = View.INVISIBLE
                binding.homeCentralText.txtNow.visibility = View.VISIBLE
                binding.homeCentralText.txtNowSmall.visibility = View.VISIBLE

            }

            else -> {}
        }
    }

    /**
     * The knob button animates for as long as the heat request is true.
     */
    internal fun onHeatingRequestChanged(isHeating: Boolean) {
        when (isHeating) {
            true -> binding.homeKnobButton.startAnimation()
            else -> binding.homeKnobButton.stopAnimation()
        }
    }

    /**
     * The end date passes through DateHelper.valueOrDefault before it is formatted together with
     * the deroga temperature.
     */
    internal fun updateDerogaUntilText() {
        binding.homeZoneFragmentNotifications.txtDerogaUntil.text =
            postponeUntilText(DateHelper.valueOrDefault(viewModel.zoneDerogaUntil.value), viewModel.zoneDerogaTemperature.value)
    }

    internal fun measuredTempChange(value: Double) {
        // The value is split for the two-part display. For example, 21.5 becomes "21" from
        // truncate(21.5) = 21.0 with ".0" removed, and ".5" from 21.5's first decimal digit, 5.
        val integer = truncate(value).toString().replace(".0", "")
        // Only the first decimal digit is kept. The BigDecimal comes from the double's string
        // form, so 21.5 yields exactly 0.5, and moving the point one place gives 5.
        val fraction = ".${(value.toBigDecimal() % BigDecimal.ONE).movePointRight(1).toInt()}"
        binding.homeCentralText.txtIntegerPart.text = integer
        binding.homeCentralText.txtFractionalPart.text = fraction
        binding.homeCentralText.txtIntegerPartSmall.text = integer
        binding.homeCentralText.txtFractionalPartSmall.text = fraction
        LoggerUtils.debug(
            "HomeZoneFragment",
            "setOldState: value:" + value + " -  " + viewModel.temperatureToPercentage(value)
        )
        // The measured temperature is converted to a knob percentage through the view model, and
        // the knob button records it as its old state.
        binding.homeKnobButton.setOldState(viewModel.temperatureToPercentage(value))
    }

    /**
     * The holiday and summer changes both affect whether the plus/minus buttons are hidden, so
     * each just recomputes their visibility.
     */
    fun onHolidayStatusChange() {
        setTemperatureButtonsVisibility()
    }

    fun onSummerStatusChange() {
        setTemperatureButtonsVisibility()
    }

    /**
     * INVISIBLE rather than GONE keeps the mode-button row's space in the layout when it is
     * hidden.
     */
    fun handleLayoutVisibility(visibility: Boolean) {
        binding.homeZoneFragmentButtons.lytModeButtons.visibility =
            if (visibility) View.VISIBLE else View.INVISIBLE
        setTemperatureButtonsVisibility()
    }

    /**
     * The plus/minus buttons are hidden when the plant is off, the zone is off, or holiday or
     * summer is active. Only the source of the plant mode differs between the two branches.
     */
    private fun setTemperatureButtonsVisibility(){
        val shouldHideButtons =
            if (appState.demoMode){
                // In demo mode the plant mode is read from the stored plant data for the current
                // gateway instead of from the view model.
                val plantData = database.plantDataRealm[appState.currentGatewayId]
                 plantData.plantMode.value == ePlantMode.Off
                        || viewModel.isZoneOff.value
                        || viewModel.isHoliday.value
                        || viewModel.isSummer.value
            }
            else {
                viewModel.plantMode.value == ePlantMode.Off
                        || viewModel.isZoneOff.value
                        || viewModel.isHoliday.value
                        || viewModel.isSummer.value
            }
        // INVISIBLE keeps the buttons' space, so the knob layout does not shift when they hide.
        binding.homeZoneFragmentPlusminusButtons.lytDecreaseIncreaseButtons.visibility =
            if (shouldHideButtons) View.INVISIBLE
            else View.VISIBLE
    }

    /**
     * The manual icon and its label colour switch together between the on and off looks.
     */
    fun onZoneManual(isOn: Boolean) {
        binding.homeZoneFragmentButtons.imgManual.setImageResource(if (isOn) R.drawable.home_manual_on else R.drawable.home_manual_off)
        binding.homeZoneFragmentButtons.lblManual.setTextColor(if (isOn) ContextCompat.getColor(requireContext(), R.color.primary) else ContextCompat.getColor(requireContext(), R.color.body_color))
    }

    /**
     * With zigbee active the "zone is off" layout is always shown, whatever isZoneOff says.
     * Without zigbee the on and off layouts toggle with the flag.
     */
    internal fun onZoneOff(isZoneOff: Boolean) {

        if(viewModel.zigbeeActive.value) {
            setTemperatureButtonsVisibility()
            binding.homeZoneFragmentButtons.lytZoneIsOn.visibility = View.GONE
            binding.homeZoneFragmentButtons.lytZoneIsOff.visibility = View.VISIBLE
        }else {
            setTemperatureButtonsVisibility()
            binding.homeZoneFragmentButtons.lytZoneIsOn.visibility =
                if (isZoneOff) View.GONE else View.VISIBLE
            binding.homeZoneFragmentButtons.lytZoneIsOff.visibility =
                if (!isZoneOff) View.GONE else View.VISIBLE
            binding.homeZoneFragmentButtons.lblOn.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.body_color
                )
            )
        }
    }

    /**
     * Enables or disables the knob views and every central text view, in both the small and medium
     * variants, so they always share one enabled state.
     */
    internal fun isKnobEnabled(isEnabled: Boolean) {
        binding.homeKnob.isEnabled = isEnabled
        binding.homeKnobButton.isEnabled = isEnabled
        binding.homeKnobIcon.isEnabled = isEnabled
        binding.homeCentralText.lytHomeKnobCenterTextSmall.isEnabled = isEnabled
        binding.homeCentralText.lytHomeKnobCenterTextMedium.isEnabled = isEnabled
        binding.homeCentralText.txtNowSmall.isEnabled = isEnabled
        binding.homeCentralText.txtNow.isEnabled = isEnabled
        binding.homeCentralText.txtIntegerPart.isEnabled = isEnabled
        binding.homeCentralText.txtIntegerPartSmall.isEnabled = isEnabled
        binding.homeCentralText.txtFractionalPart.isEnabled = isEnabled
        binding.homeCentralText.txtFractionalPartSmall.isEnabled = isEnabled
        binding.homeCentralText.txtGradSymbol.isEnabled = isEnabled
        binding.homeCentralText.txtGradSymbolSmall.isEnabled = isEnabled
    }

    /**
     * Off uses the body colour for the label, and every other listed type uses the primary colour.
     * Smart and SmartWithDeroga share one icon, and any unlisted value throws inside the
     * collector.
     */
    internal fun manageProgramIcon(eProgramType: HomeViewModel.eProgramIconType) {
        when (eProgramType) {

            HomeViewModel.eProgramIconType.Off -> {
                binding.homeZoneFragmentButtons.imgProgram.setImageResource(R.drawable.home_program_off_clock)
                binding.homeZoneFragmentButtons.lblProgram.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.body_color
                    )
                )
            }

            HomeViewModel.eProgramIconType.On -> {
                binding.homeZoneFragmentButtons.imgProgram.setImageResource(R.drawable.home_program_on_clock)
                binding.homeZoneFragmentButtons.lblProgram.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primary
                    )
                )
            }

            HomeViewModel.eProgramIconType.WithDeroga -> {
                binding.homeZoneFragmentButtons.imgProgram.setImageResource(R.drawable.home_programmazione_sospesa_clock)
                binding.homeZoneFragmentButtons.lblProgram.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primary
                    )
                )
            }

            HomeViewModel.eProgramIconType.Smart, HomeViewModel.eProgramIconType.SmartWithDeroga -> {
                binding.homeZoneFragmentButtons.imgProgram.setImageResource(R.drawable.home_program_on_smart)
                binding.homeZoneFragmentButtons.lblProgram.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primary
                    )
                )
            }

            else -> throw IllegalArgumentException("Unexpected value: $eProgramType")
        }
    }

    internal fun onRangeTempChanged() {
        // Nothing is done until a temperature range exists, because both the percentage conversion
        // and the label depend on it.
        if (viewModel.rangeTemp.value == null) return
        // The recommended comfort temperature depends on the measurement system and sets where the
        // eco icon sits on the knob.
        val recommendedTemperature = appSettings.recommendedComfortTemp(viewModel.measurementSystem.value)

        // position of the eco icon on the knob
        val recommendedTemperaturePercentage = viewModel.temperatureToPercentage(recommendedTemperature)

        binding.homeKnobIcon.setEcoIconPosition(recommendedTemperaturePercentage)

        // The upper bound is shown without a trailing ".0". For example, 30.0 becomes "30°".
        binding.homeKnob.setTemperatureLabel("${(viewModel.rangeTemp.value?.upperBound).toString().replace(".0","")}\u00b0")
        LoggerUtils.debug(
            "HomeZoneFragment",
            "recommendedTemp:$recommendedTemperature, recommendedPerc:$recommendedTemperaturePercentage "
        )
    }

    /**
     * When a blocking error is present, the turn-on text and the off, manual and program buttons
     * are all GONE. Otherwise they are all visible.
     */
    internal fun onAnyBlockingError(anyBlockingError: Boolean) {
        binding.txtTurnOnPlant.visibility = if (anyBlockingError != true) View.VISIBLE else View.GONE
        binding.homeZoneFragmentButtons.imgOff.visibility =
            if (anyBlockingError != true) View.VISIBLE else View.GONE
        binding.homeZoneFragmentButtons.imgManual.visibility =
            if (anyBlockingError != true) View.VISIBLE else View.GONE
        binding.homeZoneFragmentButtons.imgProgram.visibility =
            if (anyBlockingError != true) View.VISIBLE else View.GONE
    }

    /**
     * Every mode other than Cooling gets the heating look. Cooling passes the background colour
     * first to setKnobGradient and fills counterclockwise. Heating passes the tick colour first
     * and fills clockwise.
     */
    internal fun operativeModeChange(operMode: HomeViewModel.eOperMode) {
        //Colours heating/cooling
        val isCooling = operMode == HomeViewModel.eOperMode.Cooling

        if (isCooling) {
            val colorBackgroundBar = ContextCompat.getColor(requireContext(), R.color.knobbar_cooling)
            val colorTick = ContextCompat.getColor(requireContext(), R.color.knobbar_cooling_main)
            binding.homeKnob.setKnobGradient(colorBackgroundBar, colorTick)
            binding.homeKnobButton.setKnobGradient(colorBackgroundBar, colorTick)
            binding.homeKnobButton.solidBarFill = HomeKnobButton.eSolidBarFillType.Counterclockwise
        } else {
            val colorTick = ContextCompat.getColor(requireContext(), R.color.knobbar_main)
            val colorBackgroundBar = ContextCompat.getColor(requireContext(), R.color.knobbar_heating)
            binding.homeKnob.setKnobGradient(colorTick, colorBackgroundBar)
            binding.homeKnobButton.setKnobGradient(colorTick, colorBackgroundBar)
            binding.homeKnobButton.solidBarFill = HomeKnobButton.eSolidBarFillType.Clockwise
        }
    }

    private fun imageFlameFanClick() {
        // Until the user picks "don't show again", a disclaimer with that option is shown.
        // Afterwards each tap shows a plain info box with the same texts.
        if(!database.preferenceRealm.getDefault().neverShowFlameFanInfo){
            messageBox.showDisclaimer(this.requireContext(), getString(R.string.generator_on_title), getString(R.string.generator_on_description),
                getString(R.string.close),
                getString(R.string.dontShowAgain), {
                    // The default preference is re-read inside the callback. The flag is then set
                    // on that fresh copy, which is written back.
                    val updatedPreference = database.preferenceRealm.getDefault()
                    updatedPreference.neverShowFlameFanInfo = true
                    database.preferenceRealm.addOrUpdate(updatedPreference)
                })
        }else{
            messageBox.showInfo(this.requireContext(), getString(R.string.generator_on_description), getString(R.string.generator_on_title), getString(R.string.close))
         }
    }

    /**
     * The flag is set before the command, matching how onPercentChanged records button-driven
     * changes.
     */
    private fun buttonIncreaseOnClick() {
        viewModel.tempModifiedWithButtons.value = true
        // The new target is the current knob value plus one step. For example, 21.0 + 0.5 gives
        // 21.5, which goes to setPercentageByTemp.
        val newTemp =  viewModel.knobValue.value + viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(newTemp)
    }

    private fun buttonDecreaseOnClick() {
        viewModel.tempModifiedWithButtons.value = true
        // Same as increase but one step down. For example, 21.0 − 0.5 gives 20.5.
        val newTemp =  viewModel.knobValue.value - viewModel.stepTemp.value
        viewModel.setPercentageByTemp.execute(newTemp)
    }
}
