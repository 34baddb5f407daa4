/*
 * Collects the views of a home zone screen into one set of fields, taking them from whichever of
 * two generated layout bindings is passed in, so shared notification and weather code can use
 * either layout through the same names. Every field is resolved once, at construction, first from
 * the home binding and otherwise from the NRS binding. Notification widgets come from the nested
 * notifications binding, weather and fireplace widgets come from the nested weather binding, and a
 * few come from the outer layout itself. Construction throws when neither binding supplies a view.
 */
package com.mimerio.aristonnet.android.helper.binding

import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentBinding
import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentNotificationsBinding
import com.mimerio.aristonnet.android.databinding.HomeZoneNrsFragmentBinding

/**
 * At least one argument must be non-null. When both are given, every lookup takes the home binding
 * and the NRS one is never read.
 */
class HomeFragmentBaseBindingDesigner(
    bindingHome: HomeZoneFragmentBinding? = null,
    bindingNrs: HomeZoneNrsFragmentBinding? = null
) {
    /**
     * The Elvis chain yields null when both bindings are null, and the cast to the non-null type
     * then throws, so a missing binding fails here before any other field is built. It is declared
     * first because Kotlin runs property initializers in order and the fields below read it.
     */
    val binding = (bindingHome?.homeZoneFragmentNotifications ?: bindingNrs?.homeZoneFragmentNotifications) as HomeZoneFragmentNotificationsBinding

    /**
     * Taken from the outer layout rather than the notifications include. The !! throws if neither
     * binding was passed.
     */
    val lytMain = (bindingHome?.lytMain ?: bindingNrs?.lytMain)!!

    /**
     * This field and the others read straight from binding need no null check, because binding is
     * already non-null by this point.
     */
    val lytNotificationsConteiner = binding.lytNotificationsContainer
    val lytEmptyNotification = (bindingHome?.lytEmptyNotification ?: bindingNrs?.lytEmptyNotification)!!

    val lytDerogaNotifications = binding.lytDerogaNotifications
    val lytProgramNotifications = binding.lytProgramNotifications
    val lytHolidayNotifications = binding.lytHolidayNotifications
    /**
     * Unlike its neighbours, this container sits on the outer layout, so it is looked up through
     * both bindings, while the turn-on program notice below comes from the include.
     */
    val lytTurnOnNotifications = (bindingHome?.lytTurnOnNotifications ?: bindingNrs?.lytTurnOnNotifications)!!
    val lytTurnOnProgramNotifications = binding.lytTurnOnProgramNotifications
    val lytZoneOffNotifications = binding.lytZoneOffNotifications
    val lytErrorNotifications = binding.lytErrorNotifications
    val lytFirstMonthConsumptionNotification = binding.lytFirstMonthConsumptionNotification
    val lytNoRoomSensorNotification = binding.lytNoRoomSensorNotification
    val lytFireplaceNotifications = binding.lytFireplaceNotifications
    val lytRemoteControlActive = binding.lytRemoteControlActive
    val lytRemoteControlPending = binding.lytRemoteControlPending
    val lytReducedControlCapability = binding.lytReducedControlCapability
    val lytPreHeatingNotification = binding.lytPreHeatingNotifications
    val lytPressurePredictionNotification = binding.lytPressurePredictionNotifications
    val lytVirtZoneNoTempNotification = binding.lytVirtZoneNoTempNotification

    val txtActiveProgram = binding.txtActiveProgram
    val txtActiveProgramUntil = binding.txtActiveProgramUntil
    val txtErrorDescription = binding.txtErrorDescription
    val txtTurnOnPlantTitle = (bindingHome?.txtTurnOnPlantTitle ?: bindingNrs?.txtTurnOnPlantTitle)!!
    val txtTurnOnPlant = (bindingHome?.txtTurnOnPlant ?: bindingNrs?.txtTurnOnPlant)!!
    /**
     * Weather views are reached through the nested weather binding. The safe calls cover a null
     * top-level binding, and !! throws when neither path yields the view.
     */
    val txtOutsideTemperature = (
        bindingHome?.homeZoneFragmentWeather?.txtOutsideTemperature ?: bindingNrs?.homeZoneFragmentWeather?.txtOutsideTemperature
    )!!
    val txtOutsideTemperatureCaption = (
        bindingHome?.homeZoneFragmentWeather?.txtOutsideTemperatureCaption ?: bindingNrs?.homeZoneFragmentWeather?.txtOutsideTemperatureCaption
    )!!

    val txtLookMonthConsumptionDescription = binding.txtLookMonthConsumptionDescription
    val txtFireplaceUntil = binding.txtFireplaceUntil
    val txtAccessControlActiveDescription = binding.txtAccessControlActiveDescription
    val txtPreHeatingTitle = binding.txtPreHeatingTitle
    val txtPreHeatingSubtitle = binding.txtPreHeatingSubtitle
    /**
     * Points at the same view as txtOptimusStartNotificationSubtile further down, so text set
     * through either name lands on one widget.
     */
    val txtPreHeatingBody = binding.txtOptimusStartNotificationBody
    val txtPressurePredictionTitle = binding.txtPressurePredictionTitle
    val txtPressurePredictionSubtile = binding.txtPressurePredictionSubtile
    val txtVirtZoneNoTempNotificationTitle = binding.txtVirtZoneNoTempNotificationTitle
    val txtVirtZoneNoTempNotificationSubtitle = binding.txtVirtZoneNoTempNotificationSubtitle
    val txtVirtZoneNoTempNotificationBody = binding.txtVirtZoneNoTempNotificationBody

    val btnErrorDetails = binding.btnErrorDetails
    val btnNotificationTurnOnPlant = binding.btnNotificationTurnOnPlant
    val btnShowNoRoomSensorDisclaimer = binding.btnShowNoRoomSensorDisclaimer
    val btnViewRemoteControlRequest = binding.btnViewRemoteControlRequest
    val btnShowShowRemoteControlRequest = binding.btnShowShowRemoteControlRequest
    val btnReducedControlCapability = binding.btnReducedControlCapability
    val btnLookMonthConsumption = binding.btnLookMonthConsumption
    val btnPressurePredictionSelfService = binding.btnPressurePredictionSelfService
    val btnContactAssistance = binding.btnContactAssistance
    val btnVirtZoneNoTempLearnMore = binding.btnVirtZoneNoTempLearMore
    val btnVirtZoneNoTempDontShow = binding.btnVirtZoneNoTempDontShow

    val btnEditProgram = binding.btnEditProgram
    val btnActivateProgram = binding.btnActivateProgram

    val bottomSheetBarView = binding.bottomSheetBar
    val bottomPressurePredictionSheetBar = binding.bottomPressurePredictionSheetBar
    val virtZoneNoTempNotificationbottomSheetBar = binding.VirtZoneNoTempNotificationbottomSheetBar

    val imgWeather = (
        bindingHome?.homeZoneFragmentWeather?.imgWeather ?: bindingNrs?.homeZoneFragmentWeather?.imgWeather
    )!!
    val lytFireplace = (
        bindingHome?.homeZoneFragmentWeather?.lytFireplace ?: bindingNrs?.homeZoneFragmentWeather?.lytFireplace
    )!!
    /**
     * The fireplace text group lives in the notifications include, whereas the fireplace
     * container, state text and icon around it come from the weather binding.
     */
    val lytFireplaceTexts = binding.lytFireplaceTexts
    val txtFireplaceState = (
        bindingHome?.homeZoneFragmentWeather?.txtFireplaceState ?: bindingNrs?.homeZoneFragmentWeather?.txtFireplaceState
    )!!
    val imgFireplace = (
        bindingHome?.homeZoneFragmentWeather?.imgFireplace ?: bindingNrs?.homeZoneFragmentWeather?.imgFireplace
    )!!
    val txtPressurePredictionBody = binding.txtPressurePredictionBody

    val imgPressurePrediction = binding.imgPressurePrediction
    val lytPressurePoweredByAI = binding.lytPressurePoweredByAI
    val imgVirtZoneNoTempNotification = binding.imgVirtZoneNoTempNotification
    /**
     * Same widget as txtPreHeatingBody, so the two names cannot hold different text.
     */
    val txtOptimusStartNotificationSubtile = binding.txtOptimusStartNotificationBody
    val imgOptimumStartNotification = binding.imgOptimumStartNotification
    val btnCheckTempProg = binding.btnCheckTempProg
}
