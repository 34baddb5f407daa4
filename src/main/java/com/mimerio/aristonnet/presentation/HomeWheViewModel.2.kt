package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The class passes itself to PercToStrategyFactory as the IPercToTempStrategyContext. Each derived
 * flag is recomputed from the properties given to its dependsOn.
 */
class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel,
    IPercToTempStrategyContext {

    private val whePlantService: IWhePlantRepository by inject()
    private val optFrService: IOptFrRepository by inject()

    override var hemSelfConEnabled = ObservableProperty(false)

    override var hemPeakMgmtEnabled = ObservableProperty(false)

    //HOLIDAY PARAMETERS
    override var holidayState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isHolidayModeOn = ObservableProperty(false) { holidayState.value == eButtonState.Enabled }
        .dependsOn(holidayState)
        .compute()

    override var isBoostModeOn = ObservableProperty(false)
    override var notBlockingError = ObservableProperty<BusError?>(null)

    /** current slpOperativeMode */
    override var slpOperativeModeActive = ObservableProperty<eSlpOperativeMode?>(null)

    /** slpOperativeModes available */
    override var slpOperativeModeOptions =
        ObservableProperty<List<eSlpOperativeMode>>(emptyList())

    /**
     * Starts at the local time when the view model is created, not null.
     */
    override var holidayUntil = ObservableProperty<LocalDateTime?>(localTime())

    override var boostState = ObservableProperty(eButtonState.Enabled)

    // POWER button state
    override var powerState = ObservableProperty(eButtonState.Invisible)

    /** eButtonState value */
    override var isPowerModeOn = ObservableProperty(false) { powerState.value == eButtonState.Enabled }
        .dependsOn(powerState)
        .compute()

    override var isOn = ObservableProperty(true)

    override var showers = ObservableProperty(ShowersInfo())

    override var showersSetPoint = ObservableProperty(-1)

    override var temperatureRange = ObservableProperty<Range<Double>?>(null)

    override var temperatureWater = ObservableProperty(0)

    override var temperatureSetPoint = ObservableProperty(0)

    override var temperatureReachedIn = ObservableProperty(0)

    override var iMemoryState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isIMemoryModeOn = ObservableProperty(false) { iMemoryState.value == eButtonState.Enabled }
        .dependsOn(iMemoryState)
        .compute()

    override var manualState = ObservableProperty(eButtonState.Enabled)

    /** eButtonState value */
    override var isManualModeOn = ObservableProperty(true) { manualState.value == eButtonState.Enabled }
        .dependsOn(manualState)
        .compute()

    override var progState = ObservableProperty(eButtonState.Deactive)
    override var smartOffState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isProgrammingOn = ObservableProperty(false) { progState.value == eButtonState.Enabled }
        .dependsOn(progState)
        .compute()

    /** Manual mode on a Gswh model */
    override var isAutomaticModeOn = ObservableProperty(false) {
            // Stays false unless manual mode is Enabled. Otherwise it is true only when the plant
            // stored for the current gateway is a Gswh model, and false when no plant is stored.
            // It recomputes only when manualState changes, so a later change to the stored plant
            // is not picked up on its own.
            if (manualState.value != eButtonState.Enabled) return@ObservableProperty false

            // The plant is looked up by the current gateway id each time this value is computed.
            val plant: WhePlant? = database.whePlantRealm.get(appState.currentGatewayId)
            plant?.wheModelType == eWheModel.Gswh
        }
        .dependsOn(manualState)
        .compute()

    /** eButtonState value */
    override var isSmartOffOn = ObservableProperty(false) { smartOffState.value == eButtonState.Enabled }
        .dependsOn(smartOffState)
        .compute()

    override var ecoState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isEcoModeOn = ObservableProperty(false) { ecoState.value == eButtonState.Enabled }
        .dependsOn(ecoState)
        .compute()

    override var nightState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isNightModeOn = ObservableProperty(false) { nightState.value == eButtonState.Enabled }
        .dependsOn(nightState)
        .compute()

    override var autoPowerOffState = ObservableProperty(eButtonState.Deactive)

    /** eButtonState value */
    override var isAutoPowerOffOn = ObservableProperty(false) { autoPowerOffState.value == eButtonState.Enabled }
        .dependsOn(autoPowerOffState)
        .compute()

    override var autoPowerOffTime = ObservableProperty(-1)

    override var remoteControlEnabled = ObservableProperty(false)

    override var remoteControlActive = ObservableProperty(false)

    override var heatRequest = ObservableProperty(false)

    /**
     * It shows the icon on the knob behalf of thermometer and antilegionella icon
     */
    override var showKnobIcon = ObservableProperty(true)

    override var isAntilegionellaOn = ObservableProperty(false)

    /**
     * 'heat_preventing' value
     */
    override var heatPreventing = ObservableProperty(false)

    /**
     * grayed or not the status popup in home
     */
    override var showToUPopup = ObservableProperty(false)

    override var remainingTime = ObservableProperty(TimeSpan.Zero)
    override var optStatus = ObservableProperty(eOptStatus.NotSmartPlug)
    override var showFirstAccessDemandResponse = ObservableProperty(false)
    override var matrixDemandResponse = ObservableProperty<Pair<Boolean, eOptStatus>?>(null)
    /**
     * Recomputed from computeNeverShowAgain() each time matrixDemandResponse changes.
     */
    override var showInPendingDemandResponse = ObservableProperty(false) {
            computeNeverShowAgain()
        }
        .dependsOn(matrixDemandResponse)
        .compute()
    override var showCompleteCancellationDemandResponse = ObservableProperty(false) {
            computeCompleteCancellationNeverShowAgain()
        }
        .dependsOn(matrixDemandResponse)
        .compute()

    override var hemTouEnabled = ObservableProperty(false)
    override var hemTouState = ObservableProperty<eHemTouState?>(null)

    /**
     * Field to distinguish between 2 wheels: Lux and Velis.
     */
    override var wheType = ObservableProperty(eWheType.Velis)
    override var wheModelType = ObservableProperty(eWheModel.None)

    /**
     * Starts at -1, which both knob checks treat as unsupported because only 1 or 2 enable them.
     */
    override var hemPeakMgmtAndSelfConsSupported = ObservableProperty(-1)

    override var hemPeakMgmtState = ObservableProperty(-1)

    override var hemSelfConsumptionState = ObservableProperty(-1)

    override var hemPeakMgmtKnob: ObservableProperty<Boolean> =
        ObservableProperty(false) {
                // The knob is true only when peak management is enabled, its state is 1 or 2, and
                // support is 1 or 2. The -1 defaults keep it false until real values arrive.
                val peakMgmtState = hemPeakMgmtState.value
                val selfConsumption = hemPeakMgmtAndSelfConsSupported.value
                (hemPeakMgmtEnabled.value == true &&
                        (peakMgmtState == 1 || peakMgmtState == 2) &&
                        (selfConsumption == 1 || selfConsumption == 2))
            }
            .dependsOn(hemPeakMgmtEnabled, hemPeakMgmtState, hemPeakMgmtAndSelfConsSupported)
            .compute()

    override var hemSelfConsumptionKnob: ObservableProperty<Boolean> =
        ObservableProperty(false) {
                // Same rule as the peak-management knob: enabled, state 1 or 2, and support 1 or
                // 2. The -1 defaults keep it false.
                val selfConsumptionState = hemSelfConsumptionState.value
                val selfConsumption = hemPeakMgmtAndSelfConsSupported.value
                (hemSelfConEnabled.value == true &&
                        (selfConsumptionState == 1 || selfConsumptionState == 2) &&
                        (selfConsumption == 1 || selfConsumption == 2))
            }
            .dependsOn(hemSelfConEnabled, hemSelfConsumptionState, hemPeakMgmtAndSelfConsSupported)
            .compute()

    override var hasBigMonoValue = ObservableProperty(false)

    override var hasMultiPower = ObservableProperty(false)

    override var multiPowerOption = ObservableProperty(-1)

    // PROGRAMMING NEW PARAMETERS
    override var currentTimeProgSliceUntil = ObservableProperty<LocalDateTime?>(null)

    override var currentTimeProgSliceTemperature = ObservableProperty(0)

    override var isShowerProg = ObservableProperty(false)

    override var comfortTemperature = ObservableProperty(40)

    override var reducedTemperature = ObservableProperty(40)

    override var isShowerPointProg = ObservableProperty(false)

    /**
     * it shows knob as Arrow,
     * hand, or Shower or iMemory
     */
    override var homeKnobHandlerState =
        ObservableProperty(KnobHandlerState.Arrow)

    /**
     * it shows if events are managed from click or movements in the knob
     */
    override var knobEnabled = ObservableProperty(true)

    override var knobCircleVisible = ObservableProperty(true)

    override var unitLabel = ObservableProperty("°C")

    override var showInfoLabels = ObservableProperty(InfoLabelsVisibility(true, true))

    /**
     * property to manage logic
     *  to move the boiler
     */
    override var knobHandlerEnabled = ObservableProperty(true)

    override var knobPercentage = ObservableProperty(1.0)

    /**
     * the knob value: before to be converted in any min/max value
     */
    override var knobValue = ObservableProperty(1)

    override var whePlantType = ObservableProperty(eVelisPlantType.Med)

    /** It notifies a change of something having an impact on the know numbers and icons */
    override var notificationType = ObservableProperty<eNotificationType>(eNotificationType.None) {
        // Recomputed whenever any property listed below changes. A new input read by
        // notificationType() must be added to this list, or the knob numbers and icons will not
        // refresh when it changes.
        notificationType()
    }.dependsOn(
        isOn,
        isAntilegionellaOn,
        isBoostModeOn,
        isHolidayModeOn,
        isPowerModeOn,
        isProgrammingOn,
        isEcoModeOn,
        isNightModeOn,
        isIMemoryModeOn,
        notBlockingError,
        isAutoPowerOffOn,
        isManualModeOn,
        slpOperativeModeActive,
        autoPowerOffTime,
        optStatus,
        matrixDemandResponse,
        hemTouState, hemTouEnabled,
        hemPeakMgmtAndSelfConsSupported, hemPeakMgmtState, hemPeakMgmtEnabled, hemSelfConEnabled, hemSelfConsumptionState,
        hasBigMonoValue,
        currentTimeProgSliceUntil,
        multiPowerOption,
        isSmartOffOn,
        isAutomaticModeOn
    ).compute()

    private val appSettings: AppSettings.IAppSettings by inject()

    private val calculatorFactory: Calculators.CalculatorFactory by inject()

    private val textProvider: ITextProvider by inject()

    private var settings: List<AppSettingsEntry> = emptyList()
    private var funcSteps: List<eFuncStep> = emptyList()
    private lateinit var percToTempStrategy: IPercToTempStrategy
    private val mKnobEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Double>> = RepeatedEventSuppressor(500)

    /**
     * The compute block always returns null.
     */
    override var userMessage = ObservableProperty<String?>(null) { null }

    /**
     * Initialize
     */
    init {
        // Wire up the knob, the commands and the derived flags only when a gateway is selected
        if (appState.takeSnapshot().currentGatewayId.isNotEmpty()) {
            // Without a selected gateway, showers keeps the plain ShowersInfo() from its
            // declaration instead of ShowersInfo.default().
            showers.value = ShowersInfo.default()

            // percToTempStrategy is lateinit and is assigned only here. Reading it when no gateway
            // was selected at construction throws UninitializedPropertyAccessException.
            percToTempStrategy = PercToStrategyFactory.create(this)
            // Knob events pass through the suppressor first. Only the events it lets survive reach
            // handleKnobEventSuppressorSurvived.
            mKnobEventSuppressor.addSurvivedEventHandler {
                handleKnobEventSuppressorSurvived(it.event)
            };

            // The command returns as soon as the coroutine is launched, and reloadAsync runs later
            // in viewModelScope. canExecute is always true, so repeated calls can start
            // overlapping reloads.
            reload = MvvmCommand<Boolean?, Unit>(
                block = {
                    viewModelScope.launch {
                        reloadAsync(reloadMode.homePage);
                    }
                },
                canExecute = {
                    true
                }
            );

            // Always executable. The block calls setActivationPendingNeverShowAgain directly,
            // without a coroutine.
            activationPendingNeverShowAgain = MvvmCommand<Boolean?, Unit>(block = {
                setActivationPendingNeverShowAgain()
            }, canExecute = {
                true
            });

            // BOILER ON DEPENDS ON POWER STATE
            isPowerModeOn = ObservableProperty(false) { powerState.value == eButtonState.Enabled }
                .dependsOn(powerState)
                .compute();

            // MULTIPOWER ON DEPENDS ON MULTIPOWER OPTION
            isMultiPowerModeOn = ObservableProperty(false) {
                    // True only for the Single or Double option. The -1 default and any other
                    // value give false.
                    multiPowerOption.value == eMultiPowerOption.Single.value ||
                            multiPowerOption.value == eMultiPowerOption.Double.value
                }
                .dependsOn(multiPowerOption)
                .compute();

            // When a gateway is selected, this replaces the instance built at declaration.
            // Anything that keeps a reference to the property must take it after construction.
            showInPendingDemandResponse = ObservableProperty(false) { computeNeverShowAgain() }
                .dependsOn(matrixDemandResponse)
                .compute();

            // Like showInPendingDemandResponse, this replaces the declaration's instance and
            // recomputes from matrixDemandResponse.
            showCompleteCancellationDemandResponse = ObservableProperty(false) { computeCompleteCancellationNeverShowAgain() }
                .dependsOn(matrixDemandResponse)
                .compute();
        }
    }
}
