package com.mimerio.aristonnet.presentation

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
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext {

    // Which side info labels are shown on the home screen
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        /**
         * True only when both side labels are shown. For example, left=true and right=false gives
         * false, the same as both false.
         */
        val bar: Boolean
            get() = left && right

        /**
         * Despite its name, this is true when at least one side label is shown. It is false only
         * when both left and right are false.
         */
        val hidden: Boolean
            get() = left || right
    }

    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled,
    }

    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe,
    }

    /**
     * Every state property here is lateinit. Reading one before it has been assigned throws
     * UninitializedPropertyAccessException, so each must be set before its first read.
     */
    override lateinit var isHolidayModeOn: ObservableProperty<Boolean>
    override lateinit var isBoostModeOn: ObservableProperty<Boolean>
    override lateinit var notBlockingError: ObservableProperty<BusError>
    override lateinit var slpOperativeModeActive: ObservableProperty<eSlpOperativeMode>
    override lateinit var slpOperativeModeOptions: ObservableProperty<List<eSlpOperativeMode>>
    override lateinit var boostState: ObservableProperty<eButtonState>
    override lateinit var powerState: ObservableProperty<eButtonState>
    override lateinit var isPowerModeOn: ObservableProperty<Boolean>
    override lateinit var isOn: ObservableProperty<Boolean>
    override lateinit var showers: ObservableProperty<ShowersInfo>
    override lateinit var showersSetPoint: ObservableProperty<Int>
    /**
     * The range bounds are Double, while the water temperature, setpoint and knob value are Int.
     * Comparisons against the range mix the two numeric types.
     */
    override lateinit var temperatureRange: ObservableProperty<Range<Double>>
    override lateinit var temperatureWater: ObservableProperty<Int>
    override lateinit var temperatureSetPoint: ObservableProperty<Int>
    override lateinit var temperatureReachedIn: ObservableProperty<Int>
    override lateinit var isIMemoryModeOn: ObservableProperty<Boolean>
    override lateinit var manualState: ObservableProperty<eButtonState>
    override lateinit var isManualModeOn: ObservableProperty<Boolean>
    override lateinit var progState: ObservableProperty<eButtonState>
    override lateinit var smartOffState: ObservableProperty<eButtonState>
    override lateinit var isProgrammingOn: ObservableProperty<Boolean>
    override lateinit var isAutomaticModeOn: ObservableProperty<Boolean>
    override lateinit var isSmartOffOn: ObservableProperty<Boolean>
    override lateinit var ecoState: ObservableProperty<eButtonState>
    override lateinit var isEcoModeOn: ObservableProperty<Boolean>
    override lateinit var nightState: ObservableProperty<eButtonState>
    override lateinit var isNightModeOn: ObservableProperty<Boolean>
    override lateinit var autoPowerOffState: ObservableProperty<eButtonState>
    override lateinit var isAutoPowerOffOn: ObservableProperty<Boolean>
    override lateinit var autoPowerOffTime: ObservableProperty<Int>
    override lateinit var remoteControlEnabled: ObservableProperty<Boolean>
    override lateinit var remoteControlActive: ObservableProperty<Boolean>
    override lateinit var showKnobIcon: ObservableProperty<Boolean>

    override lateinit var isAntilegionellaOn: ObservableProperty<Boolean>
    override lateinit var showToUPopup: ObservableProperty<Boolean>

    override lateinit var remainingTime: ObservableProperty<TimeSpan>
    override lateinit var optStatus: ObservableProperty<eOptStatus>
    override lateinit var showFirstAccessDemandResponse: ObservableProperty<Boolean>
    /**
     * The Boolean and the opt status travel together in one Pair, so observers get both from a
     * single update.
     */
    override lateinit var matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>>
    override lateinit var showInPendingDemandResponse: ObservableProperty<Boolean>
    override lateinit var showCompleteCancellationDemandResponse: ObservableProperty<Boolean>
    override lateinit var activationPendingNeverShowAgain: IMvvmCommand

    override lateinit var wheType: ObservableProperty<eWheType>
    override lateinit var wheModelType: ObservableProperty<eWheModel>
    override lateinit var hasBigMonoValue: ObservableProperty<Boolean>
    override lateinit var multiPowerOption: ObservableProperty<Int>


    // program
    override lateinit var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime>
    override lateinit var currentTimeProgSliceTemperature: ObservableProperty<Int>
    override lateinit var isShowerProg: ObservableProperty<Boolean>
    override lateinit var comfortTemperature: ObservableProperty<Int>
    override lateinit var reducedTemperature: ObservableProperty<Int>
    override lateinit var isShowerPointProg: ObservableProperty<Boolean>
    override lateinit var unitLabel: ObservableProperty<String>
    override lateinit var hemSelfConEnabled: ObservableProperty<Boolean>

    override lateinit var hemPeakMgmtEnabled: ObservableProperty<Boolean>

    override lateinit var holidayState: ObservableProperty<eButtonState>

    override lateinit var holidayUntil: ObservableProperty<LocalDateTime>

    override lateinit var iMemoryState: ObservableProperty<eButtonState>

    override lateinit var heatRequest: ObservableProperty<Boolean>

    override lateinit var heatPreventing: ObservableProperty<Boolean>

    override lateinit var hemTouEnabled: ObservableProperty<Boolean>

    override lateinit var hemTouState: ObservableProperty<eHemTouState>

    override lateinit var hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int>

    override lateinit var hemPeakMgmtState: ObservableProperty<Int>

    override lateinit var hemSelfConsumptionState: ObservableProperty<Int>

    override lateinit var hemPeakMgmtKnob: ObservableProperty<Boolean>

    override lateinit var hemSelfConsumptionKnob: ObservableProperty<Boolean>

    override lateinit var hasMultiPower: ObservableProperty<Boolean>

    override lateinit var homeKnobHandlerState: ObservableProperty<KnobHandlerState>

    override lateinit var knobEnabled: ObservableProperty<Boolean>

    override lateinit var knobCircleVisible: ObservableProperty<Boolean>

    /**
     * This strategy context always reports heating and never cooling. Percentage-to-temperature
     * conversions driven through it therefore always see heating mode.
     */
    override fun isCooling(): Boolean { return false }

    override fun isHeating(): Boolean { return true }

    override lateinit var showInfoLabels: ObservableProperty<InfoLabelsVisibility>
    override lateinit var knobHandlerEnabled: ObservableProperty<Boolean>
    /**
     * Percentage and value are separate observables, and nothing in this class keeps them in step.
     * Whoever sets one is responsible for setting the other.
     */
    override lateinit var knobPercentage: ObservableProperty<Double>
    override lateinit var knobValue: ObservableProperty<Int>
    /**
     * This property has no override, so no implemented interface declares it. It can be reached
     * only through a reference typed as HomeWheViewModel.
     */
    lateinit var whePlantType: ObservableProperty<eVelisPlantType>

    override lateinit var notificationType: ObservableProperty<eNotificationType>
    override lateinit var userMessage: ObservableProperty<UserMessage>

}
