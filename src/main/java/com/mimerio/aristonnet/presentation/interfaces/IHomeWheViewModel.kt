package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import com.mimerio.aristonnet.presentation.KnobHandlerState
import kotlinx.datetime.LocalDateTime

/**
 * State is exposed as ObservableProperty getters. The matching setters take a whole
 * ObservableProperty, so they replace the holder object itself rather than writing a value into
 * it.
 */
interface IHomeWheViewModel {
    /**
     * reload is suspend and needs a coroutine; refresh is a plain call and can be made from
     * non-suspending code.
     */
    suspend fun reload()
    fun refresh()

    /**
     * LocalDateTime carries no time zone, so any zone or offset handling is left to the caller.
     */
    fun localTime(): LocalDateTime

    fun getTemperatureReachedIn(): ObservableProperty<Int>
    fun getNotificationType(): ObservableProperty<HomeWheViewModel.eNotificationType>
    fun getNotBlockingError(): ObservableProperty<BusError>
    fun getEcoState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getPowerState(): ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * getReload hands out a command object, separate from the suspend reload above; setReload
     * swaps that command.
     */
    fun getReload(): IMvvmCommand
    fun getComfortTemperature(): ObservableProperty<Int>
    fun getReducedTemperature(): ObservableProperty<Int>
    fun getAutoPowerOffState(): ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * The knob keeps three separate values: a Double percentage, a Double range and an Int value.
     * None is derived here, so each must be set on its own.
     */
    fun getKnobPercentage(): ObservableProperty<Double>
    fun getTemperatureRange(): ObservableProperty<Range<Double>>
    fun getKnobValue(): ObservableProperty<Int>
    fun getKnobCircleVisible(): ObservableProperty<Boolean>
    fun getShowKnobIcon(): ObservableProperty<Boolean>
    fun getKnobEnabled(): ObservableProperty<Boolean>
    fun getKnobHandlerEnabled(): ObservableProperty<Boolean>
    fun getShowToUPopup(): ObservableProperty<Boolean>
    fun getShowInfoLabels(): ObservableProperty<HomeWheViewModel.InfoLabelsVisibility>
    fun getUnitLabel(): ObservableProperty<String>
    fun getShowers(): ObservableProperty<HomeWheViewModel.ShowersInfo>
    fun getHomeKnobHandlerState(): ObservableProperty<KnobHandlerState>

    fun getSlpOperativeModeActive(): ObservableProperty<eSlpOperativeMode>
    fun getSlpOperativeModeOptions(): ObservableProperty<List<eSlpOperativeMode>>
    /**
     * Unlike the observable options above, this is computed on each call and may return null, so
     * callers must handle a missing list.
     */
    fun getSlpOperativeModeFilterList(isProgramMode: Boolean): List<eSlpOperativeMode>?
    fun setSlpOperativeMode(opMode: eSlpOperativeMode)

    fun getTemperatureSetPoint(): ObservableProperty<Int>
    fun getTemperatureWater(): ObservableProperty<Int>

    fun getShowersSetPoint(): ObservableProperty<Int>

    fun isOn(): ObservableProperty<Boolean>
    fun isPowerModeOn(): ObservableProperty<Boolean>

    fun isProgrammingOn(): ObservableProperty<Boolean>
    fun isSmartOffOn(): ObservableProperty<Boolean>
    fun isNightModeOn(): ObservableProperty<Boolean>
    fun isEcoModeOn(): ObservableProperty<Boolean>
    fun isIMemoryModeOn(): ObservableProperty<Boolean>
    fun isAntilegionellaOn(): ObservableProperty<Boolean>
    fun isBoostModeOn(): ObservableProperty<Boolean>
    fun isAutomaticModeOn(): ObservableProperty<Boolean>
    fun isManualModeOn(): ObservableProperty<Boolean>
    fun isHolidayModeOn(): ObservableProperty<Boolean>
    fun isShowerPointProg(): ObservableProperty<Boolean>

    fun isShowerProg(): ObservableProperty<Boolean>
    fun isAutoPowerOffOn(): ObservableProperty<Boolean>
    fun isMultiPowerModeOn(): ObservableProperty<Boolean>

    fun getProgState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getSmartOffState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getHolidayState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getBoostState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getIMemoryState(): ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * The HEM states below are exposed as plain Ints, not enums. No range is fixed by this
     * interface.
     */
    fun getHemTouEnabled(): ObservableProperty<Boolean>
    fun getHemTouState(): ObservableProperty<eHemTouState>

    fun getHemSelfConEnabled(): ObservableProperty<Boolean>
    fun getHemSelfConsumptionState(): ObservableProperty<Int>

    fun getManualState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getNightState(): ObservableProperty<HomeWheViewModel.eButtonState>
    fun getShowCompleteCancellationDemandResponse(): ObservableProperty<Boolean>
    fun getOptStatus(): ObservableProperty<eOptStatus>
    fun getShowInPendingDemandResponse(): ObservableProperty<Boolean>
    fun getShowRejectedDemandResponse(): ObservableProperty<Boolean>
    fun getShowFirstAccessDemandResponse(): ObservableProperty<Boolean>
    fun getCurrentTimeProgSliceUntil(): ObservableProperty<LocalDateTime>

    fun getHolidayUntil(): ObservableProperty<LocalDateTime>

    fun getCurrentTimeProgSliceTemperature(): ObservableProperty<Int>
    fun getWheModelType(): ObservableProperty<eWheModel>
    fun getWheType(): ObservableProperty<eWheType>

    fun getRemoteControlEnabled(): ObservableProperty<Boolean>
    fun getRemoteControlActive(): ObservableProperty<Boolean>
    /**
     * Both parts share one Pair, so they are always read and replaced together as a single value.
     */
    fun getMatrixDemandResponse(): ObservableProperty<Pair<Boolean, eOptStatus>>
    fun getAutoPowerOffTime(): ObservableProperty<Int>
    fun getHasMultiPower(): ObservableProperty<Boolean>
    fun getHasBigMonoValue(): ObservableProperty<Boolean>
    fun getMultiPowerOption(): ObservableProperty<Int>
    fun getHemSelfConsumptionKnob(): ObservableProperty<Boolean>
    fun getHemPeakMgmtKnob(): ObservableProperty<Boolean>
    /**
     * This is an Int, not a Boolean, even though the name reads as a yes/no flag.
     */
    fun getHemPeakMgmtAndSelfConsSupported(): ObservableProperty<Int>
    fun getHemPeakMgmtEnabled(): ObservableProperty<Boolean>
    fun getHemPeakMgmtState(): ObservableProperty<Int>
    /**
     * Both the holder and the value inside may be null, so readers must check for a missing
     * TimeSpan.
     */
    fun getRemainingTime(): ObservableProperty<TimeSpan?>
    fun getHeatPreventing(): ObservableProperty<Boolean>
    fun getHeatRequest(): ObservableProperty<Boolean>
    /**
     * Paired with two setActivationPendingNeverShowAgain overloads: one replaces this command, the
     * other is a call with no arguments.
     */
    fun getActivationPendingNeverShowAgain(): IMvvmCommand

    /**
     * Names ending in OnOff take no target state; the ones ending only in On or Off name a single
     * direction.
     */
    fun turnOnOff()
    fun programOn()
    fun iMemoryOn()
    fun nightOn()
    fun ecoOn()
    fun manualOn()
    fun boostOnOff()
    fun powerOptionOnOff()
    fun ecoOff()
    /**
     * Unlike ecoOff, this returns the AsyncOperationBase, so a caller can keep hold of the
     * operation.
     */
    fun _ecoOff(): AsyncOperationBase
    fun holidayOff()
    fun turnPowerOff()
    fun smartOffOn()
    fun setSmartPowerOff()
    fun multiPowerOptionOnOff(multiPowerOption: Int)
    fun setTempByButtons(value: Int)
    /**
     * save has no default, so every caller must decide whether this percentage is applied with
     * saving.
     */
    fun setTempByPercentage(percentage: Double, save: Boolean)
    fun setAutoPowerOff(time: Int)
    /**
     * The Boolean? result gives three outcomes: true, false and null. The opt-in call on the next
     * line always returns a non-null Boolean.
     */
    suspend fun performOptOutFr(gatewayId: String): Boolean?
    suspend fun disableAndDeactiveOptInAsync(gatewayId: String): Boolean
    /**
     * These conversions are the only mapping from a temperature or shower count to the knob's
     * percentage offered here.
     */
    fun temperatureToPercentage(value: Double): Double
    fun showerToPercentage(value: Double): Double
    fun showKnobPopup()
    fun setPercentageByShowers(value: Double)
    fun setShowersByPercentage(percentage: Double, save: Boolean)
    fun setHolidayEndDate(holidayUntil: LocalDateTime)

    /**
     * Unlike setTempByButtons, which takes an Int value, this replaces the set-point holder
     * itself.
     */
    fun setTemperatureSetPoint(targetTemp: ObservableProperty<Int>)
    fun setShowersSetPoint(targetShowers: ObservableProperty<Int>)
    fun setShowers(showers: ObservableProperty<HomeWheViewModel.ShowersInfo>)

    fun setShowerProg(isShowerProg: ObservableProperty<Boolean>)
    fun setShowerPointProg(isShowerPoint: ObservableProperty<Boolean>)
    fun setAutoPowerOffTime(newTime: ObservableProperty<Int>)
    fun setAutoPowerOffOn(newState: ObservableProperty<Boolean>)
    fun setAutoPowerOffState(autoPowerStatus: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setAntilegionellaOn(antilegionellaOn: ObservableProperty<Boolean>)
    fun setNotificationType(notificationType: ObservableProperty<HomeWheViewModel.eNotificationType>)
    fun setNotBlockingError(notBlockingError: ObservableProperty<BusError>)
    fun setMultiPowerModeOn(multiPowerModeOn: ObservableProperty<Boolean>)
    fun setEcoModeOn(ecoModeOn: ObservableProperty<Boolean>)
    fun setEcoState(ecoState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setPowerModeOn(powerModeOn: ObservableProperty<Boolean>)
    fun setPowerState(powerState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setHeatPreventing(heatPreventing: ObservableProperty<Boolean>)
    fun setHeatRequest(heatRequesting: ObservableProperty<Boolean>)
    fun setOn(on: ObservableProperty<Boolean>)
    fun setProgrammingOn(programmingOn: ObservableProperty<Boolean>)
    fun setNightModeOn(nightModeOn: ObservableProperty<Boolean>)
    fun setIMemoryModeOn(iMemoryModeOn: ObservableProperty<Boolean>)
    fun setBoostModeOn(boostModeOn: ObservableProperty<Boolean>)
    fun setAutomaticModeOn(automaticModeOn: ObservableProperty<Boolean>)
    fun setManualModeOn(manualModeOn: ObservableProperty<Boolean>)
    fun setHolidayModeOn(holidayModeOn: ObservableProperty<Boolean>)
    fun setHolidayUntil(holidayUntil: ObservableProperty<LocalDateTime>)
    fun setHolidayState(holidayState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setBoostState(boostState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setIMemoryState(iMemoryState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setSmartOffOn(smartOffOn: ObservableProperty<Boolean>)
    fun setSmartOffState(smartOffState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setProgState(progState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setSlpOperativeModeOptions(options: ObservableProperty<List<eSlpOperativeMode>>)
    fun setSlpOperativeModeActive(opMode: ObservableProperty<eSlpOperativeMode>)
    fun setHemTouEnabled(hemTouEnabled: ObservableProperty<Boolean>)
    fun setHemTouState(hemTouState: ObservableProperty<eHemTouState>)
    fun setHemSelfConEnabled(hemSelfConEnabled: ObservableProperty<Boolean>)
    fun setHemSelfConsumptionState(hemSelfConsState: ObservableProperty<Int>)
    fun setHemPeakMgmtEnabled(hemPeakMgmtEnabled: ObservableProperty<Boolean>)
    fun setHemPeakMgmtState(hemPeakMgmtState: ObservableProperty<Int>)
    fun setManualState(manualState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setNightState(nightState: ObservableProperty<HomeWheViewModel.eButtonState>)
    fun setShowInPendingDemandResponse(showInPendingDemandResponse: ObservableProperty<Boolean>)
    fun setShowRejectedDemandResponse(showRejectedDemandResponse: ObservableProperty<Boolean>)
    fun setShowFirstAccessDemandResponse(showFirstAccessDemandResponse: ObservableProperty<Boolean>)
    fun setMatrixDemandResponse(matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>>)
    fun setMultiPowerOption(newValue: ObservableProperty<Int>)
    fun setHasMultiPower(hasMultiPower: ObservableProperty<Boolean>)
    fun setHasBigMonoValue(hasBigMonoValue: ObservableProperty<Boolean>)
    fun setComfortTemperature(comfortTemperature: ObservableProperty<Int>)
    fun setReducedTemperature(reducedTemperature: ObservableProperty<Int>)
    fun setTemperatureWater(temperatureWater: ObservableProperty<Int>)
    fun setTemperatureReachedIn(temperatureReachedIn: ObservableProperty<Int>)
    fun setKnobPercentage(percentage: ObservableProperty<Double>)
    fun setTemperatureRange(temperatureRange: ObservableProperty<Range<Double>>)
    fun setKnobValue(knobValue: ObservableProperty<Int>)
    fun setKnobCircleVisible(knobCircleVisible: ObservableProperty<Boolean>)
    fun setShowKnobIcon(showKnobIcon: ObservableProperty<Boolean>)
    fun setKnobEnabled(knobEnabled: ObservableProperty<Boolean>)
    fun setKnobHandlerEnabled(knobHandlerEnabled: ObservableProperty<Boolean>)
    fun setShowToUPopup(showToUPopup: ObservableProperty<Boolean>)
    fun setShowInfoLabels(showInfoLabels: ObservableProperty<HomeWheViewModel.InfoLabelsVisibility>)
    fun setUnitLabel(unitLabel: ObservableProperty<String>)
    fun setHomeKnobHandlerState(homeKnobHandlerState: ObservableProperty<KnobHandlerState>)
    fun setWheType(wheType: ObservableProperty<eWheType>)
    fun setWheModelType(wheModelType: ObservableProperty<eWheModel>)
    fun setCurrentTimeProgSliceUntil(currentTimeProgSliceUntil: ObservableProperty<LocalDateTime>)
    fun setCurrentTimeProgSliceTemperature(currentTimeProgSliceTemperature: ObservableProperty<Int>)
    fun setOptStatus(optStatus: ObservableProperty<eOptStatus>)
    fun setShowCompleteCancellationDemandResponse(buff: ObservableProperty<Boolean>)
    fun setRemoteControlEnabled(buff: ObservableProperty<Boolean>)
    fun setRemoteControlActive(buff: ObservableProperty<Boolean>)

    fun setRemainingTime(remainingTime: ObservableProperty<TimeSpan?>)
    fun setHemPeakMgmtKnob(hemPeakMgmtKnob: ObservableProperty<Boolean>)
    fun setHemSelfConsumptionKnob(hemSelfConsumptionKnob: ObservableProperty<Boolean>)
    fun setHemPeakMgmtAndSelfConsSupported(hemPeakMgmtAndSelfConsSupped: ObservableProperty<Int>)
    fun setActivationPendingNeverShowAgain(command: IMvvmCommand)
    /**
     * The no-argument overload acts directly. The overload above only replaces the command object.
     */
    fun setActivationPendingNeverShowAgain()
    fun setReload(command: IMvvmCommand)
}
