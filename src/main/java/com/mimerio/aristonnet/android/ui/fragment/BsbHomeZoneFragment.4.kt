package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import org.koin.core.component.KoinComponent

class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(),
    HomeKnob.IHomeKnob,
    ITabContent, HomeKnobButton.IEventHandler, HomeKnobButton.ITextProvider,
    BsbHomeTurnZoneOn.IEventsHandler, KoinComponent, ITutorialSubject {
    private lateinit var mModel: BsbHomeViewModel
    private fun handleBtnEditProgramClick() {
        // The virtual-zone default name applies when the measured temperature is visible.
        val title =
            if (mModel.measuredTemp.isVisible.value) getString(R.string.defaultVirtualZoneName) else getString(
                R.string.defaultZoneName
            )

        // If no zone is stored for this gateway and zone number, an empty name is passed on.
        // Otherwise the stored name is used, falling back to the title.
        val zone = database.zoneRealm.get(appState.currentGatewayId, mModel.zoneNumber)
        TimeProgrammingActivity.startMeForZone(
            requireActivity(), mModel.zoneNumber, zone?.let { Zone.ZoneHelper.nameOrDefault(it, title) } ?: ""
        )
    }

    private fun handleBtnDeleteHolidayClick() {
        mModel.deleteHoliday.execute()
    }

    private fun handleAutoModeClick() {
        // Auto mode is saved only after the user confirms.
        messageBox.showConfirm(
            requireActivity(),
            getString(R.string.msgBsbZoneAutoConfirmDescription),
            { mModel.saveZoneAutoMode.execute() }
        )
    }

    private fun handleBtnNotificationTurnOnPlantClick() {
        val options = mutableListOf<OptionsBottomSheetItem>()
        // Only modes in allowedZoneModes become options, in the order Auto, Comfort, Reduced. If
        // none are allowed, the sheet still opens with an empty list.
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
        OptionsBottomSheet(getString(R.string.confirmTurnOnRoomHeating), options)
            .show(supportFragmentManager, "OptionsBottomSheet")
    }

    private fun handleBtnErrorDetailsClick() {
        // With no current non-blocking error, the click does nothing.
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
        // Every change is stored, whatever the movement type or whether buttons caused it.
        mModel.knobPercentage.value = percent;
    }
    override fun onStartTracking() {
        // Swiping is turned off while the knob is dragged, so the drag is not read as a swipe
        // gesture.
        swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        // Any exception from the end-of-drag handling is logged with its stack trace instead of
        // escaping the knob callback.
        try {
           onEndTrackingImpl()
        }
        catch (e: Exception){
            LoggerUtils.error(
                "BsbHomeZoneFragment", "Exception in onEndTracking: ${e.stackTraceToString()}"
            )
        }
    }

}
