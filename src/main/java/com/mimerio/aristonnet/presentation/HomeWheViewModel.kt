package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheStepItem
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
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel,
    IPercToTempStrategyContext {
    /**
     * Koin's by inject() resolves lazily, so a missing binding fails on first use rather than when
     * the view model is constructed.
     */
    private val whePlantService: IWhePlantService by inject()
    private val optFrService: IOptFrService by inject()

    /**
     * Must be assigned before any method touches it. There is no null fallback.
     */
    private lateinit var currentPlant: WhePlant

    private val textProvider: ITextProvider by inject()

    private lateinit var settings: List<WhePlantSetting>
    private lateinit var funcSteps: List<WheStepItem>
    /**
     * Sender is Unit, so listeners get only the Double in EventArgs and no source object.
     */
    private lateinit var mKnobEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Double>>

    //Observable properties
    private var userMessage = ObservableProperty<UserMessage?>(null)

    /**
     * Every lateinit observable below must be created before the view binds to it. Otherwise the
     * first read throws UninitializedPropertyAccessException. userMessage is the only one built at
     * construction.
     */
    private lateinit var hemSelfConEnabled: ObservableProperty<Boolean>
    private lateinit var hemPeakMgmtEnabled: ObservableProperty<Boolean>
    private lateinit var holidayState: ObservableProperty<eButtonState>
    private lateinit var isHolidayModeOn: ObservableProperty<Boolean>
    private lateinit var isBoostModeOn: ObservableProperty<Boolean>
    private lateinit var notBlockingError: ObservableProperty<BusError?>
    private lateinit var slpOperativeModeActive: ObservableProperty<eSlpOperativeMode>
    private lateinit var slpOperativeModeOptions: ObservableProperty<List<eSlpOperativeMode>>

    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }

    /**
     * One display state per mode button, kept apart from the matching isXxxOn flag, so a button
     * can be Disabled while its mode still reads as on.
     */
    enum class eButtonState {
        Invisible,

        Deactive,

        Disabled,

        Enabled
    }

    //Visibility of variable elements inside the "home" ui
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        /**
         * True only when both the left and the right label are visible, e.g. (true, false) gives
         * false.
         */
        fun getBar(): Boolean {
            return this.left && this.right
        }

        /**
         * True when at least one label is visible and false only when both are off, so it is never
         * false while getBar() is true.
         */
        fun getHidden(): Boolean {
            return this.left || this.right
        }
    }

    /**
     * Both commands are public lateinit. Anything binding to them before they are assigned fails
     * with the uninitialized-access exception.
     */
    lateinit var activationPendingNeverShowAgain: IMvvmCommand

    lateinit var reload: IMvvmCommand

    //the plant type shown in the ui
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType?>

    private val appSettings: IAppSettings by inject()
    private val calculatorFactory: IPercToTempCalculatorFactory by inject()

    private lateinit var knobEnabled: ObservableProperty<Boolean>
    private lateinit var knobCircleVisible: ObservableProperty<Boolean>
    private lateinit var unitLabel: ObservableProperty<String>
    private lateinit var showInfoLabels: ObservableProperty<InfoLabelsVisibility>
    private lateinit var knobHandlerEnabled: ObservableProperty<Boolean>
    private lateinit var knobPercentage: ObservableProperty<Double>
    private lateinit var knobValue: ObservableProperty<Int>
    private lateinit var isOn: ObservableProperty<Boolean>
    private lateinit var isAntilegionellaOn: ObservableProperty<Boolean>
    private lateinit var showKnobIcon: ObservableProperty<Boolean>
    private lateinit var heatRequest: ObservableProperty<Boolean>
    private lateinit var heatPreventing: ObservableProperty<Boolean>

    /**
     * Kept here because this class is the IPercToTempStrategyContext itself. Reading it before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var percToTempStrategy: IPercToTempStrategy

    /**
     * Public, unlike most state here, so it can be read and set from outside the class.
     */
    lateinit var showRejectedDemandResponse: ObservableProperty<Boolean>

    private lateinit var showers: ObservableProperty<ShowersInfo?>
    private lateinit var showersSetPoint: ObservableProperty<Int?>
    private lateinit var temperatureRange: ObservableProperty<Range<Double>>
    private lateinit var temperatureWater: ObservableProperty<Int?>
    private lateinit var temperatureSetPoint: ObservableProperty<Int>
    private lateinit var temperatureReachedIn: ObservableProperty<Int?>

    private lateinit var iMemoryState: ObservableProperty<eButtonState>
    /**
     * Nullable Boolean, so null is a third state that must not be read as false.
     */
    private lateinit var isIMemoryModeOn: ObservableProperty<Boolean?>
    private lateinit var manualState: ObservableProperty<eButtonState>
    private lateinit var isManualModeOn: ObservableProperty<Boolean>
    private lateinit var progState: ObservableProperty<eButtonState>
    private lateinit var smartOffState: ObservableProperty<eButtonState>
    private lateinit var isProgrammingOn: ObservableProperty<Boolean>
    /**
     * Same three-state rule as isIMemoryModeOn: null stays separate from false.
     */
    private lateinit var isAutomaticModeOn: ObservableProperty<Boolean?>
    private lateinit var isSmartOffOn: ObservableProperty<Boolean>
    private lateinit var ecoState: ObservableProperty<eButtonState>
    private lateinit var isEcoModeOn: ObservableProperty<Boolean>
    private lateinit var nightState: ObservableProperty<eButtonState>
    private lateinit var isNightModeOn: ObservableProperty<Boolean>
    private lateinit var autoPowerOffState: ObservableProperty<eButtonState>
    private lateinit var isAutoPowerOffOn: ObservableProperty<Boolean>
    private lateinit var autoPowerOffTime: ObservableProperty<Int?>
    private lateinit var powerState: ObservableProperty<eButtonState>
    /**
     * Public lateinit. Outside readers hit the same uninitialized-access exception if they read it
     * before it is assigned.
     */
    lateinit var isMultiPowerModeOn: ObservableProperty<Boolean>
    private lateinit var isPowerModeOn: ObservableProperty<Boolean>
    private lateinit var boostState: ObservableProperty<eButtonState>
    private lateinit var remoteControlEnabled: ObservableProperty<Boolean>
    private lateinit var remoteControlActive: ObservableProperty<Boolean>
    private lateinit var optStatus: ObservableProperty<eOptStatus>

    private lateinit var holidayUntil: ObservableProperty<LocalDateTime?>

    private lateinit var showFirstAccessDemandResponse: ObservableProperty<Boolean>
    /**
     * Bundles a Boolean with the eOptStatus so both reach observers in one change instead of two.
     */
    private lateinit var matrixDemandResponse: ObservableProperty<Pair<Boolean, eOptStatus>>
    private lateinit var showInPendingDemandResponse: ObservableProperty<Boolean>
    private lateinit var showCompleteCancellationDemandResponse: ObservableProperty<Boolean>
    private lateinit var hemTouEnabled: ObservableProperty<Boolean>
    private lateinit var hemTouState: ObservableProperty<eHemTouState>

    private lateinit var remainingTime: ObservableProperty<TimeSpan?>

    private lateinit var wheType: ObservableProperty<eWheType>
    private lateinit var wheModelType: ObservableProperty<eWheModel>

    /**
     * Held as Int rather than an enum or Boolean, so callers compare raw numeric values.
     */
    private lateinit var hemPeakMgmtAndSelfConsSupported: ObservableProperty<Int>
    private lateinit var hemPeakMgmtState: ObservableProperty<Int>
    private lateinit var hemSelfConsumptionState: ObservableProperty<Int>
    private lateinit var hemPeakMgmtKnob: ObservableProperty<Boolean>
    private lateinit var hemSelfConsumptionKnob: ObservableProperty<Boolean>
    private lateinit var hasBigMonoValue: ObservableProperty<Boolean>

    private lateinit var hasMultiPower: ObservableProperty<Boolean>
    private lateinit var multiPowerOption: ObservableProperty<Int>

    //program info
    private lateinit var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?>
    private lateinit var currentTimeProgSliceTemperature: ObservableProperty<Int?>
    private lateinit var isShowerProg: ObservableProperty<Boolean>

    private lateinit var comfortTemperature: ObservableProperty<Int>
    private lateinit var reducedTemperature: ObservableProperty<Int>
    private lateinit var isShowerPointProg: ObservableProperty<Boolean>

    //UI states as observable properties
    private lateinit var homeKnobHandlerState: ObservableProperty<KnobHandlerState>
    private lateinit var notificationType: ObservableProperty<eNotificationType>

}
