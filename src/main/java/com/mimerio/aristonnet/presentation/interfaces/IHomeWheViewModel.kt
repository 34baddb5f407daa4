/*
 * Declares the contract for a home view model: state is exposed as ObservableProperty holders that
 * a view observes, and actions go through plain methods, suspend functions and IMvvmCommand
 * objects. Values flow from the holders to the view and come back through setters such as
 * setTempByButtons, setTempByPercentage and setShowersByPercentage, next to
 * temperatureToPercentage and showerToPercentage, which map a Double to a Double. reload()
 * suspends and needs a coroutine, while refresh() is a plain call. No required call order is
 * declared here; that is left to the implementing class.
 */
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
 * Each state member is a var of holder type, so assigning one swaps the holder object rather than
 * writing a value into it.
 */
interface IHomeWheViewModel {
    /**
     * reload can only be called from a coroutine or another suspend function; refresh returns Unit
     * and gives the caller no completion result.
     */
    suspend fun reload()
    fun refresh()

    /**
     * LocalDateTime carries no time zone, so the zone this value reflects is set by the
     * implementation.
     */
    fun localTime(): LocalDateTime

    /**
     * The Int is nullable, so readers must handle a missing value as well as a number.
     */
    var temperatureReachedIn: ObservableProperty<Int?>
    var notificationType: ObservableProperty<HomeWheViewModel.eNotificationType>
    var notBlockingError: ObservableProperty<BusError?>
    var ecoState: ObservableProperty<HomeWheViewModel.eButtonState>
    var powerState: ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * Kotlin lets this property share the name reload with the suspend function; property access
     * yields the command, call syntax runs the function.
     */
    var reload: IMvvmCommand
    var comfortTemperature: ObservableProperty<Int>
    var reducedTemperature: ObservableProperty<Int>
    var autoPowerOffState: ObservableProperty<HomeWheViewModel.eButtonState>
    var knobPercentage: ObservableProperty<Double>
    /**
     * The range is nullable and Double-typed while knobValue holds an Int, so readers must handle
     * both a missing range and the type difference.
     */
    var temperatureRange: ObservableProperty<Range<Double>?>
    var knobValue: ObservableProperty<Int>
    var knobCircleVisible: ObservableProperty<Boolean>
    var showKnobIcon: ObservableProperty<Boolean>
    var knobEnabled: ObservableProperty<Boolean>
    var knobHandlerEnabled: ObservableProperty<Boolean>
    var showToUPopup: ObservableProperty<Boolean>
    var showInfoLabels: ObservableProperty<HomeWheViewModel.InfoLabelsVisibility>
    var unitLabel: ObservableProperty<String>
    var showers: ObservableProperty<HomeWheViewModel.ShowersInfo>
    var homeKnobHandlerState: ObservableProperty<KnobHandlerState>

    var slpOperativeModeActive: ObservableProperty<eSlpOperativeMode?>
    var slpOperativeModeOptions: ObservableProperty<List<eSlpOperativeMode>>
    /**
     * Unlike slpOperativeModeOptions, which holds a non-null list, this result may be null, so
     * callers must check for null before iterating.
     */
    fun getSlpOperativeModeFilterList(isProgramMode: Boolean): List<eSlpOperativeMode>?
    fun setSlpOperativeMode(opMode: eSlpOperativeMode)

    /**
     * Unlike setTempByButtons, which takes an Int value, this setter replaces the set-point holder
     * itself.
     */
    var temperatureSetPoint: ObservableProperty<Int>
    var temperatureWater: ObservableProperty<Int>

    var showersSetPoint: ObservableProperty<Int>

    var isOn: ObservableProperty<Boolean>
    var isPowerModeOn: ObservableProperty<Boolean>

    var isProgrammingOn: ObservableProperty<Boolean>
    var isSmartOffOn: ObservableProperty<Boolean>
    var isNightModeOn: ObservableProperty<Boolean>
    var isEcoModeOn: ObservableProperty<Boolean>
    var isIMemoryModeOn: ObservableProperty<Boolean>
    var isAntilegionellaOn: ObservableProperty<Boolean>
    var isBoostModeOn: ObservableProperty<Boolean>
    var isAutomaticModeOn: ObservableProperty<Boolean>
    var isManualModeOn: ObservableProperty<Boolean>
    var isHolidayModeOn: ObservableProperty<Boolean>
    var isShowerPointProg: ObservableProperty<Boolean>

    var isShowerProg: ObservableProperty<Boolean>
    var isAutoPowerOffOn: ObservableProperty<Boolean>
    var isMultiPowerModeOn: ObservableProperty<Boolean>

    var progState: ObservableProperty<HomeWheViewModel.eButtonState>
    var smartOffState: ObservableProperty<HomeWheViewModel.eButtonState>
    var holidayState: ObservableProperty<HomeWheViewModel.eButtonState>
    var boostState: ObservableProperty<HomeWheViewModel.eButtonState>
    var iMemoryState: ObservableProperty<HomeWheViewModel.eButtonState>
    /**
     * The nullable Boolean gives three states: true, false and null.
     */
    var hemTouEnabled: ObservableProperty<Boolean?>
    var hemTouState: ObservableProperty<eHemTouState?>

    var hemSelfConEnabled: ObservableProperty<Boolean?>
    var hemSelfConsumptionState: ObservableProperty<Int?>

    var manualState: ObservableProperty<HomeWheViewModel.eButtonState>
    var nightState: ObservableProperty<HomeWheViewModel.eButtonState>
    var showCompleteCancellationDemandResponse: ObservableProperty<Boolean>
    var optStatus: ObservableProperty<eOptStatus>
    var showInPendingDemandResponse: ObservableProperty<Boolean>
    var showRejectedDemandResponse: ObservableProperty<Boolean>
    var showFirstAccessDemandResponse: ObservableProperty<Boolean>
    /**
     * Null here is a distinct state from any date, and readers must check for it before
     * formatting.
     */
    var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?>

    var holidayUntil: ObservableProperty<LocalDateTime?>

    var currentTimeProgSliceTemperature: ObservableProperty<Int>
    var wheModelType: ObservableProperty<eWheModel>
    var wheType: ObservableProperty<eWheType>

    var remoteControlEnabled: ObservableProperty<Boolean>
    var remoteControlActive: ObservableProperty<Boolean>
    /**
     * Null means no pair at all, which differs from a pair whose Boolean is false.
     */
    var matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>?>
    var autoPowerOffTime: ObservableProperty<Int?>
    var hasMultiPower: ObservableProperty<Boolean>
    var hasBigMonoValue: ObservableProperty<Boolean>
    var multiPowerOption: ObservableProperty<Int?>
    var hemSelfConsumptionKnob: ObservableProperty<Boolean>
    var hemPeakMgmtKnob: ObservableProperty<Boolean>
    var hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int?>
    var hemPeakMgmtEnabled: ObservableProperty<Boolean?>
    var hemPeakMgmtState: ObservableProperty<Int?>
    /**
     * TimeSpan is nullable, so a missing remaining time must be handled separately from a zero
     * span.
     */
    var remainingTime: ObservableProperty<TimeSpan?>
    var heatPreventing: ObservableProperty<Boolean>
    var heatRequest: ObservableProperty<Boolean>
    var activationPendingNeverShowAgain: IMvvmCommand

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
     * Unlike ecoOff, which returns Unit, this variant hands back the operation object or null, so
     * a caller can track the operation.
     */
    fun _ecoOff(): AsyncOperationBase?
    fun holidayOff()
    fun turnPowerOff()
    fun smartOffOn()
    fun setSmartPowerOff()
    /**
     * The Int parameter shares its name with the nullable multiPowerOption property, so inside an
     * implementation the bare name refers to the parameter.
     */
    fun multiPowerOptionOnOff(multiPowerOption: Int)
    fun setTempByButtons(value: Int)
    fun setTempByPercentage(percentage: Double, save: Boolean)
    fun setAutoPowerOff(time: Int)
    /**
     * The result has three outcomes, true, false or null, whereas disableAndDeactiveOptInAsync
     * always returns a non-null Boolean.
     */
    suspend fun performOptOutFr(gatewayId: String): Boolean?
    suspend fun disableAndDeactiveOptInAsync(gatewayId: String): Boolean
    fun temperatureToPercentage(value: Double): Double
    fun showerToPercentage(value: Double): Double
    fun showKnobPopup()
    fun setPercentageByShowers(value: Double)
    fun setShowersByPercentage(percentage: Double, save: Boolean)
    /**
     * The parameter is non-null while the holidayUntil holder allows null, so this setter cannot
     * clear the date.
     */
    fun setHolidayEndDate(holidayUntil: LocalDateTime)

    /**
     * The no-argument overload acts directly. The overload that the activationPendingNeverShowAgain
     * setter makes only replaces the command object.
     */
    fun setActivationPendingNeverShowAgain()
}
