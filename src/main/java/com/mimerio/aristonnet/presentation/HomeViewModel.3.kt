package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeViewModel : VwModelBase(), KoinComponent, IHomeViewModel,
    IPercToTempStrategyContext {
    // region Kinds and enums

    enum class eProgramIconType {
        Off,
        On,
        WithDeroga,
        Smart,
        SmartWithDeroga
    }
    enum class eNotificationType {
        None,
        TurnOnProgram,
        Program,
        ProgramSmart,
        Deroga,
        Holiday,
        Error,
        Off,
        Summer,
        ZoneOff,
        FirstOfMonthReport,
        NoRoomSensor,
        RemoteControlActive,
        RemoteControlPending,
        FireplaceActive,
        ReducedControlCapability,
        PreHeating,
        PressurePrediction,
        VirtZoneNoTemp
    }

    // region Methods

    override fun doInitObservables() {
        // Built before fanFlameIcon, knobHandlerEnabled and stepButtonsVisible, which list it as a
        // dependency, so it must stay ahead of them.
        knobEnabled = ObservableProperty(true) { isKnobEnabled() }.dependsOn(isSummer, isOn, isHoliday, isZoneOff, anyBlockingError, isZoneFireplace, remoteControlActiveVisible, remoteControlPending).compute()
        fanFlameIcon = ObservableProperty(FanFlameIconEnum.None) { fanFlameIconMode() }.dependsOn(isFlameOn, isHeatingPumpOn, plantMode, hasBoiler, cascadeSys, hybridSys, knobEnabled).compute()
        zoneOffOrAnyBlockingError = ObservableProperty(false) { anyBlockingError.value || isZoneOff.value }.dependsOn(isZoneOff, anyBlockingError).compute()
        knobHandlerEnabled = ObservableProperty(false) { knobEnabled.value || bmsActive.value }.dependsOn(knobEnabled, bmsActive).compute()
        showZoneModeButtons = ObservableProperty(false) { isOn.value && !isHoliday.value && !isSummer.value && !bmsActive.value }.dependsOn(isOn, isHoliday, isSummer, bmsActive).compute()
        zoneOffComputed = ObservableProperty(false) { isOn.value && !isHoliday.value && isZoneOff.value }.dependsOn(isOn, isHoliday, isZoneOff).compute()
        // Null running or enabled flags count as false. When pre-heating is unsupported this is
        // always false, whatever the other flags hold.
        preHeatingNotification = ObservableProperty(false) { if(preHeatingSupported.value) { preHeatingRunning.value == true && preHeatingEnabled.value == true } else { false } }.dependsOn(preHeatingSupported, preHeatingEnabled, preHeatingRunning).compute()

        // Reads preHeatingNotification, so that observable must be created first.
        notificationType = ObservableProperty(eNotificationType.None) { notificationType() }.dependsOn(isOn, isHoliday, isSummer, isZoneOff, isZoneProgram, isZoneManual, isZoneDeroga, isZoneProgramSmart, isFirstOfMonthReport, notBlockingError, isZoneFireplace, bmsActive, remoteControlPending, remoteControlActiveVisible, preHeatingNotification, this.hasLowPressurePrediction, this.showVirtZoneBottomSheetNotification).compute()
        programIconType = ObservableProperty(eProgramIconType.Off) { programIconType() }.dependsOn(isOn, isZoneProgram, isZoneManual, isZoneDeroga, isZoneProgramSmart, isZoneFireplace).compute()
        // Hidden when the temperature is null or falls outside appSettings.outsideTempRange.
        outsideTemperatureVisible = ObservableProperty(true) { outsideTemperature.value?.let{ appSettings.outsideTempRange.contains(outsideTemperature.value!!)} ?: false }.dependsOn(outsideTemperature).compute()
        // Only the Invalid and Unavailable values hide the weather.
        weatherVisible = ObservableProperty(false) { !((this.weather.value == eWeather.Invalid) || (this.weather.value == eWeather.Unavailable)) }.dependsOn(weather).compute()
        isZoneFireplace.setVisible(ObservableProperty(true) { fireplaceVisible(this) }.dependsOn(isOn, isHoliday, operativeMode, isZoneOff, isSummer, anyBlockingError).compute())
        stepButtonsVisible = ObservableProperty(false) { homeKnobHandlerState.value == KnobHandlerState.Arrow && knobEnabled.value == true && !bmsActive.value }.dependsOn(homeKnobHandlerState, knobEnabled, bmsActive).compute()
        unitLabelComputed = ObservableProperty<String>("°C") { setLeftTextOnHomeKnobHandler() }.dependsOn(rangeTemp, unitLabel, stepButtonsVisible, bmsActive, homeKnobHandlerState).compute()
        // Shows the range upper bound, so 30.0 gives "30.0°" and a null range gives "0.0°". It is
        // empty while step buttons or BMS are shown.
        rangeTempLabelComputed = ObservableProperty<String>("30°") { if(!stepButtonsVisible.value && !bmsActive.value) ("${rangeTemp.value?.upperBound ?: 0.0}°")  else ""  }.dependsOn(rangeTemp, stepButtonsVisible, bmsActive).compute()

        // The argument is cast to Double, so any other type throws ClassCastException.
        setTempByPercentage = MvvmCommandT({ knobEnabled.value == true }, {point : Comparable<*>? -> setTempByPercentage(point as Double)}, { mutableListOf(knobEnabled.value, rangeTemp.value) } )
        setPercentageByTemp = MvvmCommandT({ knobEnabled.value == true }, {temp : Comparable<*>? -> setPercentageByTemp(temp as Double)}, { mutableListOf(knobEnabled.value, rangeTemp.value) } )

        // Uses a safe cast, so an argument that is not an IConfirmMessage arrives as null.
        setZoneOff = MvvmCommandT({ !isHoliday.value && isOn.value && !isZoneOff.value }, {message : Any? -> setZoneOff((message as? IConfirmMessage))}, { mutableListOf(isZoneOff.value,  isOn.value,  isHoliday.value) } )
        setZoneManual = MvvmCommandT({ !isHoliday.value && isOn.value && !isZoneManual.value }, {message : Any? -> setZoneManual((message as? IConfirmMessage))}, { mutableListOf(isZoneManual.value,  isOn.value,  isHoliday.value) } )
        // Still allowed while in program mode if the fireplace is active.
        setZoneProgram = MvvmCommandT({ !isHoliday.value && isOn.value && ((!isZoneProgram.value && !isZoneProgramSmart.value)||(isZoneFireplace.value))}, {message : Any? -> setZoneProgramMode((message as? IConfirmMessage))}, { mutableListOf(isZoneProgram.value, isOn.value, isHoliday.value) } )

        // A null span throws NullPointerException here instead of reaching setDeroga.
        setDeroga = MvvmCommandT({ true }, {span : TimeSpan? ->  setDeroga(span!!)})
        setFireplace = MvvmCommandT({ true }, {span : TimeSpan? -> setFireplace(span!!)} )
        deleteFireplace = MvvmCommand({ true }, {deleteFireplace()} )
        // Enabled only while the deroga notification is the one shown.
        deleteDeroga = MvvmCommandT({notificationType.value == eNotificationType.Deroga}, {deleteDeroga()} )
        // Enabled only while the holiday notification is the one shown.
        deleteHoliday = MvvmCommandT({notificationType.value == eNotificationType.Holiday}, { deleteHoliday()} )
        // The reload runs in viewModelScope, so the command returns before it finishes.
        reload = MvvmCommandT({ true }, {viewModelScope.launch { this@HomeViewModel.reload() } } )
        nextStep = MvvmCommandT({ true },  { nextStep() } , { mutableListOf<Any?>() })
        prevStep = MvvmCommandT({ true },  { prevStep() }, { mutableListOf<Any?>() } )
        // A null end date fails the cast and throws.
        setHoliday = MvvmCommandT({ true },{holidayEnd : LocalDateTime?->  setHoliday(holidayEnd as LocalDateTime)} )
    }
}
