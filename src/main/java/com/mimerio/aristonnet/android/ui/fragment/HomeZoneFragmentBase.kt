/*
 * Shows one heating zone's home screen. It binds view-model flows to weather, outside temperature,
 * program, fireplace and notification views, and opens dialogs that save temporary overrides
 * ("deroga") and fireplace times. onViewCreated wires everything, and every flow collector runs on
 * the view lifecycle scope. One notification at a time can act as a draggable bottom sheet,
 * `bottomSheetLytActive`, which moves between Collapsed, HalfExpanded and Expanded heights through
 * touch handling and changeViewGroupHeight. The calls around each dialog follow one order: stop
 * listening to database events, save, wait briefly, then restart listening only if the fragment is
 * not stopped.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateFormat
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.helper.binding.HomeFragmentBaseBindingDesigner
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.activities.AssistanceActivity
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.PressurePredictionWizardActivity
import com.mimerio.aristonnet.android.ui.activities.WeatherProviderInfoActivity
import com.mimerio.aristonnet.android.ui.activities.WebViewActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.HomeViewModel
import com.mimerio.aristonnet.presentation.HomeViewModel.eNotificationType
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Base fragment for a zone tab. It acts as tab content (activate/deactivate), as the touch
 * listener for the bottom-sheet drag bars, and as a tutorial subject that reports screen
 * coordinates of its points of interest.
 */
open class HomeZoneFragmentBase : FragmentBaseWithState<HomeZoneFragmentState>(HomeZoneFragmentState::class),
    ITabContent, View.OnTouchListener, ITutorialSubject {

    /**
     * Argument key for the zone id; onViewCreated reads it with a default of 0 to build the
     * HomeViewModel.
     */
    companion object IntentKeys {
        const val id = "Id"
    }

    /**
     * Display states of an expandable notification. changeViewGroupHeight maps them to a height:
     * the measured empty-notification height, the fragment height divided by
     * HALF_EXPANDED_FRACTION, or the full fragment height.
     */
    enum class NotificationStatus (override val value: Int): EnumWithValue {
        Collapsed(0),
        HalfExpanded(1),
        Expanded(2)
    }

    /**
     * Every notification layout that manageNotification can show; it is filled in a fixed order in
     * onViewCreated, and that order decides which one viewTreeObserverGlobalLayout treats as
     * first.
     */
    private lateinit var notificationViews : List<ViewGroup>
    /**
     * Last requested status for each notification, keyed by view id. It is written even when the
     * height can't be applied yet, so the status can be restored after layout or kept when a drag
     * ends in an undecided range.
     */
    private  lateinit var notificationModeStatus: MutableMap<Int, NotificationStatus>
    /**
     * Divisor for the half-expanded height: with a 2000 px fragment the half-expanded sheet is 800
     * px, and the half fraction used in onTouch is 1 / 2.5 = 0.4.
     */
    private val HALF_EXPANDED_FRACTION = 2.5f
    /**
     * Collapsed sheet height, taken lazily from lytEmptyNotification's measured height; 0 means
     * not measured yet, and the resize code skips work while it is 0.
     */
    private var notificationHeight = 0
    /**
     * Measured height of lytMain, cached the first time a resize or drag needs it; 0 means not yet
     * measured.
     */
    private var fragmentHeight = 0f
    /**
     * True while a fireplace start-time dialog is open or being saved; it stops repeated taps from
     * opening a second dialog.
     */
    internal var handlingFireplace = false
    internal lateinit var viewModel: HomeViewModel

    /**
     * Set in onStop and cleared in onStart; dialog callbacks check it so that database listening
     * is not restarted while the fragment is stopped.
     */
    private var stopped = false

    private var prevBottomSheetType = eNotificationType.None
    private var bottomSheetFilterEnabled = false

    /**
     * Raw Y of the last ACTION_DOWN on a drag bar, compared with the ACTION_UP position to tell a
     * downward drag from an upward one.
     */
    private var deltaY = 0f

    /**
     * Notification that currently acts as a draggable sheet, or null when none does;
     * manageNotification sets it only for the pre-heating, pressure-prediction and virtual-zone
     * notifications.
     */
    private var bottomSheetLytActive : ViewGroup? = null
    /**
     * Lock object guarding `init`, so the one-time global-layout work runs at most once.
     */
    private val viewTreeObserverLocker = Any()
    private var init = false
    protected var delayedActivation : Boolean = false

    /**
     * True while a proposed deroga is being confirmed or shown in a dialog;
     * onProposedZoneDerogaChanged ignores new proposals while it is set, and onStop clears it.
     */
    internal var handlingProposedDeroga = false

    /**
     * Binding for the shared layout; it must be assigned before onViewCreated runs, or the first
     * access throws because it is lateinit.
     */
    lateinit var bindingBase: HomeFragmentBaseBindingDesigner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: viewTreeObserverGlobalLayout picks the first visible entry of this list.
        notificationViews = listOf(
            bindingBase.lytProgramNotifications,
            bindingBase.lytDerogaNotifications,
            bindingBase.lytHolidayNotifications,
            bindingBase.lytTurnOnNotifications,
            bindingBase.lytTurnOnProgramNotifications,
            bindingBase.lytZoneOffNotifications,
            bindingBase.lytErrorNotifications,
            bindingBase.lytFirstMonthConsumptionNotification,
            bindingBase.lytNoRoomSensorNotification,
            bindingBase.lytRemoteControlActive,
            bindingBase.lytRemoteControlPending,
            bindingBase.lytFireplaceNotifications,
            bindingBase.lytReducedControlCapability,
            bindingBase.lytPreHeatingNotification,
            bindingBase.lytPressurePredictionNotification,
            bindingBase.lytVirtZoneNoTempNotification
        )

        // Every notification starts as Collapsed, so the `!!` lookups in onTouch and
        // viewTreeObserverGlobalLayout always find an entry for these ids.
        notificationModeStatus = mutableMapOf()
        notificationViews.forEach{
            notificationModeStatus[it.id] = NotificationStatus.Collapsed
        }

        // requireArguments throws if the fragment was created without arguments; a missing id
        // falls back to zone 0.
        viewModel = HomeViewModel(this.requireArguments().getInt(IntentKeys.id, 0))

        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        // Each flow gets its own collector tied to the view lifecycle, so collection stops when
        // the view is destroyed; collectLatest cancels a handler still running when a newer value
        // arrives.
        lifecycleScope.launch {
            viewModel.currentTimeProgSliceUntil.mutableFlow.collectLatest { onCurrentTimeProgSliceUntilChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest { onCurrentTimeProgSliceTemperatureChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isZoneProgram.mutableFlow.collectLatest { onZoneProgramChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isZoneProgramSmart.mutableFlow.collectLatest { onZoneProgramSmartChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.notificationType.mutableFlow.collectLatest { onNotificationTypeChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.nextComfortTime.mutableFlow.collectLatest { onNextComfortTimeChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isZoneFireplace.isVisible.mutableFlow.collectLatest { onZoneFireplaceVisibleChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isZoneFireplace.mutableFlow.collectLatest { onZoneFireplaceChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.fireplaceUntil.sharedFlow.collectLatest { onFireplaceUntilChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isWeatherVisible.mutableFlow.collectLatest { onWeatherVisibleChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.weather.mutableFlow.collectLatest { onWeatherChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.isOutsideTemperatureVisible.mutableFlow.collectLatest {
                onOutsideTemperatureVisibleChanged(it)
            }
        }
        lifecycleScope.launch {
            viewModel.outsideTemperature.mutableFlow.collectLatest { onOutsideTemperatureChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.unitLabel.mutableFlow.collectLatest { onUnitLabelChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.remoteControlRemainingTime.mutableFlow.collectLatest { }
        }
        lifecycleScope.launch {
            viewModel.isLoading.mutableFlow.collectLatest { onLoadingChanged(it) }
        }
        lifecycleScope.launch {
            viewModel.proposedZoneDeroga.mutableFlow.collectLatest { onProposedDerogaFlowChanged(it) }
        }

        bindingBase.btnErrorDetails.setOnClickListener(null)
        bindingBase.btnErrorDetails.setOnClickListener{ handleBtnErrorDetailsClick() }
        bindingBase.btnPressurePredictionSelfService.setOnClickListener(null)
        bindingBase.btnPressurePredictionSelfService.setOnClickListener{ handleBtnPressurePredictionSelfServiceClick() }
        bindingBase.btnContactAssistance.setOnClickListener(null)
        bindingBase.btnContactAssistance.setOnClickListener{ handleBtnContactAssistanceClick() }
        bindingBase.btnLookMonthConsumption.setOnClickListener(null)
        bindingBase.btnLookMonthConsumption.setOnClickListener { handleLookLastMonthConsumption() }
        bindingBase.imgWeather.setOnClickListener(null)
        bindingBase.imgWeather.setOnClickListener { handleImgWeatherClick() }
        bindingBase.btnViewRemoteControlRequest.setOnClickListener(null)
        bindingBase.btnViewRemoteControlRequest.setOnClickListener{ handleBtnViewRemoteControlRequestClick() }
        bindingBase.btnShowShowRemoteControlRequest.setOnClickListener(null)
        bindingBase.btnShowShowRemoteControlRequest.setOnClickListener{ handleBtnShowShowRemoteControlRequestClick() }
        bindingBase.lytFireplace.setOnClickListener(null)
        bindingBase.lytFireplace.setOnClickListener { handleLytFireplaceClick() }
        // Only for the one brand value tested here, the fireplace button gets a fixed content
        // description.
        if(appSettings.brand == eBrand.Atag)
             bindingBase.lytFireplace.contentDescription = "home-btn-fireplace"
        bindingBase.lytFireplaceTexts.setOnClickListener(null)
        bindingBase.lytFireplaceTexts.setOnClickListener { handleLytFireplaceTextsClick() }
        bindingBase.btnCheckTempProg.setOnClickListener(null)
        bindingBase.btnCheckTempProg.setOnClickListener { handleBtnCheckTempProgClick() }
        bindingBase.btnVirtZoneNoTempLearnMore.setOnClickListener(null)
        bindingBase.btnVirtZoneNoTempLearnMore.setOnClickListener { btnVirtZoneNoTempLearnMoreClick() }
        bindingBase.btnVirtZoneNoTempDontShow.setOnClickListener(null)
        bindingBase.btnVirtZoneNoTempDontShow.setOnClickListener { btnVirtZoneNoTempDontShowClick() }
        // All three sheet drag bars route to onTouch, which resizes whichever notification is
        // currently in bottomSheetLytActive, not the bar that was touched.
        bindingBase.bottomSheetBarView.setOnTouchListener(this)
        bindingBase.bottomPressurePredictionSheetBar.setOnTouchListener(this)
        bindingBase.virtZoneNoTempNotificationbottomSheetBar.setOnTouchListener(this)
        bindingBase.lytPreHeatingNotification.setOnClickListener(null)
        // When hosted by HomeActivity, every activity touch event is forwarded so that a tap
        // outside the notification area can collapse the active sheet.
        if(activity is HomeActivity)
            (activity as HomeActivity).touchEvent = { homeZoneFragmentTouchEvent(it) }

        // The listener is removed after its first call inside viewTreeObserverGlobalLayout; that
        // first layout is the point where measured heights become available.
        bindingBase.lytMain.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserverGlobalLayout(this)
            }
        })
    }

    /**
     * Updates the "until" text only while the fireplace is both active and visible; otherwise the
     * new time is ignored.
     */
    internal fun onFireplaceUntilChanged(dateTime: LocalDateTime?) {
        if(viewModel.isZoneFireplace.value && viewModel.isZoneFireplace.isVisible.value)
            lifecycleScope.launch { updateFireplaceUntilText(dateTime) }
    }

    /**
     * Changes the on/off look of the fireplace button only while the button is visible.
     */
    internal fun onZoneFireplaceChanged(status: Boolean) {
        if(viewModel.isZoneFireplace.isVisible.value)
            lifecycleScope.launch { isFireplaceActive(status) }
    }

    internal fun onZoneFireplaceVisibleChanged(isVisible: Boolean) {
        bindingBase.lytFireplace.visible(isVisible)
    }

    /**
     * Hiding the weather clears only the caption; showing it redraws the outside temperature from
     * the current view-model value.
     */
    internal fun onWeatherVisibleChanged(isVisible: Boolean) {
        lifecycleScope.launch {
            bindingBase.imgWeather.visible(isVisible)
            if(isVisible)
                outsideTemperature(viewModel.outsideTemperature.value)
            else
                bindingBase.txtOutsideTemperatureCaption.text = ""
        }
    }

    internal fun onWeatherChanged(value: eWeather?) {
        if(viewModel.isWeatherVisible.value)
            value?.let { setWeatherIcon(it) }
    }

    /**
     * Only the hide case is handled here; text reappears when onOutsideTemperatureChanged or
     * onUnitLabelChanged calls outsideTemperature.
     */
    internal fun onOutsideTemperatureVisibleChanged(isVisible: Boolean) {
        if(!isVisible)
            bindingBase.txtOutsideTemperature.text = ""
    }

    internal fun onOutsideTemperatureChanged(value: Double?) {
        outsideTemperature(value)
    }

    /**
     * The new label itself is not used here; outsideTemperature reads viewModel.unitLabel again
     * and redraws with it.
     */
    internal fun onUnitLabelChanged(value: String?) {
        outsideTemperature(viewModel.outsideTemperature.value)
    }

    internal fun onNextComfortTimeChanged(value: LocalDateTime?) {
        value?.let { changeComfortTime(it) }
    }

    internal fun onProposedDerogaFlowChanged(value: Deroga?) {
        onProposedZoneDerogaChanged()
    }

    /**
     * Keeps three views in step: the activated state, the on/off icon and the localized on/off
     * label.
     */
    internal fun isFireplaceActive(status: Boolean) {
        bindingBase.lytFireplace.isActivated = status
        bindingBase.imgFireplace.setImageResource(if(status) R.drawable.icons_special_caminetto_on else R.drawable.icons_special_caminetto_off)
        bindingBase.txtFireplaceState.text = status.toOnOff(requireContext())
    }

    internal fun updateFireplaceUntilText(dateTime: LocalDateTime?) {
        bindingBase.txtFireplaceUntil.text = postponeText(DateHelper.valueOrDefault(dateTime))
    }

    /**
     * Builds the "until" subtitle from three parts, day name, "dd/MM" date and time of day, passed
     * in that order to a format string. The time uses "HH:mm" in 24-hour locales and the short
     * time string otherwise.
     */
    private fun postponeText(expiresOn: LocalDateTime): String {
        val strWeekDay = DateHelper.convertToString(expiresOn, "dddd")
        val strDate = DateHelper.convertToString(expiresOn, "dd/MM")
        val strTime =
            if(!DateFormat.is24HourFormat(requireContext()))
                DateHelper.toShortTimeString(DateHelper.timeOfDay(expiresOn))
            else
                DateHelper.convertToString(DateHelper.timeOfDay(expiresOn), "HH:mm")
        return getString(R.string.postponeUntilNotificationSubtitle).formatMe(strWeekDay, strDate, strTime)
    }

    /**
     * With the fireplace off, a tap stops database listening and opens a start-time dialog; with
     * it on, a tap deletes the fireplace. Cancelling the dialog clears the guard and resumes
     * listening unless the fragment is stopped.
     */
    private fun handleLytFireplaceClick() {
        if(handlingFireplace)
            return

        if(!viewModel.isZoneFireplace.value) {
            handlingFireplace = true
            viewModel.stopListeningDbEvents()

            val title = resources.getString(R.string.fireplaceDialogTitle)
            val description = resources.getString(R.string.fireplaceDialogDescription)
            val dlg = DerogaDialogFragment.newInstance(title,description, DateHelper.valueOrDefault(viewModel.fireplaceStartTime))
            dlg.show(parentFragmentManager, "deroga_fragment")
            dlg.onSave = { lifecycleScope.launch{ saveFireplaceDeroga(dlg) }}
            dlg.cancel = {
                handlingFireplace = false
                if(!stopped)
                    viewModel.startListeningDbEvents()
            }
        }
        else
            viewModel.deleteFireplace.execute()
    }

    /**
     * Edits the fireplace end time, starting the dialog at the current "until" value. There is no
     * handlingFireplace guard on this path.
     */
    private fun handleLytFireplaceTextsClick() {
        viewModel.stopListeningDbEvents()
        val time = DateHelper.valueOrDefault(viewModel.fireplaceUntil.value)
        val title = resources.getString(R.string.fireplaceDialogTitle)
        val description = resources.getString(R.string.fireplaceDialogDescription)
        val dlg = DerogaDialogFragment.newInstance(title,description, time)
        dlg.show(parentFragmentManager, "deroga_fragment")
        dlg.onSave = { lifecycleScope.launch { saveFireplaceTextsDeroga(dlg) }}
        dlg.cancel = {
            if(!stopped)
                viewModel.startListeningDbEvents()
        }
    }

    /**
     * Only the time-of-day part of the chosen value is sent as the expiry. The start time is
     * replaced only when the fireplace is not already active, and listening resumes 300 ms after
     * the save call.
     */
    private suspend fun saveFireplaceTextsDeroga(dlg : DerogaDialogFragment) {
        val time = dlg.getValue()
        val selectedTime = DateHelper.valueOrDefault(time)
        val span = DateHelper.timeOfDay(selectedTime)
        if(!viewModel.isZoneFireplace.value) {
            viewModel.fireplaceStartTime = selectedTime
        }
        viewModel.setFireplaceExpireTime(span)
        delay(300)

        if(!stopped)
            viewModel.startListeningDbEvents()
    }

    /**
     * isCancelled is checked both before and after getValue, and nothing is saved if either check
     * is true. Listening resumes only after a real save, 350 ms later, and only while the fragment
     * is not stopped.
     */
    private suspend fun saveFireplaceDeroga(dlg : DerogaDialogFragment) {
        var saved = false
        if(!dlg.isCancelled) {
            val startTime = dlg.getValue()
            if (!dlg.isCancelled) {
                viewModel.fireplaceStartTime = DateHelper.valueOrDefault(startTime)
                viewModel.zoneFireplace()
                saved = true
                delay(350)
            }
        }
        if(!stopped) {
            handlingFireplace = false
            if(saved)
                viewModel.startListeningDbEvents()
        }
    }

    /**
     * Hard cast: the host activity must implement IRemoteControlRequestManager, or this throws
     * ClassCastException.
     */
    private fun handleBtnShowShowRemoteControlRequestClick() {
        (activity as IRemoteControlRequestManager).showRequestDetails()
    }

    private fun handleBtnCheckTempProgClick() {
        val defaultZoneName = getString(R.string.defaultZoneName)
        // Falls back to zone 0 and an empty name when firstZone has no value.
        val zoneNumber = viewModel.firstZone.value?.zoneNumber ?: 0
        val zoneName = viewModel.firstZone.value?.let { Zone.ZoneHelper.nameOrDefault(it, defaultZoneName) } ?: ""
        TimeProgrammingActivity.startMeWithDrawer(requireActivity(), zoneNumber, zoneName,
            TimeProgrammingActivityNestedTypes.eProgType.Zone)
    }

    /**
     * Saves a preference so the virtual-zone disclaimer is not shown again; the button does not
     * hide the current notification itself.
     */
    private fun btnVirtZoneNoTempDontShowClick() {
        val preference = database.preferenceRealm.getDefault()
        preference.neverShowVirtZonesDisclaimer = true
        database.preferenceRealm.addOrUpdate(preference)
    }

    private fun btnVirtZoneNoTempLearnMoreClick() {
        val url = appSettings.servicePortal(appState.appOptions, appState.currentGatewayId)
        WebViewActivity.startMe(requireContext(), url)
    }

    /**
     * The description fills the remaining remote-control time as hours then minutes. Here the
     * manager comes from a safe cast, so it may be null when handed to the two disclaimer
     * callbacks.
     */
    private fun handleBtnViewRemoteControlRequestClick() {
        val remainingTime = viewModel.remoteControlRemainingTime.value
        val manager = activity as? IRemoteControlRequestManager
        val title = resources.getString(R.string.remoteControlUntilNotificationTitle)
        val description = resources.getString(R.string.remoteControlUntilNotificationDescription)
            .formatMe(remainingTime.hours, remainingTime.minutes)
        val disable = resources.getString(R.string.disable)
        val dontShowAgain = resources.getString(R.string.dontShowAgain)
        messageBox.showDisclaimer(requireContext(), title, description, disable, dontShowAgain,
            { handleRemoteControlRequestDontShowAgainClick(manager) },
            { lifecycleScope.launch { handleRemoteControlRequestDisableClick(manager) } })
    }

    private fun handleImgWeatherClick() {
        startActivity(Intent(activity, WeatherProviderInfoActivity::class.java))
    }

    private fun handleLookLastMonthConsumption() {
        startActivity(Intent(activity, ConsumptionActivity::class.java))
    }

    /**
     * Does nothing when no non-blocking error is present.
     */
    private fun handleBtnErrorDetailsClick() {
        viewModel.notBlockingError.value?.let {
            ErrorActivity.startMe(requireActivity(), appState.currentGatewayId,
                ErrorActivity.eErrorType.NonBlocking, it.faultCode, it.errorDescription)
        }
    }

    private fun handleBtnPressurePredictionSelfServiceClick() {
        PressurePredictionWizardActivity.startMe(requireActivity())
    }

    private fun handleBtnContactAssistanceClick() {
        startActivity(Intent(requireActivity(), AssistanceActivity::class.java))
    }

    /**
     * All four program inputs, until time, temperature, program flag and smart flag, go through
     * updateProgramTexts, so the texts always reflect all current values together.
     */
    internal fun onCurrentTimeProgSliceUntilChanged(dateTime: LocalDateTime?) {
        lifecycleScope.launch { updateProgramTexts() }
    }

    internal fun onCurrentTimeProgSliceTemperatureChanged(temp: Double) {
        lifecycleScope.launch { updateProgramTexts() }
    }

    internal fun onZoneProgramChanged(isProgram: Boolean) {
        lifecycleScope.launch { updateProgramTexts() }
    }

    internal fun onZoneProgramSmartChanged(isProgramSmart: Boolean) {
        lifecycleScope.launch { updateProgramTexts() }
    }

    /**
     * Nothing is updated while zigbeeActive is true; manageNotification writes the program texts
     * in that case. If both smart and plain program flags are true, the plain program text wins
     * because it is written last. A null slice end hides the "until" line.
     */
    internal fun updateProgramTexts() {
        if(!viewModel.zigbeeActive.value) {
            viewModel.currentTimeProgSliceUntil.value?.let {
                bindingBase.txtActiveProgramUntil.text = postponeUntilText(it, viewModel.currentTimeProgSliceTemperature.value)
                bindingBase.txtActiveProgramUntil.setVisibility(View.VISIBLE)
            } ?: bindingBase.txtActiveProgramUntil.setVisibility(View.GONE)

            if(viewModel.isZoneProgramSmart.value)
                bindingBase.txtActiveProgram.text = resources.getText(R.string.activeSmartProgram)

            if(viewModel.isZoneProgram.value) {
                bindingBase.txtActiveProgram.text =
                    resources.getText(if (viewModel.zigbeeActive.value) R.string.activeProgramZigbee else R.string.activeProgram)
            }
        }
    }

    /**
     * Restarts database listening and clears `stopped`, which dialog callbacks check before
     * resuming listening themselves.
     */
    override fun onStart() {
        super.onStart()
        stopped = false
        viewModel.startListeningDbEvents()
        bottomSheetFilterEnabled = true
    }

    open fun pageSelected() {}

    /**
     * Clearing handlingProposedDeroga here lets a new deroga proposal be handled when the fragment
     * starts again.
     */
    override fun onStop() {
        super.onStop()
        stopped = true
        handlingProposedDeroga = false
        viewModel.stopListeningDbEvents()
        bottomSheetFilterEnabled = false
    }

    internal fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(requireActivity(), value)
    }

    /**
     * A null temperature leaves the current texts unchanged. Otherwise it writes the caption and
     * the value, formatted with zero decimals followed by the unit label, into both the text and
     * the accessibility description.
     */
    internal fun outsideTemperature(value: Double?) {
        value?: return
        bindingBase.txtOutsideTemperatureCaption.text = getString(R.string.outsideTemperatureCaption)
        bindingBase.txtOutsideTemperature.text = " " + "{0} {1}".formatMe(TemperatureFormatter.formatTemperature(value, 0, ""), viewModel.unitLabel.value)
        bindingBase.txtOutsideTemperature.contentDescription = " " + "{0} {1}".formatMe(TemperatureFormatter.formatTemperature(value, 0, ""), viewModel.unitLabel.value)
    }

    /**
     * Day and night variants share one icon, except Clear and ClearByNight; any value not listed
     * gets the platform gallery icon.
     */
    internal fun setWeatherIcon(weather: eWeather) {
        when(weather) {
            eWeather.Clear -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_sole)}
            eWeather.ClearByNight -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_luna)}
            eWeather.Variable, eWeather.VariableByNight,
            eWeather.CloudyByNight, eWeather.Cloudy -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_nuvoloso)}

            eWeather.RainyByNight,
            eWeather.Rainy -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_pioggia)
            }
            eWeather.RainstormByNight, eWeather.Rainstorm -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_temporale)}

            eWeather.SnowByNight,eWeather.Snow -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_neve)}

            eWeather.FogByNight,eWeather.Fog -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_nebbia)}

            eWeather.WindyByNight,eWeather.Windy -> {bindingBase.imgWeather.setImageResource(R.drawable.meteo_vento)}

            else -> {bindingBase.imgWeather.setImageResource(android.R.drawable.ic_menu_gallery)}
        }
    }

    /**
     * Ignores proposals while one is already being handled or when none exists. If the temperature
     * was not changed with the buttons, the deroga is confirmed and the postpone dialog opens;
     * otherwise the user first picks a temperature from a bottom sheet.
     */
    internal fun onProposedZoneDerogaChanged() {
        if(handlingProposedDeroga)
            return
        if(viewModel.proposedZoneDeroga.value == null)
            return

        if(!viewModel.tempModifiedWithButtons.value) {
            confirmDeroga()
            showDerogaDialogFragment()
        }
        else {
            showTemperatureDialog()
        }
    }

    /**
     * Example: expiresOn 18:30 becomes TimeSpan.fromMinutes(30 + 18 * 60) = 1110 minutes. A
     * missing expiresOn clears handlingProposedDeroga at once and sets nothing. A missing
     * temperature sends -1.0 as desiredTemp. Listening resumes 200 ms after setDeroga.
     */
    private fun confirmDeroga() {
        lifecycleScope.launch {
            handlingProposedDeroga = true
            viewModel.stopListeningDbEvents()
            if(viewModel.proposedZoneDeroga.value?.expiresOn == null)
                handlingProposedDeroga = false
            viewModel.proposedZoneDeroga.value?.let {
                val expiresOnTimeSpan = it.expiresOn?.let {
                    TimeSpan.fromMinutes(it.minute + it.hour * 60)
                }
                expiresOnTimeSpan?.let {
                    viewModel.desiredTemp.value = viewModel.proposedZoneDeroga.value?.temperature?:-1.0
                    viewModel.setDeroga.execute(it)
                    delay(200)
                    viewModel.startListeningDbEvents()
                }
            }
        }
    }

    /**
     * No dialog opens when the proposal has no expiresOn. On cancel the proposal is cleared, and
     * if the dialog's arguments carry DeleteDeroga = true and the fragment is running, the deroga
     * is deleted.
     */
    private fun showDerogaDialogFragment() {
        val title = resources.getString(R.string.temperatureChangePostponeTitle)
        val subTitle = resources.getString(R.string.temperatureChangePostponeSubTitle)

        val dlg = viewModel.proposedZoneDeroga.value?.expiresOn?.let {
            DerogaDialogFragment.newInstance(title,subTitle, it)
        }
        dlg?.show(parentFragmentManager, "deroga_fragment")
        dlg?.onSave = { lifecycleScope.launch { saveDerogaFromDialog(dlg) } }
        dlg?.cancel = {
            viewModel.proposedZoneDeroga.value = null
            handlingProposedDeroga = false
            if(!stopped && (dlg.arguments?.getBoolean("DeleteDeroga", false) == true))
                viewModel.deleteDeroga.execute()
        }
    }

    /**
     * Converts the chosen time to minutes since midnight, as confirmDeroga does; a null value
     * skips the save but still clears the flag and resumes listening after 200 ms.
     */
    private suspend fun saveDerogaFromDialog(dlg : DerogaDialogFragment) {
        handlingProposedDeroga = true
        viewModel.stopListeningDbEvents()
        dlg.getValue()?.let {
            viewModel.setDeroga.execute(TimeSpan.fromMinutes(it.minute + it.hour * 60))
        }
        delay(200)
        handlingProposedDeroga = false
        if(!stopped)
            viewModel.startListeningDbEvents()
    }

    /**
     * Exactly 1.0 and 0.0 show the ON and OFF labels; any other value is formatted with one
     * decimal and the unit label. Parts of a null expiresOn become empty strings, so the result is
     * still a full sentence.
     */
    fun postponeUntilText(expiresOn : LocalDateTime?, temperature: Double): String {
        val txtValue =
            if(temperature == 1.0 || temperature == 0.0)
                getString(if(temperature == 1.0) R.string.onUpper else R.string.offUpper)
            else
                TemperatureFormatter.formatTemperature(temperature, 1, viewModel.unitLabel.value)

        val strWeekDay = expiresOn?.dayOfWeek?.toShortDay("dddd", Locale.getDefault())
        val strDate = expiresOn?.let { DateHelper.convertToString(it, "dd/MM") }

        var strTime: String? = null
        if(DateFormat.is24HourFormat(requireActivity())) {
            strTime = expiresOn?.let { DateHelper.timeOfDay(it) }?.let { DateHelper.convertToString(it, "HH:mm") }
        }
        else {
            strTime = expiresOn?.let { DateHelper.timeOfDay(it) }?.let { DateHelper.toShortTimeString(it) }
        }

        return txtValue + " " + getString(R.string.postponeUntilNotificationSubtitle).
            formatMe( strWeekDay?:"", strDate ?: "",strTime ?: "")
    }

    /**
     * Manual and ManualNight share one text; a null mode or any other mode gives an empty title
     * and description, with the same proceed and cancel buttons.
     */
    fun createChangeModeConfirmDialog(mode: eZoneMode?): ConfirmDialogFragment {
        val title: String
        val description: String
        when(mode) {
            eZoneMode.Off -> {
                title = resources.getString(R.string.offModeNotificationTitle)
                description = resources.getString(R.string.msgZoneOffConfirmDescription)
            }
            eZoneMode.ManualNight, eZoneMode.Manual -> {
                title = resources.getString(R.string.manualModeNotificationTitle)
                description = resources.getString(R.string.msgZoneManualConfirmDescription)
            }
            eZoneMode.TimeProg -> {
                title = resources.getString(R.string.programModeNotificationTitle)
                description = resources.getString(R.string.msgZoneProgramConfirmDescription)
            }
            else -> {
                title = ""
                description = ""
            }
        }
        return ConfirmDialogFragment.newInstance(title, description,
            resources.getString(R.string.proceed),
            resources.getString(R.string.cancel))
    }

    internal fun onNotificationTypeChanged(value: eNotificationType) {
        manageNotification(value)
    }

    internal fun onLoadingChanged(value: Boolean) {
        isLoading(value)
    }

    /**
     * Dismissing the sheet clears the proposal and the guard flag and resumes listening unless
     * stopped; choosing a temperature runs the callback built in createOptionTemperature.
     */
    private fun showTemperatureDialog() {

        val derogaTitle = resources.getString(R.string.derogaTempTitleBottomSheet)
        val derogaSubTitle = resources.getString(R.string.derogaTempSubTitleBottomSheet)

        val list = getTemperatureList()

        val onDismiss = {
            viewModel.proposedZoneDeroga.value = null
            handlingProposedDeroga = false
            if(!stopped)
                viewModel.startListeningDbEvents()
        }

        GenericBottomSheetDialog(derogaTitle,
            derogaSubTitle,
            list,
            onDismiss).show(this.parentFragmentManager, "GenericBottomSheetDialog")
    }

    /**
     * Walks from the range's lower to its upper bound by stepTemp, upper bound included. Example:
     * 10.0 to 12.0 with step 0.5 gives 10.0, 10.5, 11.0, 11.5, 12.0. With no range, the single
     * option 0.0 is listed.
     */
    private fun getTemperatureList(): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        val result = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
        var i = viewModel.rangeTemp.value?.lowerBound ?: 0.0
        while(i <= (viewModel.rangeTemp.value?.upperBound?: 0.0)){
            result.add(createOptionTemperature(i))
            i += viewModel.stepTemp.value
        }
        return result
    }

    /**
     * Selecting an option writes the temperature into the pending proposal before confirmDeroga
     * reads it, then opens the postpone dialog and updates the percentage for that temperature.
     */
    private fun createOptionTemperature(i: Double): GenericBottomSheetDialog.GenericBottomSheetDataItem {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem("${i}${viewModel.unitLabel.value}", false) {
            viewModel.proposedZoneDeroga.value?.temperature = i
            confirmDeroga()
            showDerogaDialogFragment()
            viewModel.setPercentageByTemp.execute(i)
        }
    }

    /**
     * Hides every notification first, then shows at most one. zigbeeActive overrides the requested
     * type with the program disclaimer. Any type not listed in the branches throws
     * IllegalArgumentException.
     */
    internal fun manageNotification(notificationType: eNotificationType) {
        prevBottomSheetType = notificationType
        notificationViews.forEach {
            it.visibility = View.GONE
        }

        bottomSheetLytActive = null
        val plantPreference = database.plantPreferenceRealm.get(appState.currentGatewayId)

        when {
            viewModel.zigbeeActive.value -> {
                bindingBase.lytProgramNotifications.visibleOrGone(true)
                bindingBase.txtActiveProgram.text = getString(R.string.zigbee_active_disclaimer_title)
                bindingBase.txtActiveProgramUntil.text = getString(R.string.zigbee_active_disclaimer)
                bindingBase.btnEditProgram.visibleOrGone(false)
            }
            else -> when(notificationType) {
                eNotificationType.None ->{}
                eNotificationType.Program,
                eNotificationType.ProgramSmart -> {
                    bindingBase.lytProgramNotifications.visible(true)
                    bindingBase.btnEditProgram.visibleOrGone(!viewModel.zigbeeActive.value)
                }

                eNotificationType.PreHeating -> {
                    bindingBase.lytPreHeatingNotification.visible(true)
                    bottomSheetLytActive = bindingBase.lytPreHeatingNotification
                    // Collapsed when nextComfortTime equals the value saved by an earlier outside
                    // tap, meaning this pre-heating was already dismissed; otherwise
                    // half-expanded.
                    if(viewModel.nextComfortTime.value == plantPreference?.lastPreHeating)
                        changeViewGroupHeight(bindingBase.lytPreHeatingNotification,NotificationStatus.Collapsed)
                    else
                        changeViewGroupHeight(bindingBase.lytPreHeatingNotification,NotificationStatus.HalfExpanded)
                }

                eNotificationType.PressurePrediction -> {
                    bindingBase.lytPressurePredictionNotification.visible(true)
                    bottomSheetLytActive = bindingBase.lytPressurePredictionNotification
                    val prediction = appState.hasLowPressurePrediction?.timestamp
                    // Same rule as pre-heating: a prediction timestamp equal to the saved
                    // lastPressurePrediction opens collapsed.
                    if(prediction == plantPreference?.lastPressurePrediction)
                        changeViewGroupHeight(bindingBase.lytPressurePredictionNotification,NotificationStatus.Collapsed)
                    else
                        changeViewGroupHeight(bindingBase.lytPressurePredictionNotification,NotificationStatus.HalfExpanded)
                }

                eNotificationType.VirtZoneNoTemp -> {
                    bindingBase.txtVirtZoneNoTempNotificationBody.text = ""
                    bindingBase.lytVirtZoneNoTempNotification.visible(true)
                    bottomSheetLytActive = bindingBase.lytVirtZoneNoTempNotification
                    // Half-expanded only after an outside tap has set virtZoneNoTempHalfExpanded;
                    // a missing preference means collapsed.
                    changeViewGroupHeight(bindingBase.lytVirtZoneNoTempNotification,
                        if(plantPreference != null && plantPreference.virtZoneNoTempHalfExpanded)
                            NotificationStatus.HalfExpanded
                        else
                            NotificationStatus.Collapsed)
                }

                eNotificationType.Deroga -> bindingBase.lytDerogaNotifications.visibility = View.VISIBLE

                eNotificationType.Holiday -> bindingBase.lytHolidayNotifications.visibility = View.VISIBLE

                eNotificationType.TurnOnProgram -> {
                    bindingBase.lytTurnOnProgramNotifications.visible(true)
                    if(viewModel.zigbeeActive.value) {
                        bindingBase.btnActivateProgram.visibleOrGone(false)
                        view
                            ?.findViewById<TextView>(R.id.txtProgramTurnOnNotificationTitle)
                            ?.setText(getString(R.string.programTurnOnNotificationZigbeeTitle))
                        view
                            ?.findViewById<TextView>(R.id.txtProgramTurnOnNotificationDescription)
                            ?.visibleOrGone(false)
                    } else {
                        bindingBase.btnActivateProgram.visibleOrGone(true)
                        view
                            ?.findViewById<TextView>(R.id.txtProgramTurnOnNotificationTitle)
                            ?.setText(getString(R.string.programTurnOnNotificationTitle))
                        view
                            ?.findViewById<TextView>(R.id.txtProgramTurnOnNotificationDescription)
                            ?.visibleOrGone(true)

                        view
                            ?.findViewById<TextView>(R.id.txtProgramTurnOnNotificationDescription)
                            ?.text = getString(R.string.programTurnOnNotificationDescription)
                    }
                }

                eNotificationType.ZoneOff -> bindingBase.lytZoneOffNotifications.visibility = View.VISIBLE

                // Without a current error the notification stays hidden, so the container can end
                // up invisible.
                eNotificationType.Error -> {
                    viewModel.notBlockingError.value?.let {
                        val errorDescription = "{0} - {1}".formatMe(it.faultCode, it.errorDescription)
                        bindingBase.txtErrorDescription.text = errorDescription
                        bindingBase.lytErrorNotifications.visibility = View.VISIBLE
                    }
                }

                eNotificationType.Off -> {
                    bindingBase.txtTurnOnPlantTitle.text = resources.getString(R.string.plantTurnedOffTitle)
                    bindingBase.txtTurnOnPlant.text = resources.getString(R.string.plantSwitchOn)
                    bindingBase.lytTurnOnNotifications.visibility = View.VISIBLE
                }

                eNotificationType.Summer -> {
                    bindingBase.txtTurnOnPlantTitle.text = resources.getString(R.string.plantSummerModeTitle)
                    bindingBase.txtTurnOnPlant.text = resources.getString(R.string.plantSwitchOn)
                    bindingBase.lytTurnOnNotifications.visibility = View.VISIBLE
                }

                eNotificationType.FirstOfMonthReport -> {
                    bindingBase.txtLookMonthConsumptionDescription.text =
                        resources.getString(R.string.lookMonthConsumptionDescription).formatMe(viewModel.monthReport.value)
                    bindingBase.lytFirstMonthConsumptionNotification.visibility = View.VISIBLE
                }
                eNotificationType.NoRoomSensor -> bindingBase.lytNoRoomSensorNotification.visibility = View.VISIBLE
                eNotificationType.RemoteControlActive -> bindingBase.lytRemoteControlActive.visible(true)
                eNotificationType.RemoteControlPending -> bindingBase.lytRemoteControlPending.visible(true)
                eNotificationType.FireplaceActive -> bindingBase.lytFireplaceNotifications.visible(true)
                eNotificationType.ReducedControlCapability -> bindingBase.lytReducedControlCapability.visible(true)
                else -> throw IllegalArgumentException(notificationType.name)
            }
        }

        // INVISIBLE, not GONE, so the container keeps its space when no notification is shown; it
        // becomes visible if any notification ended up VISIBLE.
        bindingBase.lytNotificationsConteiner.visibility = View.INVISIBLE
        notificationViews.forEach {
            if(it.visibility == View.VISIBLE)
                bindingBase.lytNotificationsConteiner.visibility = View.VISIBLE
        }
    }

    /**
     * Time left until the next comfort period. Same day of year: 06:15 - 05:00 = 01:15. Otherwise
     * the time is counted through midnight: now 22:30 and comfort 06:15 give 24:00 - 22:30 + 06:15
     * = 07:45.
     */
    internal fun changeComfortTime(nextComfortTime: LocalDateTime) {

        val now = viewModel.plantLocalTime()
        val span = if(now.dayOfYear == nextComfortTime.dayOfYear)
            DateHelper.timeOfDay(nextComfortTime).subtract(DateHelper.timeOfDay(now))
        else
            TimeSpan(24,0,0)
                .subtract(DateHelper.timeOfDay(now)).add(DateHelper.timeOfDay(nextComfortTime))

        bindingBase.txtPreHeatingSubtitle.text = getString(R.string.pre_heating_notification_subtitle).formatMe(DateHelper.convertToString(span, "HH:mm"))
    }

    /**
     * Marks the view model active before pageSelected, so subclasses that override pageSelected
     * see the active state.
     */
    override fun activate() {
        viewModel.isActive.setValue(true)
        pageSelected()
    }

    override fun deactivate() {
        viewModel.isActive.setValue(false)
    }

    /**
     * Points for the tutorial overlay. SetZoneOff sits at x 0, three quarters down imgOff (top
     * 400, height 80 gives y 460). Knob is at x = half the view width minus state.maxRadAvailable.
     * KnobCircle is the view centre, and Fireplace is the button's bottom-left corner.
     */
    override fun pois(): MutableMap<ePoi, Coords> {
        val result : MutableMap<ePoi, Coords> = mutableMapOf()
        val img = view?.findViewById<ImageView>(R.id.imgOff)
        val arrayOfIntOff = intArrayOf(0,0)
        img?.getLocationOnScreen(arrayOfIntOff)

        val yOff = arrayOfIntOff[1] + ((img?.height ?: 0)*0.75).toInt()
        result[ePoi.SetZoneOff] = Coords(0, yOff)
        val xKnob = ((requireView().width/2)-state.maxRadAvailable).toInt()
        result[ePoi.Knob] = Coords(xKnob, 0)
        result[ePoi.KnobCircle] = Coords(requireView().width/2, requireView().height/2)

        val arrayOfIntFireplace = intArrayOf(0,0)
        bindingBase.lytFireplace.getLocationOnScreen(arrayOfIntFireplace)
        val yFireplace = arrayOfIntFireplace[1] + bindingBase.lytFireplace.height
        result[ePoi.Fireplace] = Coords(arrayOfIntFireplace[0], yFireplace)

        return result
    }

    override fun enterTutorialMode(){
        viewModel.enterTutorialMode()
    }

    override fun exitTutorialMode(){
        viewModel.exitTutorialMode()
    }

    /**
     * Heights are measured lazily; the status is always saved, but the height is applied only once
     * both measurements are non-zero and the view is VISIBLE. Otherwise only the stored status
     * changes, and viewTreeObserverGlobalLayout may apply it later.
     */
    fun changeViewGroupHeight(viewGroup : ViewGroup, notificationStatus : NotificationStatus) {
        if(fragmentHeight.toInt() == 0)
            fragmentHeight = bindingBase.lytMain.measuredHeight.toFloat()

        if(notificationHeight == 0)
            notificationHeight = bindingBase.lytEmptyNotification.measuredHeight
        notificationModeStatus[viewGroup.id] = notificationStatus
        if(notificationHeight != 0 && fragmentHeight.toInt() != 0 && viewGroup.visibility == View.VISIBLE) {
            val height = when (notificationStatus) {
                NotificationStatus.HalfExpanded -> (fragmentHeight / HALF_EXPANDED_FRACTION).toInt()
                NotificationStatus.Expanded -> fragmentHeight.toInt()
                else -> notificationHeight
            }

            // layoutParams is assigned back so the view picks up the new height; inner content
            // visibility is then matched to the status before the animated relayout.
            val layoutParam = viewGroup.layoutParams
            layoutParam.height = height
            viewGroup.layoutParams = layoutParam
            viewGroupHeightChanged(viewGroup.id, notificationStatus)
            bindingBase.lytMain.requestLayout()
            TransitionManager.beginDelayedTransition(bindingBase.lytMain, AutoTransition())
        }
    }

    /**
     * Each of the three sheet notifications shows more inner views as it grows: the subtitle from
     * half-expanded, the body, image and buttons only when expanded. The virtual-zone body stays
     * hidden in every state.
     */
    private fun viewGroupHeightChanged(id: Int, notificationStatus: NotificationStatus) {
        if(id == bindingBase.lytPreHeatingNotification.id) {
            when (notificationStatus){
                NotificationStatus.HalfExpanded -> {
                    bindingBase.txtOptimusStartNotificationSubtile.visibility = View.VISIBLE
                    bindingBase.txtPreHeatingBody.visibility = View.GONE
                    bindingBase.imgOptimumStartNotification.visibility = View.GONE
                    bindingBase.btnCheckTempProg.visibility = View.GONE
                }
                NotificationStatus.Expanded -> {
                    bindingBase.txtOptimusStartNotificationSubtile.visibility = View.VISIBLE
                    bindingBase.txtPreHeatingBody.visibility = View.VISIBLE
                    bindingBase.imgOptimumStartNotification.visibility = View.VISIBLE
                    bindingBase.btnCheckTempProg.visibility = View.VISIBLE
                }
                NotificationStatus.Collapsed -> {
                    bindingBase.txtOptimusStartNotificationSubtile.visibility = View.GONE
                    bindingBase.txtPreHeatingBody.visibility = View.GONE
                    bindingBase.imgOptimumStartNotification.visibility = View.GONE
                    bindingBase.btnCheckTempProg.visibility = View.GONE
                }
                else -> {}
            }
        }

        if(id == bindingBase.lytPressurePredictionNotification.id) {
            when (notificationStatus){
                NotificationStatus.HalfExpanded -> {
                    bindingBase.imgPressurePrediction.visibleOrGone(true)
                    bindingBase.txtPressurePredictionSubtile.visibleOrGone(true)
                    bindingBase.txtPressurePredictionBody.visibleOrGone(false)
                    bindingBase.lytPressurePoweredByAI.visibleOrGone(false)
                    bindingBase.btnPressurePredictionSelfService.visibleOrGone(false)
                    bindingBase.btnContactAssistance.visibleOrGone(false)
                }
                NotificationStatus.Expanded -> {
                    bindingBase.imgPressurePrediction.visibleOrGone(true)
                    bindingBase.txtPressurePredictionSubtile.visibleOrGone(true)
                    bindingBase.txtPressurePredictionBody.visibleOrGone(true)
                    bindingBase.lytPressurePoweredByAI.visibleOrGone(true)
                    bindingBase.btnPressurePredictionSelfService.visibleOrGone(true)
                    bindingBase.btnContactAssistance.visibleOrGone(true)
                }
                NotificationStatus.Collapsed -> {
                    bindingBase.imgPressurePrediction.visibleOrGone(false)
                    bindingBase.txtPressurePredictionSubtile.visibleOrGone(false)
                    bindingBase.txtPressurePredictionBody.visibleOrGone(false)
                    bindingBase.lytPressurePoweredByAI.visibleOrGone(false)
                    bindingBase.btnPressurePredictionSelfService.visibleOrGone(false)
                    bindingBase.btnContactAssistance.visibleOrGone(false)
                }
                else -> {}
            }
        }

        if(id == bindingBase.lytVirtZoneNoTempNotification.id) {
            when (notificationStatus){
                NotificationStatus.HalfExpanded -> {
                    bindingBase.txtVirtZoneNoTempNotificationSubtitle.visibility = View.VISIBLE
                    bindingBase.txtVirtZoneNoTempNotificationBody.visibility = View.GONE
                    bindingBase.imgVirtZoneNoTempNotification.visibility = View.GONE
                    bindingBase.btnVirtZoneNoTempLearnMore.visibility = View.GONE
                    bindingBase.btnVirtZoneNoTempDontShow.visibility = View.GONE
                }
                NotificationStatus.Expanded -> {
                    bindingBase.txtVirtZoneNoTempNotificationSubtitle.visibility = View.VISIBLE
                    bindingBase.txtVirtZoneNoTempNotificationBody.visibility = View.GONE
                    bindingBase.imgVirtZoneNoTempNotification.visibility = View.VISIBLE
                    bindingBase.btnVirtZoneNoTempLearnMore.visibility = View.VISIBLE
                    bindingBase.btnVirtZoneNoTempDontShow.visibility = View.VISIBLE
                }
                NotificationStatus.Collapsed -> {
                    bindingBase.txtVirtZoneNoTempNotificationSubtitle.visibility = View.GONE
                    bindingBase.txtVirtZoneNoTempNotificationBody.visibility =  View.GONE
                    bindingBase.imgVirtZoneNoTempNotification.visibility = View.GONE
                    bindingBase.btnVirtZoneNoTempLearnMore.visibility = View.GONE
                    bindingBase.btnVirtZoneNoTempDontShow.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    /**
     * A touch outside the notification container's visible area dismisses the active sheet. It
     * saves what was seen (comfort time, prediction timestamp, or the half-expanded flag for the
     * virtual zone) so manageNotification can choose the initial state next time, then collapses
     * the sheet.
     */
    private fun homeZoneFragmentTouchEvent(e: MotionEvent) {
        bottomSheetLytActive?.let {
            val rect = Rect()
            bindingBase.lytNotificationsConteiner.getGlobalVisibleRect(rect)
            if(!rect.contains(e.x.toInt(), e.y.toInt())) {
                val plantPreference = database.plantPreferenceRealm.get(appState.currentGatewayId)
                if(it.id == bindingBase.lytPreHeatingNotification.id) {
                    plantPreference?.lastPreHeating = viewModel.nextComfortTime.value
                    database.plantPreferenceRealm.addOrUpdate(plantPreference)
                }

                if(it.id == bindingBase.lytPressurePredictionNotification.id) {
                    if(appState.hasLowPressurePrediction != null) {
                        plantPreference?.lastPressurePrediction = appState.hasLowPressurePrediction?.timestamp
                        database.plantPreferenceRealm.addOrUpdate(plantPreference)
                    }
                }

                if(it.id == bindingBase.lytVirtZoneNoTempNotification.id) {
                    plantPreference?.virtZoneNoTempHalfExpanded = true
                    database.plantPreferenceRealm.addOrUpdate(plantPreference)
                }

                changeViewGroupHeight(bottomSheetLytActive!!, NotificationStatus.Collapsed)
            }
        }
    }

    /**
     * Runs once after the first layout, when measured heights exist, to apply the status that
     * changeViewGroupHeight may have stored before measurement.
     */
    private fun viewTreeObserverGlobalLayout(param : ViewTreeObserver.OnGlobalLayoutListener) {
        synchronized(viewTreeObserverLocker) {
            if (init)
                return

            init = true
            bindingBase.lytMain.viewTreeObserver.removeGlobalOnLayoutListener(param)
        }

        val activeLyt = bottomSheetLytActive
        // only the first visible notification is restored to its last height
        notificationViews
            .firstOrNull { vg -> (vg.visibility == View.VISIBLE) }
            ?.let { viewGroup ->
                if(viewGroup.id == activeLyt?.id)
                    changeViewGroupHeight(viewGroup, notificationModeStatus[viewGroup.id]!!)
            }
    }

    /**
     * Drag handling for the active sheet; it returns true to keep receiving the gesture, false
     * only when the collapsed height is still unmeasured.
     */
    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        bottomSheetLytActive?.let { it ->
            if(e == null)
                return true
            when(e.action) {
                MotionEvent.ACTION_MOVE -> {
                    if(fragmentHeight == 0f)
                        fragmentHeight = bindingBase.lytMain.measuredHeight.toFloat()

                    if(notificationHeight == 0)
                        notificationHeight = bindingBase.lytEmptyNotification.measuredHeight

                    if(notificationHeight == 0)
                        return false

                    // Height follows the finger from the bottom of the window. Example: window
                    // 2200 and rawY 1000 give 1200, capped by the fragment height and raised to at
                    // least the collapsed height.
                    val coords = (activity?.window?.decorView?.measuredHeight!! - e.rawY)
                    val height = min(fragmentHeight, coords).toInt()
                    val layoutParams = it.layoutParams

                    layoutParams.height = max(notificationHeight, height)
                    it.layoutParams = layoutParams
                    it.animate().setDuration(0).setInterpolator(AccelerateInterpolator()).start()
                }
                MotionEvent.ACTION_DOWN -> {
                    deltaY = e.rawY
                }
                // Settles the sheet by the height ratio alfa, with the half fraction 0.4. Dragging
                // down: between 0.3 and 0.8 half-expands, 0.3 or less collapses, 0.8 or more keeps
                // the stored status. Dragging up: between 0.2 and 0.6 half-expands, above 0.6
                // expands. Example: 1400 of 2000 = 0.7 expands on an upward drag.
                MotionEvent.ACTION_UP -> {
                    val isDragDown = ((e.rawY - deltaY) > 0)
                    val alfa = it.layoutParams.height/fragmentHeight
                    val halfAlfa = (fragmentHeight/HALF_EXPANDED_FRACTION)/fragmentHeight
                    if(isDragDown) {
                        if(alfa < 0.8f && alfa > halfAlfa-0.1f)
                            changeViewGroupHeight(it, NotificationStatus.HalfExpanded)
                        else
                        if(alfa < 0.8f && alfa <= (halfAlfa-0.1f))
                            changeViewGroupHeight(it, NotificationStatus.Collapsed)
                        else
                            changeViewGroupHeight(it, notificationModeStatus[it.id]!!)
                    } else {
                        if(alfa > 0.2f && alfa < (halfAlfa+0.2f))
                            changeViewGroupHeight(it, NotificationStatus.HalfExpanded)
                        else
                        if(alfa > 0.2f && alfa > (halfAlfa+0.2f))
                            changeViewGroupHeight(it, NotificationStatus.Expanded)
                        else
                            changeViewGroupHeight(it, notificationModeStatus[it.id]!!)
                    }
                }
            }
        }

        return true
    }
}
