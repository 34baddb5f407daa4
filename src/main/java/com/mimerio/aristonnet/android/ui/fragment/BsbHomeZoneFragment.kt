/*
 * Runs the home screen for one zone. It builds the view binding, creates a BsbHomeViewModel for
 * the zone number passed in the arguments, and collects the model's flows into a shared knob state
 * object and into direct view updates. Input from the knob, the plus/minus buttons, the mode
 * buttons and the notification buttons becomes confirmations, range checks and calls to the
 * model's command objects. The object returned by getState() is shared by the three knob views as
 * their knobParams. Call order matters: the binding and pauseHandler exist from onCreateView, the
 * model from onViewCreated, and database listening runs only between onStart and onStop.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.databinding.BsbHomeZoneFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import android.os.Message
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import java.util.Locale
import java.math.BigDecimal
import kotlin.math.truncate
import kotlinx.datetime.LocalDateTime
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.data.local.models.Zone
import android.graphics.PointF
import android.widget.ImageView
import android.widget.TextView
import com.mimerio.aristonnet.android.components.knob.HomeKnobIcons
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewGroupHelper.setMargins
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.activity.ComponentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Besides showing the zone, the class receives callbacks from the knob views: percentage changes,
 * tracking start and end, centre text requests and layout evaluation. It also gets turn-on actions
 * through onClick, activation through activate and deactivate, and tutorial requests, for which
 * pois reports screen points.
 */
class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(BsbHomeZoneFragmentState::class),
    HomeKnob.IHomeKnob, ITabContent, HomeKnobButton.IEventHandler, HomeKnobButton.ITextProvider, BsbHomeTurnZoneOn.IEventsHandler, KoinComponent, ITutorialSubject {

    //region constant
    private val kIsSmallScreen = 1
    /**
     * These are message codes posted through pauseHandler and tested in onMessageReceived.
     * kIsSmallScreen is 1 and this one is 2; any other code is only logged there.
     */
    private val kIsMediumScreen = 2

    companion object {
        /**
         * Only the zone number is stored, under the key "Id". onViewCreated reads it back with the
         * same literal, so both sides must use the same key.
         */
        fun newInstance(zone: IZone): BsbHomeZoneFragment {
            val fragment = BsbHomeZoneFragment()
            val args = Bundle()
            args.putInt("Id", zone.zoneNumber)
            fragment.arguments = args

            return fragment;
        }
    }

    //endregion

    //region Variables

    private lateinit var binding: BsbHomeZoneFragmentBinding
    /**
     * A new model is created in onViewCreated for the zone id in the arguments. Every handler
     * below reads it, so none of them may run before the view has been created.
     */
    internal lateinit var mModel: BsbHomeViewModel
    /**
     * Built in onCreateView around a MessageReceivedHandler that holds this fragment. It posts the
     * screen-size codes with a 100 ms delay.
     */
    private lateinit var pauseHandler: PauseHandlerDelegate

    /**
     * Guards the program-mode notice against stacking. It is set just before that notice is shown
     * and cleared by the notice's dismiss callback. The out-of-range messages also clear it when
     * they are dismissed.
     */
    private var mIsShowingMessage: Boolean = false
    /**
     * When true, onViewCreated calls activate once the model exists and then resets the flag to
     * false.
     */
    private var mDelayedActivation: Boolean = false
    /**
     * Holds the five notification layouts. manageNotification hides all of them before showing
     * one, then checks them to decide whether their container stays visible.
     */
    private lateinit var mNotificationViews: List<View>
    //endregion

    //region Inherited Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BsbHomeZoneFragmentBinding.inflate(inflater, container, false)
        // The handler is created together with the view, so messages posted later by
        // onKnobParamsEval and onMeasuredTempVisibilityChanged always have a receiver.
        pauseHandler = PauseHandlerDelegate(MessageReceivedHandler(this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Collectors launched below are tied to the view's lifecycle.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope

        //region Views
        mNotificationViews = mutableListOf(
            lytTurnOnNotifications,
            lytProgramNotifications,
            lytHolidayNotifications,
            lytTurnOnProgramNotifications,
            lytErrorNotifications)
        //endregion

        //region NewViewModel
        val id: Int = arguments?.getInt("Id", 0)!!
        // The zone number defaults to 0 when the key is missing, but the `!!` above throws if the
        // fragment has no arguments at all. Each new view gets its own model.
        mModel = BsbHomeViewModel(id)
        //endregion

        lifecycleScope.launch {
            mModel.knobValue.mutableFlow.collectLatest {
                // Every knob value goes into the shared state. In program mode it is also kept as
                // KnobValueWhenProgram. isZoneProgram is read as it stands when the value arrives,
                // so the order of the two flows decides which values are recorded there.
                getState().KnobValue = it

                if (mModel.isZoneProgram.value)
                    getState().KnobValueWhenProgram = it
            }
        }
        lifecycleScope.launch {
            mModel.isKnobEnabled.mutableFlow.collectLatest {
                // After KnobEnabled changes, the same state object is assigned again to all three
                // knob views, so each of them receives the updated state.
                getState().KnobEnabled = it
                homeKnob.knobParams = getState()
                homeKnobIcon.knobParams = getState()
                homeKnobButton.knobParams = getState()
            }
        }
        lifecycleScope.launch {
            mModel.knobPercentage.mutableFlow.collectLatest {
                getState().KnobPercentage = it
            }
        }
        lifecycleScope.launch {
            // Notification types come from a shared flow rather than a state flow, so each emitted
            // type is handled as it arrives instead of being read back as a current value.
            mModel.notificationType.sharedFlow.collectLatest {
                handleNotificationType(it)
            }
        }
        lifecycleScope.launch {
            mModel.isZoneProgram.mutableFlow.collectLatest {
                // The state copy acts as a change filter. The handler runs only when the value
                // differs from what getState() already holds, and this includes the first
                // emission. A state that already matches the value therefore skips the view
                // update.
                if (getState().isZoneProgram == it) return@collectLatest
                getState().isZoneProgram = it
                handleZoneProgram(it)
            }
        }
        lifecycleScope.launch {
            mModel.isZoneComfort.mutableFlow.collectLatest {
                if (getState().isZoneComfort == it) return@collectLatest
                getState().isZoneComfort = it
                handleZoneComfort(it)
            }
        }
        lifecycleScope.launch {
            mModel.isZoneReduced.mutableFlow.collectLatest {
                if (getState().isZoneReduced == it) return@collectLatest
                getState().isZoneReduced = it
                handleZoneReduced(it)
            }
        }
        lifecycleScope.launch {
            mModel.isZoneOff.mutableFlow.collectLatest {
                if (getState().IsZoneOff == it) return@collectLatest
                // Unlike the three mode flags, handleZoneOff takes no argument. The new value is
                // already stored in the state when it runs.
                getState().IsZoneOff = it
                handleZoneOff()
            }
        }
        lifecycleScope.launch {
            mModel.isCoolingActive.mutableFlow.collectLatest {
                getState().isCoolingState = it
            }
        }
        lifecycleScope.launch {
            mModel.outsideTemperature.mutableFlow.collectLatest {
                onOutsideTemperatureChanged(it)
            }
        }
        lifecycleScope.launch {
            mModel.isOutsideTemperatureVisible.mutableFlow.collectLatest {
                onOutsideTemperatureVisibilityChanged(it)
            }
        }
        lifecycleScope.launch {
            mModel.allowedZoneModes.mutableFlow.collectLatest {
                onAllowedModesChanged(it)
            }
        }
        lifecycleScope.launch {
            mModel.showZoneModeButtons.mutableFlow.collectLatest {
                // This collector only ever shows the mode buttons. A false value leaves their
                // current visibility unchanged.
                if (it) lytModeButtons.visibility = View.VISIBLE
            }
        }
        lifecycleScope.launch {
            mModel.currentTimeProgSliceUntil.mutableFlow.collectLatest {
                // The end time of the program slice refreshes the texts only while the zone is in
                // program mode. Outside program mode the texts keep what they last showed.
                if (mModel.isZoneProgram.value)
                    updateProgramTexts()
            }
        }
        lifecycleScope.launch {
            mModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest {
                // Slice temperature changes are passed on only in program mode, like the end time
                // above.
                if (mModel.isZoneProgram.value)
                    onValueChangedUpdateProgramTexts(it)
            }
        }
        lifecycleScope.launch {
            mModel.measuredTemp.mutableFlow.collectLatest {
                onMeasuredTempChanged(it)
            }
        }
        lifecycleScope.launch {
            mModel.measuredTemp.isVisible.mutableFlow.collectLatest {
                onMeasuredTempVisibilityToggled(it)
            }
        }
        lifecycleScope.launch {
            mModel.rangeTemp.mutableFlow.collectLatest {
                // A null range is skipped, so the last range applied stays on screen.
                onRangeChanged(it ?: return@collectLatest)
            }
        }
        lifecycleScope.launch {
            mModel.isEco.mutableFlow.collectLatest {
                getState().IsEco = it
            }
        }
        lifecycleScope.launch {
            mModel.canShowEcoIcon.mutableFlow.collectLatest {
                getState().Run = if (it) 3 else 0
                applyHomeKnobIconVisibility(it)
            }
        }
        lifecycleScope.launch {
            mModel.unitLabel.mutableFlow.collectLatest {
                applyUnitLabel(it)
            }
        }
        lifecycleScope.launch {
            mModel.holidayUntil.mutableFlow.collectLatest {
                applyHolidayUntil(it)
            }
        }
        lifecycleScope.launch {
            mModel.heatRequest.mutableFlow.collectLatest {
                applyHeatingRequest(it)
            }
        }

        //region Boolean Swiper
        mModel.isLoading.setOnChangedCallback {

            // This uses a change callback registered outside lifecycleScope. It rereads the
            // current value and shows or hides the loading screen on the hosting activity.
            isLoading(mModel.isLoading.value)
        }
        //endregion

        lifecycleScope.launch {
            mModel.reloadC.running.collectLatest {
                // The refresh spinner mirrors the reload command's running flag. A pull to refresh
                // starts that same command, so the spinner stops when the command reports it is no
                // longer running.
                swipeGesture.isRefreshing = it
            }
        }
        swipeGesture.setOnRefreshListener {
            mModel.reloadC.execute()
        }
        lifecycleScope.launch {
            mModel.fanFlameIcon.mutableFlow.collectLatest {
                applyFanFlameIcon(it)
            }
        }
        lifecycleScope.launch {
            mModel.isHoliday.mutableFlow.collectLatest {
                // Holiday visibility is set here directly and also through manageNotification,
                // which hides every notification layout first. The layout's final state depends on
                // which of the two runs last.
                lytHolidayNotifications.visible(it)
            }
        }

        //region ButtonClick/OnTouchListener
        imgAuto.setOnClickListener {
            // The auto button and btnActivateProgram both go through handleAutoModeClick, which
            // asks for confirmation before saving.
            handleAutoModeClick()
        }
        imgComfort.setOnClickListener {
            // Each mode change from the buttons asks for confirmation first. The change is made in
            // the confirm callback.
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneComfortConfirmDescription), { executeSaveZoneComfortMode() })
        }
        imgReduced.setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneReducedConfirmDescription), { executeSaveZoneReducedMode() })
        }
        imgOff.setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneOffConfirmDescription), { executeSaveZoneOff() })
        }
        btnTurnBsbZone.setOnClickListener {
            // Unlike the mode buttons, the turn-on button opens a bottom sheet listing the allowed
            // modes and does not show a confirm dialog.
            handleBtnNotificationTurnOnPlantClick()
        }
        btnActivateProgram.setOnClickListener {
            handleAutoModeClick()
        }
        btnDeleteHoliday.setOnClickListener {
            handleBtnDeleteHolidayClick()
        }
        btnEditProgram.setOnClickListener {
            handleBtnEditProgramClick()
        }
        btnErrorDetails.setOnClickListener {
            handleBtnErrorDetailsClick()
        }
        homeKnob.eventHandler = this
        // The knob views are wired only after the collectors are launched. They all share the
        // object returned by getState(), so a value a collector writes there is seen by each view.
        homeKnob.knobParams = getState()
        homeKnobButton.eventHandler = this
        homeKnobButton.textProvider = this
        homeKnobButton.knobParams = getState()
        homeKnobIcon.knobParams = getState()

        imgCentralImage.setOnClickListener {
            handleCentralImageClick()
        }
        imageFlameFan.setOnClickListener {
            // The three flame or fan icons, one for each central layout, open the same dialog.
            imageFlameFanClick()
        }
        imageFlameFanSmall.setOnClickListener {
            imageFlameFanClick()
        }
        imageFlameFanCenter.setOnClickListener {
            imageFlameFanClick()
        }

        // Activation requested before the view existed is carried out now
        if (mDelayedActivation) activate()
        mDelayedActivation = false

        buttonDecrease.setOnClickListener{
            buttonDecreaseOnClick()
        }
        buttonIncrease.setOnClickListener{
            buttonIncreaseOnClick()
        }
        //endregion
    }
    //endregion

    internal fun onHolidayStatusChange(isEnabled : Boolean) {
        // INVISIBLE keeps the space of the plus/minus buttons, so nothing around them shifts while
        // they are hidden. setCenterElements applies the same rule.
        lytDecreaseIncreaseButtons.visibility =
            if (isEnabled) View.INVISIBLE else View.VISIBLE
    }

    private fun imageFlameFanClick() {

        // The preference is read on every click. After the user chooses "don't show again", later
        // clicks fall through to the plain info dialog built from the same two strings.
        if (!database.preferenceRealm.getDefault().neverShowFlameFanInfo) {

            messageBox.showDisclaimer(
                requireContext(),
                getString(R.string.generator_on_title),
                getString(R.string.generator_on_description),
                getString(R.string.close),
                getString(R.string.dontShowAgain),
                {
                    // Don't show again for Generator
                    val preference = database.preferenceRealm.getDefault()
                    // The default preference is fetched again inside the callback, the flag is set
                    // on that copy, and the copy is written back.
                    preference.neverShowFlameFanInfo = true
                    database.preferenceRealm.addOrUpdate(preference)
                }
            )
        } else {
            messageBox.showInfo(
                requireContext(),
                getString(R.string.generator_on_description),
                getString(R.string.generator_on_title),
                getString(R.string.close)
            )
        }

    }

    override fun onStart() {
        super.onStart()

        // Database events are listened to only while the fragment is started. For a fragment with
        // a view, onStart follows onViewCreated, so mModel is already set here.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()

        mModel.stopListeningDbEvents()
    }

    internal fun outsideTemperatureVisible(value: Boolean) {
        // The value and its caption are always shown or hidden together, using GONE so they take
        // no space when hidden.
        txtOutsideTemperature.visibility = 
            if (value) View.VISIBLE else View.GONE
        
        txtOutsideTemperatureCaption.visibility =
            if (value.not()) View.GONE else View.VISIBLE
    }

    internal fun isZoneOff() {
        // Zone off only changes the centre elements. setCenterElements reads isZoneOff and
        // isHoliday from the model itself rather than from an argument.
        setCenterElements()
    }    

    internal fun onFanFlameIconMode(fanFlameIcon: FanFlameIconEnum) {

        // Each branch sets the large, small and centre icon views alike and shows exactly one set
        // of captions. Flame and FanHeating show the heating captions, FanCooling shows the
        // cooling captions, and None shows the plain "now" captions. The content description
        // strings name the icon in use.
        when (fanFlameIcon) {

            FanFlameIconEnum.FanHeating, FanFlameIconEnum.Flame -> {

                if (fanFlameIcon == FanFlameIconEnum.Flame) {
                    imageFlameFan.setImageResource(R.drawable.flame)
                    imageFlameFanSmall.setImageResource(R.drawable.flame)
                    imageFlameFanCenter.setImageResource(R.drawable.flame)
                    imageFlameFan.setContentDescription("home-flame-icon")
                    imageFlameFanSmall.setContentDescription("home-flame-icon")
                    imageFlameFanCenter.setContentDescription("home-flame-icon")
                } else {
                    imageFlameFan.setImageResource(R.drawable.fan_heating)
                    imageFlameFanSmall.setImageResource(R.drawable.fan_heating)
                    imageFlameFanCenter.setImageResource(R.drawable.fan_heating)
                    imageFlameFan.setContentDescription("home-fan-icon")
                    imageFlameFanSmall.setContentDescription("home-fan-icon")
                    imageFlameFanCenter.setContentDescription("home-fan-icon")
                }

                visible(txtNow, false)
                visible(txtNowSmall, false)
                visible(txtCentralTitle, false)
                visible(txtCooling, false)
                visible(txtCoolingSmall, false)
                visible(txtCentralCoolingTitle, false)
                visible(txtHeating, true)
                visible(txtHeatingSmall, true)
                visible(txtCentralHeatingTitle, true)
                visible(imageFlameFan, true)
                visible(imageFlameFanSmall, true)
                visible(imageFlameFanCenter, true)
                visible(viewImageFlameFan, true)
                visible(viewImageFlameFanSmall, true)
                visible(viewImageFlameFanCenter, true)
            }

            FanFlameIconEnum.FanCooling -> {

                imageFlameFan.setImageResource(R.drawable.fan_cooling)
                imageFlameFanSmall.setImageResource(R.drawable.fan_cooling)
                imageFlameFanCenter.setImageResource(R.drawable.fan_cooling)
                imageFlameFan.setContentDescription("home-fan-icon")
                imageFlameFanSmall.setContentDescription("home-fan-icon")
                imageFlameFanCenter.setContentDescription("home-fan-icon")

                visible(txtNow, false)
                visible(txtNowSmall, false)
                visible(txtCentralTitle, false)
                visible(txtHeating, false)
                visible(txtHeatingSmall, false)
                visible(txtCentralHeatingTitle, false)
                visible(txtCooling, true)
                visible(txtCoolingSmall, true)
                visible(txtCentralCoolingTitle, true)
                visible(imageFlameFan, true)
                visible(imageFlameFanSmall, true)
                visible(imageFlameFanCenter, true)
                visible(viewImageFlameFan, true)
                visible(viewImageFlameFanSmall, true)
                visible(viewImageFlameFanCenter, true)
            }

            FanFlameIconEnum.None -> {

                // With no icon, the content descriptions are cleared and all icon views and their
                // backing views are hidden.
                imageFlameFan.setContentDescription("")
                imageFlameFanSmall.setContentDescription("")
                imageFlameFanCenter.setContentDescription("")
                visible(imageFlameFan, false)
                visible(imageFlameFanSmall, false)
                visible(imageFlameFanCenter, false)
                visible(viewImageFlameFan, false)
                visible(viewImageFlameFanSmall, false)
                visible(viewImageFlameFanCenter, false)
                visible(txtCooling, false)
                visible(txtCoolingSmall, false)
                visible(txtCentralCoolingTitle, false)
                visible(txtHeating, false)
                visible(txtHeatingSmall, false)
                visible(txtCentralHeatingTitle, false)
                visible(txtNow, true)
                visible(txtNowSmall, true)
                visible(txtCentralTitle, true)
            }
        }
    }

    internal fun showAllowedModesButtons(allowedModes: List<eBsbZoneMode>) {        

        // The loop walks every enum value, so any mode missing from allowedModes is hidden with
        // GONE and takes no space. Values other than the four listed fall to the empty else
        // branch.
        for (mode in eBsbZoneMode.values()) {
            
            val isAllowed = allowedModes.contains(mode)
            

            when (mode) {
                eBsbZoneMode.Auto -> {
                    lytAuto.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Comfort -> {
                    lytComfort.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Reduced -> {
                    lytReduced.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Off -> {
                    lytOff.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                else -> {}
            }
        }
    }

    internal fun onMeasuredTempVisibilityChanged() {
        // isSmallScreen stays null until onKnobParamsEval has measured the knob, and in that case
        // nothing is posted. Otherwise the matching screen code is posted again, so
        // onMessageReceived switches the centre layouts for the new visibility.
        val message = when(state.isSmallScreen) {
            true -> kIsSmallScreen
            false -> kIsMediumScreen
            null -> return
        }
        // Post the screen size message with a short delay
        pauseHandler.sendMessageDelayed(message, 100)
    }

    internal fun isCoolingActive(state: Boolean) {

        when (state) {

            true->{

                // In cooling, both knob views use the cooling colour pair and the solid bar fills
                // counterclockwise. In heating, they use the main and heating colours and the bar
                // fills clockwise. The `!!` on activity?.theme throws if the fragment is no longer
                // attached.
                homeKnob.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling_main,
                        activity?.theme!!,
                        requireContext()
                    )
                )

                homeKnobButton.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling_main,
                        activity?.theme!!,
                        requireContext()
                    )
                )
                homeKnobButton.solidBarFill = HomeKnobButton.eSolidBarFillType.Counterclockwise
            }

            false ->{

                homeKnob.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_main,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_heating,
                        activity?.theme!!,
                        requireContext()
                    )
                )

                homeKnobButton.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_main,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_heating,
                        activity?.theme!!,
                        requireContext()
                    )
                )
                homeKnobButton.solidBarFill = HomeKnobButton.eSolidBarFillType.Clockwise
            }
        }

        // The centre image and title depend on the cooling flag, so they are refreshed after the
        // gradient has been set.
        setCenterElements()
    }

    internal fun updateProgramTexts() {

        (mModel.currentTimeProgSliceUntil.value)?.let {txtActiveProgramUntil.text = postponeUntilText(it,mModel.currentTimeProgSliceTemperature.value)
            txtActiveProgramUntil.visibility = View.VISIBLE

        } ?: run { txtActiveProgramUntil.visibility = View.GONE }

        if (mModel.isZoneProgram.value) {

            // txtActiveProgram is written only in program mode. Otherwise it keeps its previous
            // text.
            txtActiveProgram.text = getString(R.string.bsbActiveProgram)
        }

    }

    private fun postponeUntilText(expiresOn: LocalDateTime, temperature: Double): String {
        // With virtual zones, a slice temperature of exactly 1.0 or 0.0 is shown as the on or off
        // label instead of degrees. In every other case, the value comes from formatTemperature
        // with one decimal and the model's unit label; without virtual zones this includes 1.0 and
        // 0.0.
        var temperatureString =
            if (mModel.hasVirtualZones && (temperature == 1.0 || temperature == 0.0))
                getString(if (temperature == 1.0) R.string.onUpper else R.string.offUpper)
                else {
                    if ((temperature == 1.0 || temperature == 0.0))
                        getString(if (temperature == 1.0) R.string.onUpper else R.string.offUpper)
                    TemperatureFormatter.formatTemperature(temperature, 1, mModel.unitLabel.value)
                }

        // The day name, date and time fill the three placeholders of the postpone subtitle. The
        // time uses the short time form when the device is in 12-hour mode and "HH:mm" otherwise.
        val dayName = expiresOn.dayOfWeek.toShortDay("dddd", Locale.getDefault())
        val dayOfMonth = DateHelper.toShortDateString(expiresOn)
        val timeString = if (!DateFormat.is24HourFormat(requireActivity()))
            DateHelper.toShortTimeString(DateHelper.timeOfDay(expiresOn))
        else
            DateHelper.convertToString(expiresOn, "HH:mm", false)


        // The result is the temperature text, one space, then the formatted subtitle.
        return temperatureString + " " +
                formatMe(getString(R.string.bsbPostponeUntilNotificationSubtitle), dayName, dayOfMonth, timeString)
    }

    private fun isLoading(value: Boolean) {
        // Nothing happens when the fragment has no activity.
        activity?.let { LoadingActivity.showOrHide(it, value) }
    }

    internal fun isKnobEnabled(enabled: Boolean) {
        homeKnob.isEnabled = enabled
        homeKnobButton.isEnabled = enabled
        homeKnobIcon.isEnabled = enabled
        lytHomeKnobCenterTextSmall.isEnabled = enabled
        lytHomeKnobCenterTextMedium.isEnabled = enabled
        txtNowSmall.isEnabled = enabled
        txtNow.isEnabled = enabled
        txtIntegerPart.isEnabled = enabled
        txtIntegerPartSmall.isEnabled = enabled
        txtFractionalPart.isEnabled = enabled
        txtFractionalPartSmall.isEnabled = enabled
        txtGradSymbol.isEnabled = enabled
        txtGradSymbolSmall.isEnabled = enabled
        txtCentralTitle.isEnabled = enabled

        // The centre image combines two flags, giving four drawables. Enabled picks an "on"
        // drawable and disabled an "off" one; cooling picks cold and heating picks hot.
        imgCentralImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (enabled)
            if (mModel.isCooling) R.drawable.cold_on else R.drawable.hot_on else
                if (mModel.isCooling) R.drawable.cold_off else R.drawable.hot_off))
    }

    internal fun onRangeTempChanged() {
        // The method returns early when there is no range. The eco icon is placed at the knob
        // percentage of the recommended comfort temperature, which is always requested in metric
        // units.
        if (mModel.rangeTemp.value == null) return

        // Knob icon
        val position = mModel.appSettings.recommendedComfortTemp(eMeasurementSystem.Metric).let {
            mModel.temperatureToPercentageMode(it)
        }

        homeKnobIcon.setEcoIconPosition(position)

        //Set target range
        homeKnob.setTemperatureLabel(
            "${
                mModel.rangeTemp.value?.upperBound
            }".replace(
                ".0",
                ""
            ) + "°"
        )
    }

    internal fun measuredTempChange(value: Double) {
        // The integer part is the truncated value with ".0" removed, and the fractional part is
        // its first decimal digit, cut rather than rounded. For example, 21.37 gives "21" and
        // ".3", and 20.0 gives "20" and ".0".
        val num = truncate(value)
        val integerPart = num.toString().replace(".0", "")
        val fractionalPart = "." + BigDecimal.valueOf(value).remainder(BigDecimal.ONE).movePointRight(1).toInt()

        txtIntegerPart.setText(integerPart)
        txtFractionalPart.setText(fractionalPart)
        txtIntegerPartSmall.setText(integerPart)
        txtFractionalPartSmall.setText(fractionalPart)
        // The measured value is also converted to a knob percentage and passed to the button view
        // as its old state.
        homeKnobButton.setOldState(mModel.temperatureToPercentageMode(value))
    }

    internal fun onHeatingRequestChanged(isHeating: Boolean) {
        // The knob button animates while heat is requested and stops as soon as the request ends.
        if (isHeating) {
            homeKnobButton.startAnimation()
        } else {
            homeKnobButton.stopAnimation()
        }
    }

    internal fun onMessageReceived(obj: Message) {
        try {
            // The screen code picks which centre text layout is used. If the measured temperature
            // is visible, that text layout is shown and the image layout is hidden; otherwise the
            // reverse. An unknown code throws inside the try, and that exception is logged like
            // any other raised here.
            if (obj.what == kIsSmallScreen) {
                if (mModel.measuredTemp.isVisible.value) {
                    lytHomeKnobCenterTextSmall.visibility = View.VISIBLE;
                    centerLayoutWithImage.visibility = View.GONE;
                } else {
                    lytHomeKnobCenterTextSmall.visibility = View.GONE;
                    centerLayoutWithImage.visibility = View.VISIBLE;
                }
            }
            else if (obj.what == kIsMediumScreen)  {
                if (mModel.measuredTemp.isVisible.value) {
                    lytHomeKnobCenterTextMedium.visibility = View.VISIBLE;
                    centerLayoutWithImage.visibility = View.GONE;
                } else {
                    centerLayoutWithImage.visibility = View.VISIBLE;
                    lytHomeKnobCenterTextMedium.visibility = View.GONE;
                }
            } else {
                throw IndexOutOfBoundsException()
            }
        } catch (e: Exception) {
            LoggerUtils.error("BsbHomeZoneFragment","Exception in onMessageReceived: ${e.stackTraceToString()}")
        }
    }

    internal fun manageNotification(notificationType: BsbHomeViewModel.eNotificationType) {
        // All notification layouts are set INVISIBLE first, so at most one is visible after the
        // when, and hidden ones keep their space. Any type not handled below throws
        // IllegalArgumentException.
        mNotificationViews.forEach { it.visibility = View.INVISIBLE }

        when (notificationType) {
            BsbHomeViewModel.eNotificationType.None -> {}
            BsbHomeViewModel.eNotificationType.TurnOnAuto -> lytTurnOnProgramNotifications.visible(true)
            BsbHomeViewModel.eNotificationType.Auto -> lytProgramNotifications.visible(true)
            BsbHomeViewModel.eNotificationType.Holiday -> lytHolidayNotifications.visibility = View.VISIBLE
            BsbHomeViewModel.eNotificationType.Error -> {
                // An Error type with no non-blocking error in the model shows nothing. Otherwise
                // the text is the fault code, a dash and the description without its numeric
                // prefix. For example, a fault code F and the description "12:text" give "F -
                // text".
                mModel.notBlockingError.value?.let {
                    val string = formatMe(
                        "{0} - {1}",
                        it.faultCode,
                        cleanUpBsbErrorDescription(it.errorDescription)
                    )
                    txtErrorDescription.text = string
                    lytErrorNotifications.visibility = View.VISIBLE
                }
            }
            BsbHomeViewModel.eNotificationType.ZoneOff -> lytTurnOnNotifications.visibility = View.VISIBLE
            else ->
                throw IllegalArgumentException("$notificationType is not a valid value for notificationType")
        }

        // The container is visible only when one of the notifications is visible.
        lytNotificationsConteiner.visibility = View.INVISIBLE
        // The container is visible only if at least one of the five views ends up visible. This
        // also counts the holiday layout when the isHoliday collector has made it visible.
        mNotificationViews.forEach { if (it.visibility == View.VISIBLE) lytNotificationsConteiner.visibility = View.VISIBLE }
    }

    internal fun outsideTemperature(value: Double) {
        // The caption is set on every update. The value is formatted with no decimals and an empty
        // unit, the model's unit label is appended after a space, and the whole text starts with a
        // leading space.
        txtOutsideTemperatureCaption.text = getString(R.string.outsideTemperatureCaption)
        txtOutsideTemperature.text = " ${
            formatMe(
                "{0} {1}",
                TemperatureFormatter.formatTemperature(value,0,""),
                mModel.unitLabel.value
            )
        }"
    }

    internal fun isZoneProgram(value: Boolean) {
        updateProgramTexts()
        // The program texts are refreshed first. The auto image then switches between the "program
        // on" and "program off" drawables.
        imgAuto.setImageDrawable(if (value) ContextCompat.getDrawable(requireContext(), R.drawable.prog_on_elco) else ContextCompat.getDrawable(requireContext(), R.drawable.prog_off_elco))
    }

    internal fun isZoneComfort(value: Boolean) {
        // An active comfort mode uses the sun-on image and the primary text colour; an inactive
        // one uses the off image and the body colour. Reduced mode below follows the same pattern
        // with the moon images.
        imgComfort.setImageResource(if(value) R.drawable.sun_on_elco else R.drawable.sun_off_elco)
        txtComfort.setTextColor(ContextCompat.getColor(if (value) requireContext() else requireContext(), if (value) R.color.primary else R.color.body_color))
    }

    internal fun isZoneReduced(value: Boolean) {
        imgReduced.setImageResource(if (value) R.drawable.moon_on_elco else R.drawable.moon_off_elco)
        txtReduced.setTextColor(ContextCompat.getColor(if (value) requireContext() else requireContext(), if (value) R.color.primary else R.color.body_color))
    }

    private fun setCenterElements() {
        // Holiday counts as off here. Either one hides the plus/minus buttons and shows the off
        // drawable, while the title and drawables follow the model's cooling flag.
        val isOFF = mModel.isZoneOff.value || mModel.isHoliday.value
        lytDecreaseIncreaseButtons.visibility = if (isOFF) View.INVISIBLE else View.VISIBLE

        val heatOnRequested = if (mModel.isCooling) R.drawable.cold_on else R.drawable.hot_on
        val txtTitleId = if (mModel.isCooling) R.string.coolingKnobTitle else R.string.heatingKnobTitle
        txtCentralTitle.setText(getString(txtTitleId))
        if (isOFF)
            imgCentralImage.setImageResource(if (mModel.isCooling) R.drawable.cold_off else R.drawable.hot_off)
        else
            imgCentralImage.setImageResource(heatOnRequested)

        // The content description depends on the stored plant features of the current gateway.
        // When there are no stored features, the text variant is used.
        val maybePlantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
        imgCentralImage.contentDescription = if (maybePlantFeatures != null && maybePlantFeatures.hasVirtualZones) {
            if (mModel.isCooling) "home-knob-snowflakes-icon" else "home-knob-radiator-icon"
        } else {
            if (mModel.isCooling) "home-knob-cooling-text" else "home-knob-heating-text"
        }
    }

    private fun bounceToNearestValue() {
        // The attempted value is snapped to a bound of the range, then the knob percentage is
        // committed as the temperature. With a range of 15 to 25, an attempt of 27 goes to 25 and
        // an attempt of 12 goes to 15. Without a range the comparison uses 0.0.
        val setPercentageByTemp = mModel.setPercentageByTemp
        val attempted = mModel.knobValueAttempted.value.toDouble()
        // Snap to the upper bound when above it, otherwise to the lower bound
        setPercentageByTemp.execute(
            if (attempted > (mModel.rangeTemp.value?.upperBound ?: 0.0))
                mModel.rangeTemp.value?.upperBound
            else
                mModel.rangeTemp.value?.lowerBound
        )
        mModel.setTempByPercentage.execute(mModel.knobPercentage.value)
    }

    // Strips the leading numeric code prefix ("123:") from the error text
    private fun cleanUpBsbErrorDescription(err: String): String = "^\\d+:".toRegex().replaceFirst(err, "")

    private fun handleBtnEditProgramClick() {
        // The default name depends on whether the measured temperature is visible. When no zone is
        // stored for the current gateway and zone number, time programming opens with an empty
        // name.
        val title =
            if (mModel.measuredTemp.isVisible.value) getString(R.string.defaultVirtualZoneName) else getString(
                R.string.defaultZoneName
            )

        val zone = database.zoneRealm.get(appState.currentGatewayId, mModel.zoneNumber)
        TimeProgrammingActivity.startMeForZone(
            requireActivity(), mModel.zoneNumber, zone?.let { Zone.ZoneHelper.nameOrDefault(it, title) } ?: ""
        )
    }

    private fun handleBtnDeleteHolidayClick() {
        // The holiday is deleted at once, without asking for confirmation.
        mModel.deleteHoliday.execute()
    }

    private fun handleAutoModeClick() {
        // Auto mode is saved only after the user confirms the dialog.
        messageBox.showConfirm(
            requireActivity(),
            getString(R.string.msgBsbZoneAutoConfirmDescription),
            { mModel.saveZoneAutoMode.execute() }
        )
    }

    private fun handleBtnNotificationTurnOnPlantClick() {
        // Options are added in the order auto, comfort, reduced, and only for modes found in
        // allowedModes. Each option saves its mode directly when chosen.
        val options = mutableListOf<OptionsBottomSheetItem>()
        if (mModel.allowedZoneModes.value.contains(eBsbZoneMode.Auto)) {
            options.add(OptionsBottomSheetItem(
                R.drawable.home_program_off_clock,
                R.drawable.home_program_on_clock,
                getString(R.string.autoMode),
                getString(R.string.turnOnAutoMode),
                {mModel.saveZoneAutoMode.execute()}))
        }
        if (mModel.allowedZoneModes.value.contains(eBsbZoneMode.Comfort)) {
            options.add(OptionsBottomSheetItem(
                R.drawable.sun_off_elco,
                R.drawable.sun_on_elco,
                getString(R.string.bsbComfortMode),
                getString(R.string.turnOnComfortMode),
                {mModel.saveZoneComfortMode.execute()}))
        }
        if (mModel.allowedZoneModes.value.contains(eBsbZoneMode.Reduced)) {
            options.add(OptionsBottomSheetItem(
                R.drawable.moon_off_elco,
                R.drawable.moon_on_elco,
                getString(R.string.reducedMode),
                getString(R.string.turnOnReducedMode),
                {mModel.saveZoneReducedMode.execute()}))
        }
        // The sheet is shown even when no mode is allowed, with an empty option list. Off is never
        // offered here.
        OptionsBottomSheet(getString(R.string.confirmTurnOnRoomHeating), options)
            .show(supportFragmentManager, "OptionsBottomSheet")
    }

    private fun handleBtnErrorDetailsClick() {
        // Nothing happens when the model holds no non-blocking error.
        mModel.notBlockingError.value?.let { error ->
            ErrorActivity.startMe(requireContext(), appState.currentGatewayId,
                ErrorActivity.eErrorType.NonBlocking, error.faultCode, error.errorDescription)
        }
    }

    override fun onPercentChanged(
        percent: Double,
        movementType: HomeKnobButton.eHandleMovementType,
        modifiedWithButtons: Boolean
    ) {
        // Only the percentage is stored. The movement type and the button flag are not used, and
        // onEndTrackingImpl commits the percentage later.
        mModel.knobPercentage.value = percent;
    }

    override fun onStartTracking() {
        // A disabled swipe gesture is how onEndTrackingImpl knows a drag was in progress.
        // Disabling it also keeps a knob drag from starting a pull to refresh.
        swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        // Exceptions from the end-of-drag handling are logged, not rethrown, so the knob callback
        // always returns normally.
        try {
           onEndTrackingImpl()
        }
        catch (e: Exception){
            LoggerUtils.error(
                "BsbHomeZoneFragment", "Exception in onEndTracking: ${e.stackTraceToString()}"
            )
        }
    }

    private fun onButtonsClickedImpl( it : HomeKnobButton.eButtonType) {
        // In program mode the temperature cannot be changed. The notice is shown once, guarded by
        // mIsShowingMessage, the knob is reset to the current knobValue, and the swipe gesture is
        // enabled again.
        if (mModel.isZoneProgram.value)
        {
            if (!mIsShowingMessage)
            {
                mIsShowingMessage = true
                messageBox.showInfo(
                    requireContext(),
                    getString(R.string.msgBsbCannotRegulateTemperatureInAutoMode),
                    " ",
                    getString(R.string.ok)
                ) { mIsShowingMessage = false }
            }

            mModel.setPercentageByTemp.execute( mModel.knobValue.value)
            swipeGesture.isEnabled = true
            return
        }

        val oldVal = mModel.knobValue.value
        val step = mModel.stepTemp.value.toDouble()
        // The new value is one step away from knobValue. For example, with 21.0 and a step of 0.5,
        // Plus gives 21.5 and Minus gives 20.5.
        val newVal = if (it == HomeKnobButton.eButtonType.Minus) oldVal - step else oldVal + step
        val tempRange = mModel.rangeTemp.value;
        // A null range never contains the value, so without a range every click goes to the
        // out-of-range branch. Inside the range, the value is saved as a click change.
        if( tempRange?.contains( newVal ) == true ){
            mModel.setTempByClicking.execute( newVal )
        }
        else
        {
            // The new value is out of range: tell the user which limit blocks the comfort or reduced temperature
            if( mModel.isCoolingActive.value )
            {
                // In cooling, comfort may not go above the upper bound and reduced may not go
                // below the lower bound. Only the message matching the active mode is shown, and
                // the knob value is left unchanged.
                val comfortOutOfRange = mModel.isZoneComfort.value && (newVal > (tempRange?.upperBound ?: 0.0))
                val reducedOutOfRange = mModel.isZoneReduced.value && (newVal < (tempRange?.lowerBound ?: 0.0))

                if (comfortOutOfRange) {
                    messageBox.showInfo(
                        requireContext(),
                        resources.getString(R.string.msgCoolingComfortTempMustBeLowerThanCoolingReducedTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
                if (reducedOutOfRange) {
                    messageBox.showInfo(
                        requireContext(),
                        resources.getString(R.string.msgCoolingReducedTempMustBeHigherThanCoolingComfortTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
            }
            else
            {
                // In heating the rule is the reverse: comfort may not go below the lower bound and
                // reduced may not go above the upper bound. With a range of 18 to 24, comfort at
                // 17.5 shows the comfort message.
                val comfortOutOfRange = mModel.isZoneComfort.value && (newVal < (tempRange?.lowerBound ?: 0.0))
                val reducedOutOfRange = mModel.isZoneReduced.value && (newVal > (tempRange?.upperBound ?: 0.0))
                if (reducedOutOfRange) {
                    messageBox.showInfo(
                        requireContext(),
                        resources.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
                if (comfortOutOfRange) {
                    messageBox.showInfo(
                        requireContext(),
                        resources.getString(R.string.msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
            }
        }
    }

    private fun onEndTrackingImpl() {
        // Work happens only if onStartTracking disabled the swipe gesture. A tracking end without
        // a matching start just falls through to the final re-enable.
        if (!swipeGesture.isEnabled) {
            if (mModel.isZoneProgram.value)
            {
                if (!mIsShowingMessage)
                {
                    mIsShowingMessage = true
                    messageBox.showInfo(
                        requireActivity(),
                        resources.getString(R.string.msgBsbCannotRegulateTemperatureInAutoMode),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }

                // In program mode the knob returns to the stored knobValue instead of the dragged
                // position.
                mModel.setPercentageByTemp.execute(mModel.knobValue.value)
                swipeGesture.isEnabled = true
                return
            }

            val tempRange = mModel.rangeTemp.value;

            // The attempted knob value, not knobValue, is checked against the range. If it is
            // inside, the percentage stored by onPercentChanged is committed.
            val realTemp = mModel.knobValueAttempted.value
            if( tempRange?.contains( realTemp ) == true  ){
                mModel.setTempByPercentage.execute(mModel.knobPercentage.value)
            }
            else
            {
                // The attempted value is out of range: tell the user which limit blocks the comfort or reduced temperature
                if( mModel.isCoolingActive.value )
                {
                    val comfortOutOfRange = mModel.isZoneComfort.value && (realTemp > (tempRange?.upperBound ?: 0.0))
                    val reducedOutOfRange = mModel.isZoneReduced.value && (realTemp < (tempRange?.lowerBound ?: 0.0))

                    if (comfortOutOfRange) {
                        messageBox.showInfo(requireContext(),
                            resources.getString(R.string.msgCoolingComfortTempMustBeLowerThanCoolingReducedTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }

                    }
                    if (reducedOutOfRange) {
                        messageBox.showInfo(requireContext(),
                            resources.getString(R.string.msgCoolingReducedTempMustBeHigherThanCoolingComfortTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                }
                else
                {
                    val comfortOutOfRange = mModel.isZoneComfort.value && (realTemp < (tempRange?.lowerBound ?: 0.0))
                    val reducedOutOfRange = mModel.isZoneReduced.value && (realTemp > (tempRange?.upperBound ?: 0.0))
                    if (reducedOutOfRange) {
                        messageBox.showInfo(requireContext(),
                            resources.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                    if (comfortOutOfRange) {
                        messageBox.showInfo(requireContext(),
                            resources.getString(R.string.msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                }

                // After the messages, the knob is moved back to the nearer allowed bound and that
                // value is committed.
                bounceToNearestValue()
            }
        }
        // The gesture is re-enabled on every path that reaches this line, including when no drag
        // was seen.
        swipeGesture.isEnabled = true
    }

    // Methods
    override fun onKnobParamsEval(width: Float, height: Float) {
        // A knob area less than 400 in height counts as a small screen. The dimension helper
        // writes the sizes into the shared state before the centre offset is read from it.
        val isSmallScreen = height < 400f
        //--- Cerco di scegliere le coordinate del punto centrale, in modo che la circonferenza interna del knob sia adattata al pannello
        HomeZoneFragmentStateHelper.setDimension(getState(), requireContext(), width, height)
        // For a width of 300, a height of 360 and a centre offset of 10, the centre point is at
        // 150, 190.
        val centerPointY = getState().centerOffsetAxeY + 0.5f * height
        val centerPointX = 0.5f * width

        // Each centre layout is offset so that its middle lands on the centre point. A layout 100
        // wide and 80 high at centre 150, 190 gets the values 100 and 150.
        centerLayoutWithImage.setMargins(
            (PointF(centerPointX, centerPointY).x - centerLayoutWithImage.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - centerLayoutWithImage.height * 0.5f).toInt()
        )
        lytHomeKnobCenterTextSmall.setMargins(
            (PointF(centerPointX, centerPointY).x - lytHomeKnobCenterTextSmall.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - lytHomeKnobCenterTextSmall.height * 0.5f).toInt()
        )

        lytHomeKnobCenterTextMedium.setMargins(
            (PointF(centerPointX, centerPointY).x - lytHomeKnobCenterTextMedium.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - lytHomeKnobCenterTextMedium.height * 0.5f).toInt()
        )

        //si verifica se il nuovo stato dipendente dai cambi layout portera' al cambio di contesto
        if (lytHomeKnobCenterTextSmall.visibility  != View.VISIBLE && lytHomeKnobCenterTextMedium.visibility  != View.VISIBLE && centerLayoutWithImage.visibility  != View.VISIBLE ) {
            // This runs only while none of the three centre layouts is visible. Once
            // onMessageReceived has shown one of them, later layout passes only reposition the
            // layouts.
            getState().isSmallScreen = isSmallScreen
            pauseHandler.sendMessageDelayed(if (isSmallScreen) kIsSmallScreen else kIsMediumScreen, 100)
        }
    }

    override fun updateRequest(percentage: Double): String {

        // A zero attempted value falls back to the desired temperature. The value is shown with
        // one decimal, and a locale comma becomes a dot, so 21.0 always reads "21.0°".
        val value = mModel.knobValueAttempted.value.takeIf { it != 0.0 } ?: mModel.desiredTemp.value
        return String.format(Locale.getDefault(),"%.1f°", value).replace(",",".")
    }

    override fun pois(): Map<ePoi, Coords> {
        val out = mutableMapOf<ePoi, Coords>()
        val pos = IntArray(2)
        imgOff.getLocationOnScreen(pos)

        // The zone-off point uses screen coordinates three quarters of the way down imgOff. An
        // image 80 high at screen y 1000 gives y 1060.
        val imgOffY = (imgOff.height * 0.75).toInt() + pos[1]
        out[ePoi.SetZoneOff] = Coords(0, imgOffY)

        // The knob point is half the width of imgOff minus the available radius from the state. A
        // width of 80 and a radius of 150 give -110.
        val knobX = (imgOff.width / 2.0 - getState().maxRadAvailable).toInt()
        out[ePoi.Knob] = Coords(knobX, 0)

        return out

    }

    override fun enterTutorialMode() {
        // Tutorial mode is passed straight to the model.
        mModel.enterTutorialMode()
    }

    override fun exitTutorialMode() {
        mModel.exitTutorialMode()
    }

    override fun onClick(action : BsbHomeTurnZoneOn.eActionType) {
        // BsbBack saves the zone as off. Any other action type is ignored.
        when(action){
            BsbHomeTurnZoneOn.eActionType.BsbAuto ->{
                mModel.saveZoneAutoMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbComfort ->{
                mModel.saveZoneComfortMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbReduced ->{
                mModel.saveZoneReducedMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbBack ->{
                mModel.saveZoneOff.execute()
            }
            else ->{

            }
        }
    }

    override fun activate() {
        // Activation only sets the model's isActive flag. Because of this, activate must not run
        // before onViewCreated has created mModel.
        mModel.isActive.setValue(true)
    }

    override fun deactivate() {
        mModel.isActive.setValue(false)
    }

    private fun  buttonIncreaseOnClick () {
        // Plus is ignored once knobValue has reached the upper bound of the wide range. Without a
        // wide range the bound is 0.0, so Plus works only while knobValue is below zero.
        if (mModel.knobValue.value <  (mModel.wideRange.value?.upperBound ?:0.0)) {
            onButtonsClickedImpl(HomeKnobButton.eButtonType.Plus)
        }
    }

    private fun  buttonDecreaseOnClick () {
        // Minus is ignored once knobValue is at or below the lower bound of the wide range.
        // Without a wide range the bound is 0.0.
        if (mModel.knobValue.value >  (mModel.wideRange.value?.lowerBound ?:0.0)) {
            onButtonsClickedImpl( HomeKnobButton.eButtonType.Minus)
        }
    }

    /**
     * Every view accessor reads through binding on each call, so it is valid only after
     * onCreateView has set the binding.
     */
    val homeKnob: HomeKnob
        get() = binding.homeKnob

    val homeKnobButton: HomeKnobButton
        get() = binding.homeKnobButton

    val homeKnobIcon: HomeKnobIcons
        get() = binding.homeKnobIcon

    val lytHomeKnobCenterTextSmall: ViewGroup
        get() = binding.homeCentralText.lytHomeKnobCenterTextSmall

    val lytHomeKnobCenterTextMedium: ViewGroup
        get() = binding.homeCentralText.lytHomeKnobCenterTextMedium

    val txtIntegerPart: TextView
        get() = binding.homeCentralText.txtIntegerPart

    val txtGradSymbol: TextView
        get() = binding.homeCentralText.txtGradSymbol

    val txtNow: TextView
        get() = binding.homeCentralText.txtNow

    val txtFractionalPart: TextView
        get() = binding.homeCentralText.txtFractionalPart

    val txtNowSmall: TextView
        get() = binding.homeCentralText.txtNowSmall

    val txtFractionalPartSmall: TextView
        get() = binding.homeCentralText.txtFractionalPartSmall

    val txtIntegerPartSmall: TextView
        get() = binding.homeCentralText.txtIntegerPartSmall

    val txtGradSymbolSmall: TextView
        get() = binding.homeCentralText.txtGradSymbolSmall

    val imageFlameFan: ImageView
        get() = binding.homeCentralText.imageFlameFan

    val imageFlameFanSmall: ImageView
        get() = binding.homeCentralText.imageFlameFanSmall

    val imageFlameFanCenter: ImageView
        get() = binding.imageFlameFanCenter

    val viewImageFlameFan: View
        get() = binding.homeCentralText.viewImageFlameFan

    val viewImageFlameFanSmall: View
        get() = binding.homeCentralText.viewImageFlameFanSmall

    val viewImageFlameFanCenter: View
        get() = binding.viewImageFlameFanCenter

    val homeCentralTextWrapper: ViewGroup
        get() = binding.homeCentralTextWrapper

    val centerLayoutWithImage: ViewGroup
        get() = binding.centerLayoutWithImage

    val imgCentralImage: ImageView
        get() = binding.imgCentralImage

    val txtCentralTitle: TextView
        get() = binding.txtCentralTitle

    /**
     * The key "Id" here matches the literal used by newInstance and onViewCreated.
     */
    private object IntentKeys {
        const val Id = "Id"
    }


    val imgAuto: ImageView get() = binding.bsbFragmentButtons.imgAuto

    /**
     * The comfort controls map to the sun views in the binding, and the reduced controls map to
     * the moon views.
     */
    val imgComfort: ImageView get() = binding.bsbFragmentButtons.imgSun

    val imgReduced: ImageView get() = binding.bsbFragmentButtons.imgMoon

    val imgOff: ImageView get() = binding.bsbFragmentButtons.imgOff

    val lytModeButtons: ViewGroup get() = binding.bsbFragmentButtons.lytModeButtons

    val lytZoneIsOn: ViewGroup get() = binding.bsbFragmentButtons.lytZoneIsOn

    val lytAuto: ViewGroup get() = binding.bsbFragmentButtons.lytAuto

    val lytComfort: ViewGroup get() = binding.bsbFragmentButtons.lytComfort

    val lytReduced: ViewGroup get() = binding.bsbFragmentButtons.lytReduced

    val lytOff: ViewGroup get() = binding.bsbFragmentButtons.lytOff

    val lytNotificationsConteiner: ViewGroup get() = binding.bsbHomeNotifications.lytNotificationsConteiner

    val lytProgramNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytProgramNotifications

    val lytHolidayNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytHolidayNotifications

    val lytTurnOnProgramNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytTurnOnProgramNotifications

    val lytErrorNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytErrorNotifications

    val txtActiveProgram: TextView get() = binding.bsbHomeNotifications.txtActiveProgram

    val txtActiveProgramUntil: TextView get() = binding.bsbHomeNotifications.txtActiveProgramUntil

    val txtHolidayUntil: TextView get() = binding.bsbHomeNotifications.txtHolidayUntil

    val txtErrorDescription: TextView get() = binding.bsbHomeNotifications.txtErrorDescription

    val btnEditProgram: Button get() = binding.bsbHomeNotifications.btnEditProgram

    val btnDeleteHoliday: Button get() = binding.bsbHomeNotifications.btnDeleteHoliday

    val btnActivateProgram: Button get() = binding.bsbHomeNotifications.btnActivateProgram

    val btnErrorDetails: Button get() = binding.bsbHomeNotifications.btnErrorDetails

    val txtOutsideTemperature: TextView get() = binding.bsbHomeZoneFragWeather.txtOutsideTemperature

    val txtOutsideTemperatureCaption: TextView get() = binding.bsbHomeZoneFragWeather.txtOutsideTemperatureCaption

    val swipeGesture: SwipeRefreshLayout get() = binding.swipeGesture

    val lytTurnOnNotifications: ViewGroup get() = binding.lytTurnOnNotifications

    val btnTurnBsbZone: Button get() = binding.btnTurnBsbZone

    val txtTurnOnBsbZoneTitle: TextView get() = binding.txtTurnOnBsbZoneTitle

    /**
     * This title maps to the binding's txtTurnOnBsbZone, not to a view with a matching name.
     */
    val txtTurnOnPlantTitle: TextView get() = binding.txtTurnOnBsbZone

    val txtHeating: TextView get() = binding.homeCentralText.txtHeating

    val txtCooling: TextView get() = binding.homeCentralText.txtCooling

    val txtHeatingSmall: TextView get() = binding.homeCentralText.txtHeatingSmall

    val txtCoolingSmall: TextView get() = binding.homeCentralText.txtCoolingSmall

    val txtCentralHeatingTitle: TextView get() = binding.txtHeatingNrs

    val txtCentralCoolingTitle: TextView get() = binding.txtCoolingNrs

    val lytDecreaseIncreaseButtons: FrameLayout get() = binding.homeZoneFragmentPlusminusButtons.lytDecreaseIncreaseButtons

    val buttonIncrease: ImageButton get() = binding.homeZoneFragmentPlusminusButtons.buttonIncrease

    val buttonDecrease: ImageButton get() = binding.homeZoneFragmentPlusminusButtons.buttonDecrease

    val txtAuto: TextView get() = binding.bsbFragmentButtons.lblAuto

    val txtComfort: TextView get() = binding.bsbFragmentButtons.lblComfort

    val txtReduced: TextView get() = binding.bsbFragmentButtons.lblReduced

    val txtOff: TextView get() = binding.bsbFragmentButtons.lblOff

    private fun handleCentralImageClick() {
        // Only the shared message flag is raised here. While it is true, the program-mode notices
        // in onButtonsClickedImpl and onEndTrackingImpl are not shown.
        if (!mIsShowingMessage) {
            mIsShowingMessage = true
        }
    }

    /**
     * Both knob touch notifications are accepted and ignored.
     */
    override fun onKnobTouch(showKnobPopup: Boolean) {}

    override fun onLockedTouch() {}

}
