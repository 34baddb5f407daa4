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

    val temperatureReachedIn: ObservableProperty<Int?>
    val notificationType: ObservableProperty<HomeWheViewModel.eNotificationType>
    val notBlockingError: ObservableProperty<BusError?>
    val ecoState: ObservableProperty<HomeWheViewModel.eButtonState>
    val powerState: ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * getReload hands out a command object, separate from the suspend reload above; setReload
     * swaps that command.
     */
    val reload: IMvvmCommand
    val comfortTemperature: ObservableProperty<Int>
    val reducedTemperature: ObservableProperty<Int>
    val autoPowerOffState: ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * The knob keeps three separate values: a Double percentage, a Double range and an Int value.
     * None is derived here, so each must be set on its own.
     */
    val knobPercentage: ObservableProperty<Double>
    val temperatureRange: ObservableProperty<Range<Double>?>
    val knobValue: ObservableProperty<Int>
    val knobCircleVisible: ObservableProperty<Boolean>
    val showKnobIcon: ObservableProperty<Boolean>
    val knobEnabled: ObservableProperty<Boolean>
    val knobHandlerEnabled: ObservableProperty<Boolean>
    val showToUPopup: ObservableProperty<Boolean>
    val showInfoLabels: ObservableProperty<HomeWheViewModel.InfoLabelsVisibility>
    val unitLabel: ObservableProperty<String>
    val showers: ObservableProperty<HomeWheViewModel.ShowersInfo>
    val homeKnobHandlerState: ObservableProperty<KnobHandlerState>

    val slpOperativeModeActive: ObservableProperty<eSlpOperativeMode?>
    val slpOperativeModeOptions: ObservableProperty<List<eSlpOperativeMode>>
    /**
     * Unlike the observable options above, this is computed on each call and may return null, so
     * callers must handle a missing list.
     */
    fun getSlpOperativeModeFilterList(isProgramMode: Boolean): List<eSlpOperativeMode>?
    fun setSlpOperativeMode(opMode: eSlpOperativeMode)

    val temperatureSetPoint: ObservableProperty<Int>
    val temperatureWater: ObservableProperty<Int>

    val showersSetPoint: ObservableProperty<Int>

    val isOn: ObservableProperty<Boolean>
    val isPowerModeOn: ObservableProperty<Boolean>

    val isProgrammingOn: ObservableProperty<Boolean>
    val isSmartOffOn: ObservableProperty<Boolean>
    val isNightModeOn: ObservableProperty<Boolean>
    val isEcoModeOn: ObservableProperty<Boolean>
    val isIMemoryModeOn: ObservableProperty<Boolean>
    val isAntilegionellaOn: ObservableProperty<Boolean>
    val isBoostModeOn: ObservableProperty<Boolean>
    val isAutomaticModeOn: ObservableProperty<Boolean>
    val isManualModeOn: ObservableProperty<Boolean>
    val isHolidayModeOn: ObservableProperty<Boolean>
    val isShowerPointProg: ObservableProperty<Boolean>

    val isShowerProg: ObservableProperty<Boolean>
    val isAutoPowerOffOn: ObservableProperty<Boolean>
    val isMultiPowerModeOn: ObservableProperty<Boolean>

    val progState: ObservableProperty<HomeWheViewModel.eButtonState>
    val smartOffState: ObservableProperty<HomeWheViewModel.eButtonState>
    val holidayState: ObservableProperty<HomeWheViewModel.eButtonState>
    val boostState: ObservableProperty<HomeWheViewModel.eButtonState>
    val iMemoryState: ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * The HEM states below are exposed as plain Ints, not enums. No range is fixed by this
     * interface.
     */
    val hemTouEnabled: ObservableProperty<Boolean?>
    val hemTouState: ObservableProperty<eHemTouState?>

    val hemSelfConEnabled: ObservableProperty<Boolean?>
    val hemSelfConsumptionState: ObservableProperty<Int?>

    val manualState: ObservableProperty<HomeWheViewModel.eButtonState>
    val nightState: ObservableProperty<HomeWheViewModel.eButtonState>
    val showCompleteCancellationDemandResponse: ObservableProperty<Boolean>
    val optStatus: ObservableProperty<eOptStatus>
    val showInPendingDemandResponse: ObservableProperty<Boolean>
    val showRejectedDemandResponse: ObservableProperty<Boolean>
    val showFirstAccessDemandResponse: ObservableProperty<Boolean>
    val currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?>

    val holidayUntil: ObservableProperty<LocalDateTime?>

    val currentTimeProgSliceTemperature: ObservableProperty<Int>
    val wheModelType: ObservableProperty<eWheModel>
    val wheType: ObservableProperty<eWheType>

    val remoteControlEnabled: ObservableProperty<Boolean>
    val remoteControlActive: ObservableProperty<Boolean>
    /**
     * Both parts share one Pair, so they are always read and replaced together as a single value.
     */
    val matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>?>
    val autoPowerOffTime: ObservableProperty<Int?>
    val hasMultiPower: ObservableProperty<Boolean>
    val hasBigMonoValue: ObservableProperty<Boolean>
    val multiPowerOption: ObservableProperty<Int?>
    val hemSelfConsumptionKnob: ObservableProperty<Boolean>
    val hemPeakMgmtKnob: ObservableProperty<Boolean>
    /**
     * This is an Int, not a Boolean, even though the name reads as a yes/no flag.
     */
    val hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int?>
    val hemPeakMgmtEnabled: ObservableProperty<Boolean?>
    val hemPeakMgmtState: ObservableProperty<Int?>
    /**
     * Both the holder and the value inside may be null, so readers must check for a missing
     * TimeSpan.
     */
    val remainingTime: ObservableProperty<TimeSpan>
    val heatPreventing: ObservableProperty<Boolean>
    val heatRequest: ObservableProperty<Boolean>
    /**
     * Paired with two setActivationPendingNeverShowAgain overloads: one replaces this command, the
     * other is a call with no arguments.
     */
    val activationPendingNeverShowAgain: IMvvmCommand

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
    fun _ecoOff(): AsyncOperationBase?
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


    /**
     * The no-argument overload acts directly. The overload above only replaces the command object.
     */
    fun setActivationPendingNeverShowAgain()
}
