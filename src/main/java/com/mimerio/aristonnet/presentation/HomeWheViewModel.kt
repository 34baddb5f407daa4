/*
 * Drives the home screen of a water-heater plant. It reads the stored plant, plant data, settings,
 * time programmes and remote-control records for the current gateway and turns them into
 * observable properties for the mode buttons, the knob, the info labels and one prioritised
 * notification. refresh() is the hub: it reloads the plant, the settings and the programme slice,
 * then hands off on wheType to one of four per-family routines, each of which sets button states
 * and ends by positioning the knob. User actions build async operations and pass them to
 * executeOperation, which arranges a refresh after them; knob and setpoint changes first go
 * through a repeated-event suppressor, and the survivors reach handleKnobEventSuppressorSurvived.
 * Derived flags such as isManualModeOn follow their eButtonState source, and notificationType
 * recomputes whenever any property in its dependency list changes.
 */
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
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import kotlinx.coroutines.launch
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantPreference
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.whe.MedTurnPowerOptionOffAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantState
import com.mimerio.aristonnet.data.local.models.eWheMarketDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.operations.TurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.ReloadHomeVelisDataAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnOffAsyncOperation
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.whe.MedAutomaticModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetBoostModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedSmartPowerOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnEcoOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnMultiPowerOptionOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnMultiPowerOptionOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnPowerOptionOnAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetBoostPermanentModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetBoostTemporaryModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetGreenModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetImemoryModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetProgModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetSlpDhwIMemoryAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetManualModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetProgramModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOffBoostAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpTurnOnBoostAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnEcoOnAsyncOperation
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheMedPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.operations.whe.MedAutoPowerOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.MedTurnEcoOffAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetNightModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetOperativeModeAsyncOperation
import com.mimerio.aristonnet.operations.whe.TurnEcoOffAsyncOperation
import kotlin.math.absoluteValue
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eBigMonoDemandResponseStatus
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.whe.MedSetRequestedTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetRequestedBoostTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.SeSetRequestedTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetRequestedShowersAsyncOperation
import com.mimerio.aristonnet.operations.whe.SlpSetTemperaturesAsyncOperation
import kotlinx.coroutines.delay
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import kotlinx.coroutines.runBlocking

/**
 * The view model is also the IPercToTempStrategyContext: init passes `this` to
 * PercToStrategyFactory.create, and every toPerc/toTemp call hands `this` back, so the strategy
 * reads the range and plant state from here.
 */
class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel,
    IPercToTempStrategyContext {
    /**
     * Koin inject delegate, resolved on first access. It is used for disabling remote control and
     * for the isRemoteControlSupported check inside notificationType().
     */
    private val whePlantService: IWhePlantService by inject()
    /**
     * Used only by performOptOutFr to send the opt-out request.
     */
    private val optFrService: IOptFrProxy by inject()

    /**
     * Null until a plant is stored for the current gateway.
     */
    private var currentPlant: WhePlant? = null

    /**
     * Source of the texts for every userMessage popup raised from button and knob handlers.
     */
    private val textProvider: IWheHomeTextProvider by inject()

    /**
     * Assigned on every refresh() before the per-family routine runs. refreshSuperEfficientPlant
     * and refreshMedPlant read setpoint limits from it, so those routines must only be reached
     * through refresh().
     */
    private lateinit var settings: List<WhePlantSetting>
    /**
     * Loaded once, on the first refresh() that finds it empty. The Super Efficient and Med
     * routines take the showers maximum from the y of its last item, and last() throws
     * NoSuchElementException when the list is empty.
     */
    private var funcSteps: List<WheStepItem> = emptyList()
    /**
     * Setpoint changes from the knob and the buttons are reported here. Only events that the
     * suppressor lets through reach handleKnobEventSuppressorSurvived, through the handler that
     * init registers.
     */
    private val mKnobEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<Double>> = RepeatedEventSuppressor(500)

    //Observable properties

    override var hemSelfConEnabled = ObservableProperty<Boolean?>(false)
    /**
     * Feeds hemPeakMgmtKnob and the Peak check in notificationType(); Med and Split Long Pipe
     * refreshes copy it from their plant data.
     */
    override var hemPeakMgmtEnabled = ObservableProperty<Boolean?>(false)
    //HOLIDAY PARAMETERS
    override var holidayState = ObservableProperty(eButtonState.Deactive)
    /** eButtonState value */
    override var isHolidayModeOn = ObservableProperty(false) { holidayState.value == eButtonState.Enabled }
        .dependsOn(holidayState)
        .compute()
    /**
     * Set by the Super Efficient, Med and Split Long Pipe refreshes from their boost state. The
     * Showers refresh never writes it.
     */
    override var isBoostModeOn = ObservableProperty(false)
    /**
     * refresh() sets it to the first bus error of the plant's gateway that is non-blocking and has
     * showWarning. It is null when there is none. Any non-null value makes notificationType()
     * return Error before every other check.
     */
    override var notBlockingError = ObservableProperty<BusError?>(null)
    /** current slpOperativeMode */
    override var slpOperativeModeActive = ObservableProperty<eSlpOperativeMode?>(null)
    /** slpOperativeModes available */
    override var slpOperativeModeOptions =
        ObservableProperty<List<eSlpOperativeMode>>(emptyList())

    /**
     * UI family chosen by refresh(). Several wheType values (Med, Andris, PowerRussis, VelisThree,
     * VelisThreeUcraina) all map to Med.
     */
    enum class eVelisPlantType {
        Showers,
        SuperEfficient,
        Med,
        SplitLongPipe
    }

    /**
     * Button states. btnEnabled maps a condition only to Enabled or Disabled. The on-handlers
     * (iMemoryOn, manualOn, programOn, ecoOn, nightOn, smartOffOn) return early when their button
     * is already Enabled or Invisible, while boostOnOff and powerOptionOnOff return early on
     * Deactive or Invisible.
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
         * True when at least one of left and right is true. For example (true, false) gives true
         * and (false, false) gives false.
         */
        val hidden
            get() = this.left || this.right

        /**
         * True only when both flags are true. For example (true, false) gives false.
         */
        val bar
            get() = this.left && this.right
    }

    /**
     * Assigned only in init, and only when a gateway is selected at construction. Otherwise it
     * stays uninitialised and reading it throws UninitializedPropertyAccessException.
     */
    override lateinit var activationPendingNeverShowAgain: IMvvmCommand

    // region - commands
    override lateinit var reload: IMvvmCommand

    //the plant type shown in the ui
    var whePlantType = ObservableProperty(eVelisPlantType.Med)

    /**
     * Used for the brand (Htp-specific branches) and for the night check in isNight().
     */
    private val appSettings: IAppSettings by inject()
    /**
     * Creates a per-gateway calculator that converts a temperature setpoint into a number of
     * showers for the Super Efficient and Med routines.
     */
    private val calculatorFactory: IWheCalculatorFactory by inject()

    /**
     * it shows if events are managed from click or movements in the knob
     */
    override var knobEnabled = ObservableProperty(true)
    /**
     * refresh() sets it false while the programme button is Enabled and true otherwise.
     */
    override var knobCircleVisible = ObservableProperty(true)
    override var unitLabel = ObservableProperty("°C")
    override var showInfoLabels = ObservableProperty(InfoLabelsVisibility(true, true))
    /**
     * property to manage logic
     *  to move the boiler
     */
    override var knobHandlerEnabled = ObservableProperty(true)
    /**
     * Knob position as a fraction of the range, written only by updateKnobValue. It comes from
     * temperatureToPercentage, or from showerToPercentage for Showers plants.
     */
    override var knobPercentage = ObservableProperty(1.0)
    /**
     * the knob value: before to be converted in any min/max value
     */
    override var knobValue = ObservableProperty(1)
    /**
     * Each family routine sets it from its plant data, and it falls to false when there is no
     * plant data. turnOnOff reads it to choose between the on and off operations.
     */
    override var isOn = ObservableProperty(true)
    override var isAntilegionellaOn = ObservableProperty(false)
    /**
     * It shows the icon on the knob behalf of thermometer and antilegionella icon
     */
    override var showKnobIcon = ObservableProperty(true)
    /**
     * Showers plants set it from state not being Idle. Super Efficient and Med plants set it from
     * the heatRequest flag, and Split Long Pipe plants from hpState Heating or antilegionella.
     */
    override var heatRequest = ObservableProperty(false)
    /**
     * 'heat_preventing' value
     */
    override var heatPreventing = ObservableProperty(false)

    /**
     * Created in init. temperatureToPercentage and setTempByPercentage call it, so both throw if
     * the view model was built without a selected gateway.
     */
    private lateinit var percToTempStrategy: IPercToTempStrategy

    override lateinit var showRejectedDemandResponse: ObservableProperty<Boolean>

    /**
     * Each refresh routine replaces it with a new ShowersInfo instead of mutating the current one,
     * so observers see a new value.
     */
    override var showers = ObservableProperty(ShowersInfo())
    /**
     * Requested showers, or -1 when the plant reports none. updateKnobValue ignores negative
     * values, so -1 leaves the knob where it was.
     */
    override var showersSetPoint = ObservableProperty(-1)
    /**
     * Null until a non-Showers refresh sets it. While it is null, temperatureToPercentage returns
     * 0 and both setTemp methods return without doing anything.
     */
    override var temperatureRange = ObservableProperty<Range<Double>?>(null)
    override var temperatureWater = ObservableProperty(0)
    override var temperatureSetPoint = ObservableProperty(0)
    /**
     * Minutes until the water is ready: hours × 60 + minutes. It is -1 when the plant cannot
     * report the time and null when there is no heat request, or when a Showers plant is in Night
     * mode by day with no ready showers.
     */
    override var temperatureReachedIn = ObservableProperty<Int?>(0)

    override var iMemoryState = ObservableProperty(eButtonState.Deactive)
    override var isIMemoryModeOn = ObservableProperty(false) { iMemoryState.value == eButtonState.Enabled }
        .dependsOn(iMemoryState)
        .compute()
    /**
     * Starts Enabled, so isManualModeOn reads true before the first refresh.
     */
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
    override var isAutomaticModeOn = ObservableProperty(false) {
            // Stays false unless the programme button is Enabled. Otherwise it is true only when
            // the plant stored for the current gateway is a Gswh model, and false when no plant is
            // stored. It recomputes only when progState changes, so a later change to the stored
            // plant is not picked up on its own.
            if (progState.value != eButtonState.Enabled) return@ObservableProperty false

            val plant: WhePlant? = database.whePlantRealm.get(appState.currentGatewayId)
            plant?.wheModelType == eWheModel.Gswh
        }
        .dependsOn(progState)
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
    /**
     * -1 before the first refresh. Showers and Split Long Pipe refreshes set it to null. The Med
     * refresh sets it to 0 unless smart-off is Enabled, in which case it takes the plant's timer.
     */
    override var autoPowerOffTime = ObservableProperty<Int?>(-1)
    // POWER button state
    override var powerState = ObservableProperty(eButtonState.Invisible)
    /**
     * Assigned only in init, and true when multiPowerOption is Single or Double. refreshMedPlant
     * reads it to pick its button branch.
     */
    override lateinit var isMultiPowerModeOn: ObservableProperty<Boolean>
    /** eButtonState value */
    override var isPowerModeOn = ObservableProperty(false) { powerState.value == eButtonState.Enabled }
        .dependsOn(powerState)
        .compute()
    /**
     * Starts Enabled. The Showers refresh sets it to Invisible, and only the MktRu market turns it
     * back to Enabled.
     */
    override var boostState = ObservableProperty(eButtonState.Enabled)
    override var remoteControlEnabled = ObservableProperty(false)
    override var remoteControlActive = ObservableProperty(false)
    /**
     * checkRemoteControl overwrites it from the stored preference: the smart-plug opt status for
     * SmartPlug and DrV2 plants, NotSmartPlug for every other demand-response kind.
     */
    override var optStatus = ObservableProperty(eOptStatus.NotSmartPlug)

    /**
     * Evaluated at construction, when currentPlant is still null, so it starts at DateHelper's
     * default date-time. The Split Long Pipe refresh replaces it.
     */
    override var holidayUntil = ObservableProperty<LocalDateTime?>(localTime())

    /**
     * Set once per plant by checkRemoteControl, from showFirstAccessPopupForDR, the first time a
     * matrix exists and the preference has not yet recorded the access.
     */
    override var showFirstAccessDemandResponse = ObservableProperty(false)
    /**
     * Pair of (remote control isEnabled, optStatus). It is built in checkRemoteControl only when a
     * remote-control record exists and otherwise keeps its last value. Both popup flags below and
     * the demand-response block of notificationType depend on it.
     */
    override var matrixDemandResponse = ObservableProperty<Pair<Boolean, eOptStatus>?>(null)
    /**
     * Recomputed only when matrixDemandResponse changes. init replaces it with a property that has
     * the same computation when a gateway is selected.
     */
    override var showInPendingDemandResponse = ObservableProperty(false) {
            computeNeverShowAgain()
        }
        .dependsOn(matrixDemandResponse)
        .compute()
    /**
     * Recomputed only when matrixDemandResponse changes. A later change to the never-show-again
     * preference is therefore picked up only at the next change of the matrix.
     */
    override var showCompleteCancellationDemandResponse = ObservableProperty(false) {
            computeCompleteCancellationNeverShowAgain()
        }
        .dependsOn(matrixDemandResponse)
        .compute()
    override var hemTouEnabled = ObservableProperty<Boolean?>(false)
    override var hemTouState = ObservableProperty<eHemTouState?>(null)

    override var remainingTime = ObservableProperty<TimeSpan?>(TimeSpan.Zero)

    /**
     * Field to distinguish between 2 wheels: Lux and Velis.
     */
    override var wheType = ObservableProperty(eWheType.Velis)
    override var wheModelType = ObservableProperty(eWheModel.None)

    /**
     * Copied from the plant on refresh; -1 before that. The HEM checks treat 1 and 2 as supported
     * and any other value, null included, as unsupported.
     */
    override var hemPeakMgmtAndSelfConsSupported = ObservableProperty<Int?>(-1)
    override var hemPeakMgmtState = ObservableProperty<Int?>(-1)
    override var hemSelfConsumptionState = ObservableProperty<Int?>(-1)
    /**
     * Example: enabled true, state 2, supported 1 gives true. State 0, supported 3, or enabled
     * null each give false.
     */
    override var hemPeakMgmtKnob: ObservableProperty<Boolean> =
        ObservableProperty(false) {
                val peakMgmtState = hemPeakMgmtState.value
                val selfConsumption = hemPeakMgmtAndSelfConsSupported.value
                (hemPeakMgmtEnabled.value == true &&
                        (peakMgmtState == 1 || peakMgmtState == 2) &&
                        (selfConsumption == 1 || selfConsumption == 2))
            }
            .dependsOn(hemPeakMgmtEnabled, hemPeakMgmtState, hemPeakMgmtAndSelfConsSupported)
            .compute()
    /**
     * Same rule as hemPeakMgmtKnob, applied to the self-consumption flag and state. For example
     * enabled true, state 1, supported 2 gives true.
     */
    override var hemSelfConsumptionKnob: ObservableProperty<Boolean> =
        ObservableProperty(false) {
                val selfConsumptionState = hemSelfConsumptionState.value
                val selfConsumption = hemPeakMgmtAndSelfConsSupported.value
                (hemSelfConEnabled.value == true &&
                        (selfConsumptionState == 1 || selfConsumptionState == 2) &&
                        (selfConsumption == 1 || selfConsumption == 2))
            }
            .dependsOn(hemSelfConEnabled, hemSelfConsumptionState, hemPeakMgmtAndSelfConsSupported)
            .compute()
    /**
     * refresh() recomputes it: true only when the BigMonoDomandRespondEnabled setting exists with
     * value exactly 1.0. When set, the programme-state helpers return Deactive and
     * notificationType shows BigMonoValue.
     */
    override var hasBigMonoValue = ObservableProperty(false)

    /**
     * True only when the Med plant is on and the plant itself has multi power. It gates
     * multiPowerOptionOnOff.
     */
    override var hasMultiPower = ObservableProperty(false)
    /**
     * Holds the raw eMultiPowerOption value. While multi power is unavailable the Med refresh
     * leaves it unchanged, so it can keep an older value.
     */
    override var multiPowerOption = ObservableProperty<Int?>(-1)

    //program info
    override var currentTimeProgSliceUntil = ObservableProperty<LocalDateTime?>(null)
    /**
     * Depending on the slice found, it holds a temperature, a shower quantity (for shower-point
     * entries) or a Split Long Pipe temperatureId. It is 0 when no slice is found.
     */
    override var currentTimeProgSliceTemperature = ObservableProperty(0)
    /**
     * Set by currentShowerProgSlice when the next shower entry carries a real temperature, and
     * reset by refresh() when a Split Long Pipe slice or no slice is used.
     */
    override var isShowerProg = ObservableProperty(false)

    /**
     * Written only by the Split Long Pipe refresh, from the plant's comfort temperature.
     */
    override var comfortTemperature = ObservableProperty(40)
    /**
     * Written only by the Split Long Pipe refresh, from the plant's reduced temperature.
     */
    override var reducedTemperature = ObservableProperty(40)
    /**
     * True when the next shower entry has temperature -1 or 0, meaning its quantity is shown
     * instead of a temperature.
     */
    override var isShowerPointProg = ObservableProperty(false)

    //UI states as observable properties
    override var homeKnobHandlerState =
        ObservableProperty(KnobHandlerState.Arrow)
    /** It notifies a change of something having an impact on the know numbers and icons */
    override var notificationType = ObservableProperty<eNotificationType>(eNotificationType.None) {
        // Only the properties in the list below trigger a recompute. Values read inside
        // notificationType() but not listed, such as currentPlant or heatPreventing, do not by
        // themselves cause a new notification.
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


    /**
     * grayed or not the status popup in home
     */
    override var showToUPopup = ObservableProperty(false)

    /**
     * Initialize
     */
    init {
        // Wire up the knob, the commands and the derived flags only when a gateway is selected
        if (appState.takeSnapshot().currentGatewayId.isNotEmpty()) {
            // Without a selected gateway none of this block runs, which leaves reload,
            // activationPendingNeverShowAgain, isMultiPowerModeOn, showRejectedDemandResponse and
            // percToTempStrategy unassigned.
            showers.value = ShowersInfo.default()

            // The strategy must exist before any knob conversion, since updateKnobValue calls
            // temperatureToPercentage for every non-Showers plant.
            percToTempStrategy = PercToStrategyFactory.create(this)
            // Every event that survives the suppressor is turned into a setpoint decision. Its
            // data is the temperature or showers count that the knob or buttons produced.
            mKnobEventSuppressor.addSurvivedEventHandler {
                handleKnobEventSuppressorSurvived(it.event)
            };

            // The command returns as soon as the coroutine is launched, and reload runs later
            // in viewModelScope. canExecute is always true, so repeated calls can start
            // overlapping reloads.
            reload = MvvmCommand(
                action = {
                    viewModelScope.launch {
                        // Inside reload(), the running flag of this same command keeps a second
                        // overlapping call from enqueuing another reload.
                        reload();
                    }
                },
                enabled = {
                    true
                }
            );

            // Stores the never-show-again flag in the plant preference. The pending popup then
            // hides from the next recompute on.
            activationPendingNeverShowAgain = MvvmCommand(action = {
                setActivationPendingNeverShowAgain()
            }, enabled = {
                true
            });

            // BOILER ON DEPENDS ON POWER STATE
            isPowerModeOn = ObservableProperty(false) { powerState.value == eButtonState.Enabled }
                .dependsOn(powerState)
                .compute();

            // MULTIPOWER ON DEPENDS ON MULTIPOWER OPTION
            isMultiPowerModeOn = ObservableProperty(false) {
                    // Example: multiPowerOption equal to Single or Double gives true, while Off or
                    // the initial -1 gives false.
                    multiPowerOption.value == eMultiPowerOption.Single.value ||
                            multiPowerOption.value == eMultiPowerOption.Double.value
                }
                .dependsOn(multiPowerOption)
                .compute();

            // Re-created here with the same computation and dependency as the field initialiser.
            showInPendingDemandResponse = ObservableProperty(false) { computeNeverShowAgain() }
                .dependsOn(matrixDemandResponse)
                .compute();

            showCompleteCancellationDemandResponse = ObservableProperty(false) { computeCompleteCancellationNeverShowAgain() }
                .dependsOn(matrixDemandResponse)
                .compute();
        }
    }

    // region - services
    private val appSettingsLazy: Lazy<IAppSettings> = inject()

    private val whePlantServiceLazy: Lazy<IWhePlantService> = inject()

    private val optFrServiceLazy: Lazy<IOptFrProxy> = inject()

    private val calculatorFactoryLazy: Lazy<IWheCalculatorFactory> = inject()

    private val textProviderLazy: Lazy<IWheHomeTextProvider> = inject()

    // endregion - services

    // endregion - props

    // endregion - commands

    override val range: Range<Double>
        get() =
            when (whePlantType.value) {
                // For Showers plants the range runs from 0 to the maximum requestable showers, for
                // example 0..4. Other plants use temperatureRange, or 0..0 while it is unset.
                eVelisPlantType.Showers ->
                    Range<Double>(
                        0.0,
                        (showers.value?.max ?: 0).toDouble(),
                    )

                else ->
                    temperatureRange.value ?: Range<Double>(0.0, 0.0)
            }

    /**
     * False when no plant is loaded or the plant uses a non-metric system. It decides the 45/113
     * threshold used for heatPreventing.
     */
    override val isCelsius: Boolean
        get() =
            currentPlant?.umsys == eMeasurementSystem.Metric

    /**
     * Does nothing when the gateway has no preference record. Otherwise, once the flag is stored,
     * both demand-response popup computations return false at their next recompute.
     */
    override fun setActivationPendingNeverShowAgain() {
        val pref = database.whePlantPreferenceRealm.get(appState.currentGatewayId)
        if (pref != null) {
            pref.demandResponsePendingNeverShowAgain = true
            database.whePlantPreferenceRealm.addOrUpdate(pref)
        }
    }

    /**
     * Enqueued directly rather than through executeOperation, so no refresh is attached here.
     */
    override fun turnPowerOff() {
        operationQueue.enqueue(
            MedTurnPowerOptionOffAsyncOperation(
                appState.takeSnapshot(),
            ),
        )
    }

    /**
     * True only when remote control is not enabled (first is false), the status is InReview or Ok,
     * and the user has not chosen never-show-again. For example (false, Ok) with no preference
     * gives true, (true, Ok) gives false, and (false, Pending) gives false.
     */
    private fun computeCompleteCancellationNeverShowAgain(): Boolean {
        val pref =
            database.whePlantPreferenceRealm.get(
                appState.currentGatewayId,
            )
        return when {
            matrixDemandResponse.value == null -> false
            matrixDemandResponse.value?.first == null -> false
            (matrixDemandResponse.value?.second == eOptStatus.InReview ||
                matrixDemandResponse.value?.second == eOptStatus.Ok) &&
                matrixDemandResponse.value?.first == false &&
                (pref == null || !pref.demandResponsePendingNeverShowAgain) -> true
            else -> false
        }
    }

    /**
     * True only for (true, InReview) without the never-show-again preference. For example (true,
     * InReview) gives true, while (false, InReview) and (true, Ok) give false.
     */
    private fun computeNeverShowAgain(): Boolean {
        val pref =
            database.whePlantPreferenceRealm.get(
                appState.currentGatewayId,
            )
        return when {
            matrixDemandResponse.value == null -> false
            matrixDemandResponse.value?.first == null -> false
            matrixDemandResponse.value?.second == eOptStatus.InReview &&
                matrixDemandResponse.value?.first == true &&
                (pref == null || !pref.demandResponsePendingNeverShowAgain) -> true
            else -> false
        }
    }

    /**
     * Uses the gatewayId argument rather than the current gateway. It returns the service's
     * success flag; any exception is logged and reported as false.
     */
    override suspend fun disableAndDeactiveOptInAsync(gatewayId: String): Boolean {
        return try {
            val result: IResultInfoWithT<*> =
                whePlantService.disableRemoteControl(
                    appState.authToken,
                    gatewayId,
                )
            result.success
        } catch (e: Exception) {
            LoggerUtils.error("HomeWheViewModel", "Exception in disableAndDeactiveOptInAsync ${e.stackTraceToString()}")
            false
        }
    }

    /**
     * On a successful opt-out it clears the stored opt status and optInFrActive in the preference,
     * then switches the stored Med plant data to Manual. It returns false when the service fails,
     * or when reading or writing the Med data throws.
     */
    override suspend fun performOptOutFr(gatewayId: String): Boolean {
        val optFrResult: ProxyResultWithT<*> =
            optFrService.optOut(appState.authToken, gatewayId)
        return if (optFrResult.success) {
            var whePlantPref: WhePlantPreference? = null
            database.whePlantPreferenceRealm.get(
                gatewayId,
            ).also {
                whePlantPref = it
                whePlantPref?.lastSmartPlugOptStatusReaded = null
                whePlantPref?.optInFrActive = false
                database.whePlantPreferenceRealm.addOrUpdate(whePlantPref)
            }
            // switches the Med plant back to manual mode
            try {
                var medPlantData: WheMedPlantData? = null
                database.wheMedPlantDataRealm.get(gatewayId).also {
                    medPlantData = it
                    medPlantData?.mode = eMedPlantMode.Manual
                }
                database.wheMedPlantDataRealm.addOrUpdate(medPlantData)
            } catch (e: Exception) {
                LoggerUtils.error("HomeWheViewModel", "Exception generated in performOptOutFr ${e.printStackTrace()}")
                return false
            }
            true
        } else {
            false
        }
    }

    /**
     * Called after every executed operation and on every database entity change. It rebuilds all
     * screen state from the database for the current gateway.
     */
    override fun refresh() {
        // Reloaded on every call, so isCelsius, localTime, checkRemoteControl and the
        // programme-state helpers all see the plant as currently stored.
        this.currentPlant = database.whePlantRealm.get(appState.currentGatewayId)
        // Once loaded, the steps are kept for the view model's lifetime; a plant without steps is
        // looked up again on each refresh.
        if (funcSteps.isEmpty())
            funcSteps = database.wheStepItemRealm.where(currentPlant?.gatewayId ?: "") ?: emptyList()

        homeKnobHandlerState.value = KnobHandlerState.Text

        // With no plant the lookup uses an empty gateway id; an empty result becomes an empty
        // list, so the firstOrNull lookups below simply find nothing.
        settings = database.whePlantSettingRealm.where(currentPlant?.gatewayId ?: "") ?: emptyList()
        val setting = settings.firstOrNull { it.settingId == eWhePlantSettingId.BigMonoDomandRespondEnabled }
        // Reset first so that a setting removed since the last refresh also clears the flag.
        hasBigMonoValue.value = false
        if (setting != null)
            hasBigMonoValue.value = setting.value == 1.0
        wheType.value = currentPlant?.wheType ?: eWheType.None
        wheModelType.value = currentPlant?.wheModelType ?: eWheModel.None
        // Null when the gateway has no bus errors, or none of them is non-blocking with
        // showWarning set.
        notBlockingError.value = database.busErrorRealm.where(currentPlant?.gatewayId ?: "")
            ?.firstOrNull { !it.isBlocking && it.showWarning }
        hemPeakMgmtAndSelfConsSupported.value = currentPlant?.hemPeakMgmtAndSelfConsSupported

        // Both lookups run every time. The shower slice wins when both exist, and only the
        // time-programme slice sets isShowerPointProg and isShowerProg to false itself.
        val showerSlice = currentShowerProgSlice(appState.currentGatewayId)
        val tprogSlice = currentTimeProgSlice(appState.currentGatewayId)
        if (showerSlice == null && tprogSlice == null) {
            isShowerPointProg.value = false
            isShowerProg.value = false
            currentTimeProgSliceUntil.value = null
            currentTimeProgSliceTemperature.value = 0
        } else if (showerSlice != null) {
            // currentShowerProgSlice has already set isShowerPointProg and isShowerProg for this
            // entry, so they are left as they are. Its value is a shower quantity or a
            // temperature.
            currentTimeProgSliceUntil.value = showerSlice.first
            currentTimeProgSliceTemperature.value = showerSlice.second.toInt()

        } else if (tprogSlice != null) {
            isShowerPointProg.value = false
            isShowerProg.value = false
            // For Split Long Pipe slices the temperatureId is stored in place of a temperature.
            currentTimeProgSliceTemperature.value = tprogSlice.second.temperatureId

            currentTimeProgSliceUntil.value = tprogSlice.first
        }

        // Any other wheType, None included, leaves all family-specific state as it was.
        when (wheType.value) {
            eWheType.Velis -> refreshShowersPlant()
            eWheType.SuperEfficient -> refreshSuperEfficientPlant()
            eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina ->
                refreshMedPlant()
            eWheType.SplitLongPipe -> refreshSplitLongPipePlant()
            else -> {}
        }

        // Runs after the family routine because it reads the isOn, heatPreventing, holiday and
        // programme states that the routine has just set.
        showKnobIcon.value = isAntilegionellaOn.value || heatPreventing.value
        // Example: on, holiday Invisible, programme Disabled gives true. An Enabled programme or
        // an Enabled holiday gives false.
        knobEnabled.value = isOn.value && holidayState.value != eButtonState.Enabled && progState.value != eButtonState.Enabled
        knobCircleVisible.value = progState.value != eButtonState.Enabled
        // Any plant that is not Metric, or no plant at all, shows °F.
        unitLabel.value =
            if (currentPlant?.umsys == eMeasurementSystem.Metric) "°C" else "°F"
    }

    // Checks are in priority order: the first state that applies decides the notification.
    private fun notificationType(): eNotificationType {
        val activeError = notBlockingError.value
        if (activeError != null)
            return eNotificationType.Error
        if (isAntilegionellaOn.value)
            return eNotificationType.AntilegionellaOn
        if (isHolidayModeOn.value)
            return eNotificationType.HolidayModeOn
        if (!isOn.value)
            return eNotificationType.Off
        if (hasBigMonoValue.value)
            return eNotificationType.BigMonoValue
        // IntRange.contains on a nullable Int is false for null, so an unknown support value never
        // yields Peak. Example: supported 2, enabled true, state 2 gives Peak.
        if (IntRange(1, 2).contains(hemPeakMgmtAndSelfConsSupported.value) &&
            hemPeakMgmtEnabled.value == true &&
            hemPeakMgmtState.value == 2
        )
            return eNotificationType.Peak
        // Self-consumption needs state 1, whereas Peak above needs state 2.
        if (IntRange(1, 2).contains(hemPeakMgmtAndSelfConsSupported.value) &&
            hemSelfConEnabled.value == true &&
            hemSelfConsumptionState.value == 1
        )
            return eNotificationType.SelfConsumption

        // Once this block is entered every path returns, so boost, multi power, ToU and every mode
        // notification below are never shown for such a plant.
        if (whePlantService.isRemoteControlSupported(appState.currentGatewayId) && matrixDemandResponse.value != null) {
            val demandResponse = database.whePlantRealm.get(appState.currentGatewayId)
            // For SmartPlug and DrV2 the status picks the pair and first chooses inside it. For
            // example (false, Active) gives DRId3 and (true, Active) gives DRId8; statuses outside
            // the five listed give None.
            return if (demandResponse?.demandResponseType == eDemandResponseKind.SmartPlug || demandResponse?.demandResponseType == eDemandResponseKind.DrV2) {
                when (matrixDemandResponse.value?.second) {
                    eOptStatus.IntentionToOptimize -> eNotificationType.DRId5.takeIf { matrixDemandResponse.value?.first == false }
                        ?: eNotificationType.DRId10
                    eOptStatus.Optimized -> eNotificationType.DRId4.takeIf { matrixDemandResponse.value?.first == false }
                        ?: eNotificationType.DRId9
                    eOptStatus.Active -> eNotificationType.DRId3.takeIf { matrixDemandResponse.value?.first == false }
                        ?: eNotificationType.DRId8
                    eOptStatus.Pending -> eNotificationType.DRId2.takeIf { matrixDemandResponse.value?.first == false }
                        ?: eNotificationType.DRId7
                    eOptStatus.Idle -> eNotificationType.DRId1.takeIf { matrixDemandResponse.value?.first == false }
                        ?: eNotificationType.DRId6
                    else -> eNotificationType.None
                }
            } else {
                // Other demand-response kinds ignore the status: first true gives DRId10,
                // otherwise DRId1.
                eNotificationType.DRId10.takeIf { matrixDemandResponse.value?.first == true }
                    ?: eNotificationType.DRId1
            }
        }

        if (hemTouState.value != null && hemTouState.value == eHemTouState.Paused)
            return eNotificationType.PausedTou
        if (isBoostModeOn.value == true)
            return eNotificationType.BoostModeOn

        // Checked before isPowerModeOn, so Single or Double multi power hides the plain power
        // notification.
        val multiPower = multiPowerOption.value
        if (multiPower == eMultiPowerOption.Single.value)
            return eNotificationType.MultiPowerSingleOn
        if (multiPower == eMultiPowerOption.Double.value)
            return eNotificationType.MultiPowerMultiOn
        if (isPowerModeOn.value)
            return eNotificationType.PowerOn
        // Only the shed states count as ToU; the load-up states below give TouEU, and a null state
        // matches neither list.
        if (hemTouEnabled.value == true && (listOf(
                eHemTouState.LightShed,
                eHemTouState.DeepShed,
                eHemTouState.FullShed
            ).contains(hemTouState.value)))
            return eNotificationType.ToU
        if (hemTouEnabled.value == true && (listOf(
                eHemTouState.LoadUp,
                eHemTouState.AdvLoadUp
            ).contains(hemTouState.value)))
            return eNotificationType.TouEU

        // Manual combinations come before programme combinations. Manual with IMemory, or with
        // operative mode Auto, is reported as the IMemory variant.
        if (isManualModeOn.value && (isIMemoryModeOn.value || slpOperativeModeActive.value == eSlpOperativeMode.Auto))
            return eNotificationType.ManualAndIMemoryModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.HcHp)
            return eNotificationType.ManualAndHCHPModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Green)
            return eNotificationType.ManualAndGreenModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Comfort)
            return eNotificationType.ManualAndComfortModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Fast)
            return eNotificationType.ManualAndFastModeOn
        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Electric)
            return eNotificationType.ManualAndElectricModeOn

        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Green)
            return eNotificationType.ProgrammingAndGreenModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Comfort)
            return eNotificationType.ProgrammingAndComfortModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Fast)
            return eNotificationType.ProgrammingAndFastModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.Electric)
            return eNotificationType.ProgrammingAndElectricModeOn
        if (isProgrammingOn.value && slpOperativeModeActive.value == eSlpOperativeMode.GreenPlus)
            return eNotificationType.ProgrammingAndGreenPlusModeOn

        if (isManualModeOn.value && slpOperativeModeActive.value == eSlpOperativeMode.GreenPlus)
            return eNotificationType.ManualAndGreenPlusModeOn
        // Catches manual mode with no operative mode, or with a mode not matched above.
        if (isManualModeOn.value)
            return eNotificationType.ManualOn

        // isAutomaticModeOn is only true while the programme is Enabled, so it is checked before
        // the plain programme cases to take precedence.
        if (isAutomaticModeOn.value)
            return eNotificationType.GSWHAutomatic
        if (isSmartOffOn.value)
            return eNotificationType.GSWHSmartOff
        // Velis plants in programme mode show the shower programme; all other plants show
        // programme slots.
        if (isProgrammingOn.value && currentPlant?.wheType == eWheType.Velis)
            return eNotificationType.ProgrammingShowerOn
        if (isProgrammingOn.value)
            return eNotificationType.ProgrammingSlotsOn
        if (isEcoModeOn.value)
            return eNotificationType.EcoModeOn
        if (isNightModeOn.value)
            return eNotificationType.NightModeOn
        if (isIMemoryModeOn.value)
            return eNotificationType.IMemoryModeOn
        if (isAutoPowerOffOn.value)
            return eNotificationType.AutoPowerOffOn
        return eNotificationType.None
    }

    /**
     * Showers family: hides the holiday, boost, power, IMemory and auto-power-off buttons, finds
     * the next scheduled shower for the info area, then sets the mode buttons and the knob from
     * the stored plant data.
     */
    private fun refreshShowersPlant() {
        this.whePlantType.value = eVelisPlantType.Showers

        this.holidayState.value = eButtonState.Invisible
        this.boostState.value = eButtonState.Invisible
        this.powerState.value = eButtonState.Invisible
        this.iMemoryState.value = eButtonState.Invisible
        this.autoPowerOffState.value = eButtonState.Invisible
        this.autoPowerOffTime.value = null
        val gatewayId = this.currentPlant?.gatewayId ?: ""
        val plantData = this.database.whePlantDataRealm.get(gatewayId)

        // False is passed as skipDemandResponseCheck, so a plant with the Smart demand-response
        // kind gets remoteControlEnabled false.
        val hasRemoteControl = checkRemoteControl(false)
        // Null plant data or on == null both count as off.
        this.isOn.value = if (plantData?.on == true) true else false

        // Showers are looked up in the current gateway's time programme, while the plant data
        // above is looked up by the plant's own gateway id.
        val currentWhePlanSet = this.database.wheTimeProgRealm.getOrDefault(this.appState.currentGatewayId)
        var totalShowersInProgram = 0
        var scheduledShowersTime = DateHelper.getNow()
        var timeOfDay = DateHelper.timeOfDay(DateHelper.getNow())
        val today = DateHelper.date(DateHelper.getNow())
        // Scans today and the next six days; in each day only the first entry later than the
        // current time of day is taken, and the scan stops at the first match, so the earliest
        // upcoming shower is kept.
        dayLoop@ for (i in 0..6) {
            val currentDay = DateHelper.addDays(today, i)
            val currentWeekDay = DateHelper.getDayOfWeek(currentDay.dayOfWeek)
            val dayPlan = currentWhePlanSet.weeklyPlan?.mDictionary?.get(currentWeekDay)?.internalList ?: emptyList()
            for (showers in dayPlan) {
                // An entry without a time counts as midnight, and zero is never later than the
                // current time of day, so such entries are always skipped.
                val showersTimeOfDay = showers.timeOfDay ?: TimeSpan.zero
                if (showersTimeOfDay <= timeOfDay)
                    continue
                // Only the first upcoming entry is taken, so the count is that entry's quantity,
                // not a total for the day.
                totalShowersInProgram = showers.quantity
                scheduledShowersTime = DateHelper.addTicks(DateHelper.addDays(today, i), showers.timeOfDay?.ticks
                    ?: 0L)
                break@dayLoop
            }
        }
        this.showers.value = ShowersInfo().also {
            it.ready = plantData?.availableShowers ?: 0
            it.inPreparation = plantData?.maxAvailableShowers ?: 0
            it.max = plantData?.maxRequestableShowers ?: 0
            it.scheduledShowersCount = totalShowersInProgram
            it.scheduledShowersTime = scheduledShowersTime
        }
        // Off: mode buttons are hidden and only the left info label shows. The function returns
        // before the remaining-time and knob logic.
        if (this.isOn.value!! == false) {
            this.ecoState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            this.nightState.value = eButtonState.Invisible
            this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            this.showInfoLabels.value = InfoLabelsVisibility(true, false)
            this.isAntilegionellaOn.value = false
            return
        }

        var wheMarket = eWheMarketDto.Undefined
        try {
            val currentWhePlantSetting = this.database.whePlantSettingRealm.get(this.appState.currentGatewayId)
            // The setting holds the ordinal of the market entry; an ordinal that matches no market
            // makes first() throw, and the catch below leaves wheMarket as Undefined.
            wheMarket = if (currentWhePlantSetting == null) eWheMarketDto.Undefined else currentWhePlantSetting.value.toInt().let { v -> eWheMarketDto.values().first { m -> m.ordinal == v } }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LoggerUtils.error("HomeWheViewModel", "Exception generated in refreshShowersPlant ${Unit}")
        }

        // Boost is enabled only in the MktRu market. Otherwise it keeps the Invisible set above,
        // and a market that cannot be read is treated as Undefined.
        this.boostState.value = if (wheMarket == eWheMarketDto.MktRu) eButtonState.Enabled else this.boostState.value
        this.showInfoLabels.value = InfoLabelsVisibility(true, true)
        this.knobHandlerEnabled.value = true
        this.ecoState.value = btnEnabled(plantData?.ecoActive ?: false)
        // whePlantType was set to Showers at the top of this routine, so the second operand is
        // always true here: manual is Enabled exactly when the mode is Manual, whatever ecoActive
        // is.
        this.manualState.value = btnEnabled(((plantData != null && plantData.ecoActive == false)
                || whePlantType.value == eVelisPlantType.Showers)
                && plantData?.mode == eVelisPlantMode.Manual)
        // Without plant data the programme button is hidden.
        this.progState.value = plantData?.let { getShowersPlantProgState(hasRemoteControl, it) } ?: eButtonState.Invisible
        this.remainingTime.value = plantData?.remainingTime ?: TimeSpan.zero
        this.nightState.value = btnEnabled(((plantData != null && plantData.ecoActive == false)
                || whePlantType.value == eVelisPlantType.Showers)
                && plantData?.mode == eVelisPlantMode.Night)
        // Rebuilt with the values of a switched-on plant; inPreparation now comes from
        // maxRequestableShowers.
        this.showers.value = ShowersInfo().also {
            it.ready = plantData?.availableShowers ?: 0
            it.inPreparation = plantData?.maxRequestableShowers ?: 0
            it.max = plantData?.maxRequestableShowers ?: 0
            it.scheduledShowersCount = totalShowersInProgram
            it.scheduledShowersTime = scheduledShowersTime
        }
        this.showersSetPoint.value = plantData?.requestedShowers ?: -1
        this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: -1
        // Also true when there is no plant data, because a null state is not Idle.
        this.heatRequest.value = plantData?.state != eVelisPlantState.Idle

        // Example: Night mode during the day with 0 ready showers gives null. Any other mode,
        // night time, or ready showers lets the remaining time through.
        if (plantData?.mode != eVelisPlantMode.Night || isNight() || showers.value?.ready != 0) {
            when {
                !this.heatRequest.value!! -> {
                    this.temperatureReachedIn.value = null
                }
                plantData?.remainingTime == WhePlantData.undefinedRemainingTime -> {
                    // This plant doesn't support showing remaining time
                    this.temperatureReachedIn.value = -1
                }
                plantData?.remainingTime != null -> {
                    // Example: a remaining time of 1 h 25 min gives 85.
                    this.temperatureReachedIn.value = (plantData.remainingTime?.hours?.times(60)
                        ?: 0) + (plantData.remainingTime?.minutes ?: 0)
                }
                else -> {
                    this.temperatureReachedIn.value = -1
                }
            }
        } else {
            this.temperatureReachedIn.value = null
        }

        if (this.isOn.value!! == false) {
            this.ecoState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            this.nightState.value = eButtonState.Invisible
            this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            this.showInfoLabels.value = InfoLabelsVisibility(false, false)
            this.isAntilegionellaOn.value = false

            this.showers.value = ShowersInfo().also {
                it.ready = plantData?.availableShowers ?: 0
                it.inPreparation = plantData?.maxRequestableShowers ?: 0
                it.max = plantData?.maxRequestableShowers ?: 0
                it.scheduledShowersCount = totalShowersInProgram
                it.scheduledShowersTime = scheduledShowersTime
            }

            this.showInfoLabels.value = InfoLabelsVisibility(true, false)
        } else {
            // Moves the knob to the requested showers; the -1 "none" value leaves it unchanged.
            this.updateKnobValue(this.showersSetPoint.value!!.toDouble())
        }
    }

    /**
     * Updates the remote-control, opt-status, matrix and first-access properties for the current
     * plant. It returns true only when the plant is not DrV2, remote control is enabled, and the
     * status is Ok, NotSmartPlug or InReview. Callers pass the result as hasRemoteControl to the
     * programme-state helpers.
     */
    private fun checkRemoteControl(skipDemandResponseCheck: Boolean): Boolean {
        val optInTo = this.database.whePlantPreferenceRealm.get(this.appState.currentGatewayId)

        when (this.currentPlant?.demandResponseType) {
            eDemandResponseKind.Pilot -> this.remoteControlEnabled.value = false
            // For Smart plants remote control is enabled exactly when the caller says so; the
            // Super Efficient and Med routines pass whether the plant is in its remote or external
            // control mode.
            eDemandResponseKind.Smart -> this.remoteControlEnabled.value = skipDemandResponseCheck
            // Requires both opt-ins to be active. Without a preference record, the previous
            // remoteControlEnabled value is kept.
            eDemandResponseKind.DrV2, eDemandResponseKind.SmartPlug -> if (optInTo != null) this.remoteControlEnabled.value = optInTo.optInFrActive && optInTo.optInThermovaultActive
            else -> { }
        }

        if (optInTo != null) {
            this.optStatus.value = if (this.currentPlant?.demandResponseType == eDemandResponseKind.SmartPlug
                    || this.currentPlant?.demandResponseType == eDemandResponseKind.DrV2)
                this.optStatus.value
            else eOptStatus.NotSmartPlug
        }

        val whePlantRemoteControl = this.database.wheRemoteControlRealm.get(this.appState.currentGatewayId)
        if (whePlantRemoteControl != null)
            // Without a remote-control record, remoteControlActive and matrixDemandResponse keep
            // their previous values.
            this.remoteControlActive.value = whePlantRemoteControl.isActive

        // This assignment decides the final optStatus: the preference's smart-plug status for
        // SmartPlug and DrV2 plants, NotSmartPlug otherwise.
        if (optInTo != null) {
            this.optStatus.value = if (this.currentPlant?.demandResponseType == eDemandResponseKind.SmartPlug
                    || this.currentPlant?.demandResponseType == eDemandResponseKind.DrV2)
                optInTo.smartPlugOptStatus
            else eOptStatus.NotSmartPlug
        }

        if (whePlantRemoteControl != null)
            this.matrixDemandResponse.value = Pair(whePlantRemoteControl.isEnabled, this.optStatus.value)

        // The first-access popup is decided only once per plant. Setting demandResponseNextAccess
        // and storing it keeps later refreshes from reopening it.
        if (this.matrixDemandResponse.value != null && optInTo != null && (optInTo.demandResponseNextAccess == false)) {
            showFirstAccessDemandResponse.value = showFirstAccessPopupForDR(this.matrixDemandResponse.value)
            optInTo.demandResponseNextAccess = true
            this.database.whePlantPreferenceRealm.addOrUpdate(optInTo)
        }

        // Example: a Pilot plant with matrix (true, Ok) returns true, a DrV2 plant always returns
        // false, and (false, Ok) returns false.
        if (this.currentPlant?.demandResponseType != eDemandResponseKind.DrV2 && this.matrixDemandResponse.value != null)
            if (this.matrixDemandResponse.value!!.first)
                if (this.matrixDemandResponse.value!!.second == eOptStatus.Ok || this.matrixDemandResponse.value!!.second == eOptStatus.NotSmartPlug || this.matrixDemandResponse.value!!.second == eOptStatus.InReview)
                    return true

        return false
    }

    /**
     * True for DrV2 or SmartPlug plants with (true, Ok). For Pilot plants it is true whenever
     * first is true, whatever the status. A null pair gives false.
     */
    private fun showFirstAccessPopupForDR(x: Pair<Boolean, eOptStatus?>?): Boolean {
        val whePlant = this.database.whePlantRealm.get(this.appState.currentGatewayId)
        return if (x?.first == true && x.second == eOptStatus.Ok && (whePlant?.demandResponseType == eDemandResponseKind.DrV2 || whePlant?.demandResponseType == eDemandResponseKind.SmartPlug)) {
            true
        } else x?.first == true && whePlant?.demandResponseType == eDemandResponseKind.Pilot
    }

    /**
     * Super Efficient family: holiday, night, manual and auto-power-off are always hidden. Boost,
     * eco, IMemory and programme follow the plant mode, and the range comes from the plant minimum
     * and the max-setpoint settings.
     */
    private fun refreshSuperEfficientPlant() {
        whePlantType.value = eVelisPlantType.SuperEfficient
        val plantData = database.wheSePlantDataRealm.get(appState.currentGatewayId)
        // Smart demand response counts as remote control only while the plant mode is
        // RemoteControl.
        val hasRemoteControl = checkRemoteControl(plantData?.mode == eSePlantMode.RemoteControl)

        autoPowerOffState.value = eButtonState.Invisible
        nightState.value = eButtonState.Invisible
        holidayState.value = eButtonState.Invisible
        manualState.value = eButtonState.Invisible
        isOn.value = plantData?.on?: false

        if (!isOn.value) {
            // not running: hide all buttons except ON; show water temperature
            boostState.value = eButtonState.Invisible
            ecoState.value = eButtonState.Invisible
            iMemoryState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            showInfoLabels.value = InfoLabelsVisibility(false, false)
            temperatureWater.value = plantData?.waterTemperature?.toInt() ?: -1
            isAntilegionellaOn.value = false   // reset antilegionella
        } else {
            // Only the left info label is shown while on.
            showInfoLabels.value = InfoLabelsVisibility(true, false)
            knobHandlerEnabled.value = true
            isAntilegionellaOn.value = plantData?.antilegionellaRunning?: false
            heatRequest.value = plantData?.heatRequest ?: false
            var plantMode = plantData?.mode
            // Either boost mode (permanent or temporary) enables the boost button.
            boostState.value = btnEnabled(plantMode == eSePlantMode.BoostPermanent ||
                    plantMode == eSePlantMode.BoostTemporary)

            isBoostModeOn.value = plantMode == eSePlantMode.BoostPermanent || plantMode == eSePlantMode.BoostTemporary

            if (boostState.value == eButtonState.Enabled) {
                // when BOOST is active: only BOOST can be used; others are deactive or disabled
                ecoState.value = eButtonState.Deactive
                // With a big-mono value IMemory is Disabled rather than Deactive.
                iMemoryState.value = if (!hasBigMonoValue.value!!) eButtonState.Deactive else eButtonState.Disabled
                progState.value = if (plantData != null) {
                    getSePlantProgState(hasRemoteControl, boostState.value!!,plantData)
                } else {
                    eButtonState.Invisible
                }
            } else {
                ecoState.value = btnEnabled(plantMode == eSePlantMode.Green)
                // IMemory is Enabled only in Imemory mode and never while a big-mono value is
                // present.
                iMemoryState.value = btnEnabled(!hasBigMonoValue.value!! && plantMode == eSePlantMode.Imemory)
                progState.value = if (plantData != null) {
                    getSePlantProgState(hasRemoteControl, boostState.value!!,plantData)
                } else {
                    eButtonState.Invisible
                }

            }

            // temps
            var minTemp = currentPlant?.minTemperature ?: 0.0
            // Either limit may be missing. With eco Enabled the green limit replaces the normal
            // one, even when the green limit is null.
            var maxTemp = settings.firstOrNull { it.settingId == eWhePlantSettingId.SeMaxSetpointTemperature }?.value
            val maxTempGreen = settings.firstOrNull { it.settingId == eWhePlantSettingId.SeMaxGreenSetpointTemperature }?.value
            if (ecoState.value == eButtonState.Enabled) {
                maxTemp = maxTempGreen
            }
            temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            // With no upper limit the range becomes min..min+1; for example a minimum of 40 gives
            // 40..41.
            temperatureRange.value = Range(minTemp, maxTemp?:minTemp+1.0)
            if (isAntilegionellaOn.value && ecoState.value == eButtonState.Enabled) {
                temperatureSetPoint.value = plantData?.requestedTemperature?.toInt() ?: 0
            } else {
                temperatureSetPoint.value = plantData?.requestedTemperature?.toInt() ?: 0
            }

            // calculate showers
            val calculator = calculatorFactory.create(appState.currentGatewayId)
            // inPreparation is the calculator's shower count for the current setpoint, or 0 when
            // no calculator is created for the gateway.
            showers.value = ShowersInfo().apply {
                ready = plantData?.availableShowers ?: 0
                inPreparation = calculator?.showersFromTemperature(temperatureSetPoint.value.toDouble())?:0
                max = funcSteps.last().y.toInt()
            }

            updateKnobValue(temperatureSetPoint.value!!.toInt().toDouble())
            }
    }

    /**
     * Shared by the Med, Andris, PowerRussis, VelisThree and VelisThreeUcraina types. Mode buttons
     * are first derived from the plant mode, then the model table hides what each model lacks, and
     * boost, power and smart-off are written last.
     */
    private fun refreshMedPlant() {//Velis Med
        whePlantType.value = eVelisPlantType.Med

        iMemoryState.value = eButtonState.Invisible
        nightState.value = eButtonState.Invisible
        holidayState.value = eButtonState.Invisible

        val medPlantData = database.wheMedPlantDataRealm[appState.currentGatewayId]

        // The HEM states are copied whether the plant is on or off; the HEM enable flags are
        // copied only in the on branch.
        hemPeakMgmtState.value = medPlantData?.hemPeakManagementState
        hemSelfConsumptionState.value = medPlantData?.hemSelfConsumptionState

        isOn.value = (medPlantData != null) && medPlantData.on

        // While multi power is unavailable, multiPowerOption is not reset.
        hasMultiPower.value = isOn.value && currentPlant?.hasMultiPower == true
        if (hasMultiPower.value) {
            // A null option is stored as Off.
            multiPowerOption.value = if (medPlantData?.multiPowerOption != null) medPlantData.multiPowerOption?.value else eMultiPowerOption.Off.value
        }

        // On enum constants `===` behaves like `==`. Smart demand response counts as remote
        // control only in ExternalControl mode.
        val hasRemoteControl = checkRemoteControl(medPlantData?.mode === eMedPlantMode.ExternalControl)
        var wheMarket = eWheMarketDto.Undefined
        try {
            // The market setting holds the ordinal of the market entry
            wheMarket = database.whePlantSettingRealm.where(medPlantData?.gatewayId ?: "")?.firstOrNull { it.settingId === eWhePlantSettingId.WheMarket }?.value?.toInt()?.let { eWheMarketDto.values().first { m -> m.ordinal == it } }
                ?: eWheMarketDto.Undefined
        } catch (e: Exception) {
            LoggerUtils.error("HomeWheViewModel", "Exception in refreshMedPlant " + e.stackTraceToString())
        }

        // Off: every mode button is hidden and only the water temperature and shower estimate are
        // updated.
        if (!isOn.value) {
            boostState.value = eButtonState.Invisible

            powerState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            smartOffState.value = eButtonState.Invisible
            manualState.value = eButtonState.Invisible
            ecoState.value = eButtonState.Invisible

            autoPowerOffState.value = eButtonState.Invisible

            showInfoLabels.value = InfoLabelsVisibility(true, false)

            temperatureWater.value = medPlantData?.waterTemperature?.toInt() ?: -1

            isAntilegionellaOn.value = false
            val calculatorUtils = calculatorFactory.create(appState.currentGatewayId)
            showers.value = ShowersInfo().apply {
                ready = medPlantData?.availableShowers ?: 0
                // The estimate uses temperatureSetPoint as left by the previous refresh, since
                // this branch does not update the setpoint.
                inPreparation = (calculatorUtils?.showersFromTemperature(temperatureSetPoint.value.toDouble()) ?: 0)
                max = funcSteps.last().y.toInt()
            }
        } else {
            showInfoLabels.value = InfoLabelsVisibility(true, true)

            knobHandlerEnabled.value = true

            // Kept local until the model table below has had its say; it is written to boostState
            // at the end.
            var boostStatus = btnEnabled(medPlantData?.mode == eMedPlantMode.Boost)

            isAntilegionellaOn.value = medPlantData != null && medPlantData.antilegionellaRunning && medPlantData.on
            heatRequest.value = medPlantData != null && medPlantData.heatRequest && medPlantData.on
            isBoostModeOn.value = medPlantData?.mode == eMedPlantMode.Boost
            // The power option's state becomes powerState at the end, after the model rules.
            var autoPowerStatus = btnEnabled(medPlantData?.powerOptionOn ?: false)
            var autoPowerOffTime: Int? = null
            var smartOffStatus = eButtonState.Deactive

            // The full branch runs when none of boost, the power option or multi power is active;
            // the else branch only recomputes programme, manual and eco and leaves smart-off
            // Deactive.
            if (boostStatus != eButtonState.Enabled && autoPowerStatus != eButtonState.Enabled && !isMultiPowerModeOn.value) {
                // The programme is Enabled only when eco is off and the mode is weekly or daily
                // programme.
                val progIsEnabled = btnEnabled(medPlantData != null && !medPlantData.ecoActive && WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(medPlantData.mode))
                progState.value = getMedPlantProgState(hasRemoteControl, boostStatus, progIsEnabled)
                manualState.value = btnEnabled(medPlantData != null && !medPlantData.ecoActive && medPlantData.mode === eMedPlantMode.Manual)
                ecoState.value = btnEnabled(medPlantData != null && medPlantData.ecoActive && medPlantData.mode !== eMedPlantMode.Boost)
                // Applies to every demand-response kind other than DrV2 and Pilot, null included.
                if (currentPlant?.demandResponseType !== eDemandResponseKind.DrV2 && currentPlant?.demandResponseType !== eDemandResponseKind.Pilot) {
                    // External control, or a demand response with consent, hides the programme button
                    if (medPlantData?.mode === eMedPlantMode.ExternalControl) {
                        progState.value = eButtonState.Invisible
                    } else if (matrixDemandResponse.value != null) {
                        if (matrixDemandResponse.value?.second != eOptStatus.ConsentNotFound) {
                            progState.value = eButtonState.Invisible
                        }
                    }
                    // External control with eco off shows manual as Enabled, even though the mode
                    // is not Manual.
                    if (medPlantData?.mode === eMedPlantMode.ExternalControl && !medPlantData.ecoActive) {
                        manualState.value = eButtonState.Enabled
                    }
                } else if (currentPlant?.demandResponseType === eDemandResponseKind.Pilot && matrixDemandResponse.value != null && matrixDemandResponse.value?.first == true && matrixDemandResponse.value?.second != eOptStatus.ConsentNotFound) {
                    // An opted-in Pilot plant is moved from programme to manual mode
                    if (medPlantData?.mode === eMedPlantMode.Program) {
                        // Only the local copy is changed and stored; no operation is sent to the
                        // plant here.
                        medPlantData?.mode = eMedPlantMode.Manual
                        database.wheMedPlantDataRealm.addOrUpdate(medPlantData)
                    }
                }
                smartOffStatus = btnEnabled(medPlantData?.mode === eMedPlantMode.AutoPowerOff)
                // In the else branch the timer stays null, so it never reaches autoPowerOffTime
                // there.
                autoPowerOffTime = medPlantData?.autoPowerOffTimer
            } else {
                val progState = btnEnabled(!medPlantData!!.ecoActive && WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(medPlantData.mode))
                this.progState.value = getMedPlantProgState(hasRemoteControl, boostStatus, progState)
                manualState.value = btnEnabled(!medPlantData.ecoActive && medPlantData.mode === eMedPlantMode.Manual)
                ecoState.value = btnEnabled(medPlantData.ecoActive && medPlantData.mode !== eMedPlantMode.Boost)
            }

            when {
                // The first matching branch decides. Example: a PowerRussis4 outside MktRu skips
                // this branch and matches no other specific one, so the final else hides boost,
                // power and smart-off.
                checkWhe(eWheType.PowerRussis, eWheModel.PowerRussis4) && wheMarket === eWheMarketDto.MktRu -> {
                    boostStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
                // On Gswh models the programme button reflects ProgAutoGSWH and the smart-off
                // button reflects SmartOffGSWH. The local smartOffStatus (Invisible) still goes to
                // autoPowerOffState further down.
                checkWhe(eWheType.Med, eWheModel.Gswh) -> {
                    boostStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                    progState.value = btnEnabled(medPlantData?.mode === eMedPlantMode.ProgAutoGSWH)
                    this.smartOffState.value = btnEnabled(medPlantData?.mode === eMedPlantMode.SmartOffGSWH)
                    ecoState.value = eButtonState.Invisible
                }
                checkWhe(eWheType.VelisThree, eWheModel.EwhPowerDr) -> {
                    boostStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
                checkWhe(eWheType.Andris, eWheModel.Andris18) -> {
                    smartOffStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                }
                // Everything that is neither PowerRussis nor VelisThree EwhPowerDr ends up here
                // and is sorted by model; unlisted models lose all three buttons.
                !checkWhe(eWheType.PowerRussis) && !checkWhe(eWheType.VelisThree, eWheModel.EwhPowerDr) -> {
                    if (checkWhe(eWheType.VelisThreeUcraina) || checkWhe(eWheType.Med, eWheModel.Quadris) || checkWhe(eWheType.Andris, eWheModel.AndrisLux) || checkWhe(eWheType.Med, eWheModel.MedDemandResponse) || checkWhe(eWheType.VelisThree, eWheModel.EwhBoostDr)) {
                        autoPowerStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.Med, eWheModel.Omnis, eWheModel.Slim3)) {
                        boostStatus = eButtonState.Invisible
                        autoPowerStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.VelisThree, eWheModel.VelisThreeTop)) {
                        boostStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else if (checkWhe(eWheType.Med, eWheModel.BigEUDr)) {
                        boostStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    } else {
                        boostStatus = eButtonState.Invisible
                        autoPowerStatus = eButtonState.Invisible
                        smartOffStatus = eButtonState.Invisible
                    }
                }
                else -> {
                    boostStatus = eButtonState.Invisible
                    autoPowerStatus = eButtonState.Invisible
                    smartOffStatus = eButtonState.Invisible
                }
            }

            // These model overrides run after the table, so they win over it.
            if (wheModelType.value == eWheModel.PowerRussisDemandResponse) {
                autoPowerStatus = eButtonState.Invisible
            }
            if (wheModelType.value == eWheModel.Velis3DR) {
                boostStatus = btnEnabled(medPlantData?.mode === eMedPlantMode.Boost)
                autoPowerStatus = eButtonState.Invisible
                smartOffStatus = eButtonState.Invisible
            }
            if (wheModelType.value == eWheModel.Andris17 || wheModelType.value == eWheModel.Andris18) {
                boostStatus = eButtonState.Invisible
            }
            // An enabled boost overrides the mode buttons computed above.
            if (boostStatus == eButtonState.Enabled) {
                progState.value = eButtonState.Deactive
                manualState.value = eButtonState.Deactive
                ecoState.value = eButtonState.Deactive
            }
            boostState.value = boostStatus

            // Follows the final boost status, so a model with boost hidden reports false even when
            // the plant is in Boost mode.
            isBoostModeOn.value = boostStatus == eButtonState.Enabled
            powerState.value = autoPowerStatus
            this.autoPowerOffState.value = smartOffStatus
            // The timer is shown only while smart-off is Enabled; otherwise 0 is stored.
            this.autoPowerOffTime.value = if (smartOffStatus != eButtonState.Enabled) 0 else autoPowerOffTime
            val minTemperature = currentPlant?.minTemperature ?: 0.0
            // With no max-setpoint setting the upper bound is 1.0.
            val maxTemperature = settings.firstOrNull { it.settingId === eWhePlantSettingId.MedMaxSetpointTemperature }?.value ?: 1.0
            temperatureWater.value = medPlantData?.waterTemperature?.toInt() ?: -1

            // Example (Celsius): an Andris18 with water at 40 and no antilegionella gives true;
            // water at 50, or antilegionella running, gives false. The threshold is 113 for
            // Fahrenheit plants.
            heatPreventing.value = if (wheType.value == eWheType.Andris && (wheModelType.value == eWheModel.Andris18 || wheModelType.value == eWheModel.Slim3)) !(isAntilegionellaOn.value || temperatureWater.value > (if (isCelsius) 45 else 113)) else false
            temperatureRange.value = Range(minTemperature, maxTemperature)
            temperatureSetPoint.value = medPlantData?.requestedTemperature?.toInt() ?: -1
            val calculatorUtils = calculatorFactory.create(appState.currentGatewayId)
            showers.value = ShowersInfo().apply {
                ready = medPlantData?.availableShowers ?: 0
                // Unlike the off branch, a null calculator throws a NullPointerException here.
                inPreparation = calculatorUtils!!.showersFromTemperature(temperatureSetPoint.value.toDouble())
                max = funcSteps.last().y.toInt()
            }
            val rt: Int = when {
                medPlantData?.remainingTime == WhePlantData.undefinedRemainingTime -> -1
                // Example: a remaining time of 2 h 5 min gives 125; the undefined marker or a null
                // time gives -1.
                medPlantData?.remainingTime != null -> 0 + ((medPlantData.remainingTime?.hours ?: 0) * 60) + (medPlantData.remainingTime?.minutes ?: 0)
                else -> -1
            }
            temperatureReachedIn.value = rt
            hemTouState.value = medPlantData?.hemTouState
            hemTouEnabled.value = medPlantData?.hemTouEnabled
            hemSelfConEnabled.value = medPlantData?.hemSelfConsumptionEnabled
            hemPeakMgmtEnabled.value = medPlantData?.hemPeakManagementEnabled
            updateKnobValue(temperatureSetPoint.value.toDouble())
        }
    }

    //----------------------------------------
    // private functions
    //----------------------------------------
    private fun refreshSplitLongPipePlant() {
        // Split Long Pipe family: power, IMemory, night, eco and auto-power-off are always hidden.
        // Holiday follows the stored end date. Boost, holiday and programme decide the knob
        // handler. The operative-mode options and the setpoint range come from settings.
        this.whePlantType.value = eVelisPlantType.SplitLongPipe

        val plantData = database.wheSlpPlantDataRealm.get(this.appState.currentGatewayId)
        // False is passed, so Smart demand response never counts as remote control for this
        // family.
        val checkRemoteControl = this.checkRemoteControl(false)
        val plantSettings = database.whePlantSettingRealm.where(plantData?.gatewayId ?: "")
        val hcHpSetting = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpHcHpMode }
        val localTime = localTime()

        this.hemPeakMgmtState.value = plantData?.hemPeakManagementState
        this.hemSelfConsumptionState.value = plantData?.hemSelfConsumptionState
        // Example: a stored end date on or after today's date gives Enabled; yesterday or null
        // gives Disabled.
        this.holidayState.value = btnEnabled(plantData?.holidayUntil != null && plantData.holidayUntil!! >= DateHelper.date(localTime))
        // While holiday is off, the date shown defaults to today.
        this.holidayUntil.value = if (this.holidayState.value == eButtonState.Enabled) plantData?.holidayUntil!! else DateHelper.date(localTime)
        this.isOn.value = plantData?.on ?: false
        this.hemTouState.value = plantData?.hemTouState
        this.hemTouEnabled.value = plantData?.hemTouEnabled

        this.powerState.value = eButtonState.Invisible
        this.iMemoryState.value = eButtonState.Invisible
        this.nightState.value = eButtonState.Invisible
        this.autoPowerOffState.value = eButtonState.Invisible
        this.autoPowerOffTime.value = null
        this.ecoState.value = eButtonState.Invisible
        this.showInfoLabels.value = InfoLabelsVisibility(false, false)

        // Off: boost, manual, programme and holiday are hidden and the function returns before the
        // knob is updated.
        if (this.isOn.value == false) {
            this.holidayState.value = eButtonState.Invisible
            this.boostState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: -1
            this.isAntilegionellaOn.value = false
            return
        }

        this.boostState.value = btnEnabled(plantData?.boostOn ?: false)
        this.hemTouState.value = plantData?.hemTouState
        this.hemTouEnabled.value = plantData?.hemTouEnabled
        // With boost on the knob stays usable and manual is Deactive, while programme keeps its
        // normal computation.
        if (this.boostState.value == eButtonState.Enabled) {
            this.knobHandlerEnabled.value = true
            this.manualState.value = eButtonState.Deactive
            this.progState.value = if (plantData == null) eButtonState.Invisible else this.getSlpPlantProgState(checkRemoteControl, plantData)
        }
        else if (this.holidayState.value == eButtonState.Enabled) {
            this.knobHandlerEnabled.value = false
            this.boostState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
        }
        else {
            this.knobHandlerEnabled.value = true
            this.manualState.value = btnEnabled(plantData?.plantMode == eSlpPlantMode.Manual)
            this.progState.value = if (plantData == null) eButtonState.Invisible else this.getSlpPlantProgState(checkRemoteControl, plantData)
        }

        this.isBoostModeOn.value = this.boostState.value == eButtonState.Enabled

        // Starts from every operative mode. HcHp needs a non-zero SlpHcHpMode setting, Electric
        // needs one of the listed models, and GreenPlus needs HPWH or Ducted.
        val operativeModes = eSlpOperativeMode.entries.toMutableList()
        if (hcHpSetting == null || hcHpSetting.value == 0.0) operativeModes.remove(eSlpOperativeMode.HcHp)
        if (this.wheModelType.value != eWheModel.SlpBigMono && this.wheModelType.value != eWheModel.BigMonoUSAJA13 && this.wheModelType.value != eWheModel.Med && this.wheModelType.value != eWheModel.BigMonoUSAJA13BuilderModel && this.wheModelType.value != eWheModel.TopConnection) operativeModes.remove(eSlpOperativeMode.Electric)
        if (this.wheModelType.value != eWheModel.HPWH && this.wheModelType.value != eWheModel.Ducted) operativeModes.remove(eSlpOperativeMode.GreenPlus)
        // Assigned only when the list really changed, so observers are not notified with an
        // identical list.
        if (this.slpOperativeModeOptions.value.toList() != operativeModes) this.slpOperativeModeOptions.value = operativeModes
        this.slpOperativeModeActive.value = plantData?.operativeMode

        // Only the Htp brand enables remote control, and only while the plant is on and the
        // demand-response setting is greater than 0.
        this.remoteControlEnabled.value = this.appSettings.brand == eBrand.Htp && this.isOn.value && (plantSettings?.find { it.settingId == eWhePlantSettingId.BigMonoDomandRespondEnabled }?.value ?: 0.0) > 0
        // A missing min or max setting becomes 0.0, so both missing give a 0..0 range.
        val minSetupTemperature = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpMinSetpointTemperature }?.value ?: 0.0
        val maxSetupTemperature = plantSettings?.find { it.settingId == eWhePlantSettingId.SlpMaxSetpointTemperature }?.value ?: 0.0
        this.temperatureWater.value = minOf(plantData?.waterTemperature?.toInt() ?: 0, plantData?.waterTemperature?.toInt() ?: 0)
        this.temperatureSetPoint.value = minOf(plantData?.waterTemperature?.toInt() ?: 0, plantData?.comfortTemperature?.toInt() ?: 0)
        this.temperatureRange.value = Range(minSetupTemperature, maxSetupTemperature)
        this.isAntilegionellaOn.value = plantData?.hpState == eSlpHpState.AntilegionellaOn && this.temperatureWater.value < this.temperatureSetPoint.value
        // Heat is requested only while on and not on holiday, and when the heat pump is Heating or
        // antilegionella is on.
        this.heatRequest.value = this.isOn.value && this.holidayState.value != eButtonState.Enabled && (plantData?.hpState == eSlpHpState.Heating || this.isAntilegionellaOn.value)
        // The knob setpoint is the comfort temperature; reduced temperature is only exposed
        // separately.
        this.temperatureSetPoint.value = plantData?.comfortTemperature?.toInt() ?: 0
        this.comfortTemperature.value = plantData?.comfortTemperature?.toInt() ?: 0
        this.reducedTemperature.value = plantData?.reducedTemperature?.toInt() ?: 0
        this.hemSelfConEnabled.value = plantData?.isHemSelfConsumptionEnabled
        this.hemPeakMgmtEnabled.value = plantData?.isHemPeakManagementEnabled
        this.updateKnobValue(this.temperatureSetPoint.value.toDouble())
    }

    //----------------------------------------
    // override functions
    //----------------------------------------
    override fun turnOnOff() {
        viewModelScope.launch {
        }

        // The when covers every eVelisPlantType, so an operation always exists. An on plant gets
        // its family's off operation and an off plant the on operation.
        val operation = when(whePlantType.value) {
            eVelisPlantType.Showers -> if (this.isOn.value) TurnOffAsyncOperation(appState.takeSnapshot()) else TurnOnAsyncOperation(appState.takeSnapshot())
            eVelisPlantType.Med -> if (this.isOn.value) MedTurnOffAsyncOperation(appState.takeSnapshot()) else MedTurnOnAsyncOperation(appState.takeSnapshot())
            eVelisPlantType.SuperEfficient -> if (this.isOn.value) SeTurnOffAsyncOperation(appState.takeSnapshot()) else SeTurnOnAsyncOperation(appState.takeSnapshot())
            eVelisPlantType.SplitLongPipe -> if (this.isOn.value) SlpTurnOffAsyncOperation(appState.takeSnapshot()) else SlpTurnOnAsyncOperation(appState.takeSnapshot())
        }
        this.executeOperation(operation)
    }

    override suspend fun reload() {
        // Guards against overlapping reloads: a second call while the first is still awaiting
        // returns at once.
        if (this.reload.running.value) return
        reload.running.value = true
        val operation = ReloadHomeVelisDataAsyncOperation(appState.takeSnapshot(), true)
        operationQueue.enqueue(operation)
        try {
            // The finally block clears the running flag even when the operation fails or the
            // coroutine is cancelled, so reload stays usable.
            operation.task.await()
        } finally {
            this.reload.running.value = false
        }
    }

    override fun boostOnOff() {
        if (boostState.value == eButtonState.Deactive || boostState.value == eButtonState.Invisible)
            return

        viewModelScope.launch { }

        var boost: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        when {
            // Enabled means switch boost off. Only Split Long Pipe has an off operation; other
            // families get null, and executeOperation then does nothing.
            boostState.value == eButtonState.Enabled -> {
                when (whePlantType.value) {
                    eVelisPlantType.SplitLongPipe ->
                        boost = SlpTurnOffBoostAsyncOperation(appState.takeSnapshot())

                    else -> {}
                }
            }

            else -> {
                boost = when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        MedSetBoostModeAsyncOperation(appState.takeSnapshot())

                    eVelisPlantType.SuperEfficient -> {
                        // A non-zero SePermanentBoostOnOff setting selects permanent boost; value
                        // 0 or a missing setting selects temporary boost.
                        val permanentIsOn = database.whePlantSettingRealm
                            .get(
                                currentPlant?.gatewayId ?: "",
                                eWhePlantSettingId.SePermanentBoostOnOff
                            )?.let { it.value.toInt() != 0 }

                        if (permanentIsOn == true)
                            SeSetBoostPermanentModeAsyncOperation(appState.takeSnapshot())
                        else
                            SeSetBoostTemporaryModeAsyncOperation(appState.takeSnapshot())
                    }

                    eVelisPlantType.SplitLongPipe ->
                        SlpTurnOnBoostAsyncOperation(appState.takeSnapshot())

                    else -> null
                }

                // Switching boost on also turns an active eco mode off.
                if (isEcoModeOn.value!!)
                    eco = _ecoOff()
            }
        }

        // When an eco-off operation exists it is passed as the refresh operation, so it is
        // enqueued after the boost operation.
        executeOperation(
            mainOperation = boost,
            refreshOperation = eco
        )
    }

    /**
     * Only Med plants have a power-option operation; every other family ends with nothing queued.
     */
    override fun powerOptionOnOff() {
        if (powerState.value == eButtonState.Deactive ||
            powerState.value == eButtonState.Invisible)
            return

        viewModelScope.launch { }

        var power: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        when {
            powerState.value == eButtonState.Enabled -> {
                when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        power = MedTurnPowerOptionOffAsyncOperation(appState.takeSnapshot())

                    else -> {}
                }
            }

            else -> {
                power = when (whePlantType.value) {
                    eVelisPlantType.Med ->
                        MedTurnPowerOptionOnAsyncOperation(appState.takeSnapshot())

                    else -> null
                }

                // Switching the power option on also turns an active eco mode off.
                if (isEcoModeOn.value!!)
                    eco = _ecoOff()
            }
        }

        executeOperation(
            mainOperation = power,
            refreshOperation = eco
        )
    }

    /**
     * The chosen option is stored before anything is sent, so the UI shows it at once. A value
     * outside Off, Single and Double is stored, but nothing is queued.
     */
    override fun multiPowerOptionOnOff(multiPowerOption: Int) {
        if (!hasMultiPower.value!!) return

        this.multiPowerOption.value = multiPowerOption

        executeOperation(
            mainOperation = when(this.multiPowerOption.value) {
                eMultiPowerOption.Off.value ->
                    MedTurnMultiPowerOptionOffAsyncOperation(appState.takeSnapshot())

                eMultiPowerOption.Single.value ->
                    MedTurnMultiPowerOptionOnAsyncOperation(appState.takeSnapshot(), eMultiPowerOption.Single.value)

                eMultiPowerOption.Double.value ->
                    MedTurnMultiPowerOptionOnAsyncOperation(appState.takeSnapshot(), eMultiPowerOption.Double.value)

                else -> null
            },
            refreshOperation = null
        )
    }

    /**
     * IMemory exists only for Super Efficient and Split Long Pipe; other families queue nothing.
     */
    override fun iMemoryOn() {
        if (iMemoryState.value == eButtonState.Enabled || iMemoryState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        executeOperation(
            mainOperation = when (whePlantType.value) {
                eVelisPlantType.SuperEfficient ->
                    SeSetImemoryModeAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.SplitLongPipe -> 
                    SetSlpDhwIMemoryAsyncOperation(appState.takeSnapshot())

                else -> null
            }
        )
    }

    override fun manualOn() {
        if (manualState.value == eButtonState.Enabled || manualState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        var eco: AsyncOperationBase? = null
        val manualMode = when(whePlantType.value) {
            eVelisPlantType.Showers ->
                SetManualModeAsyncOperation(appState.takeSnapshot())

            // Switching a Med plant to manual also queues eco-off when _ecoOff offers one.
            eVelisPlantType.Med ->
                MedSetManualModeAsyncOperation(appState.takeSnapshot()).also {
                    eco = _ecoOff()
                }

            eVelisPlantType.SplitLongPipe -> SlpSetManualModeAsyncOperation(appState.takeSnapshot())

            else -> null
        }

        executeOperation(
            mainOperation = manualMode,
            refreshOperation = eco
        )
    }

    /**
     * Only Med plants queue smart power-off, together with eco-off when available.
     */
    override fun smartOffOn() {
        if (smartOffState.value == eButtonState.Enabled || smartOffState.value == eButtonState.Invisible) return

        var smartOff: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null

        when(whePlantType.value) {
            eVelisPlantType.Med -> {
                smartOff = MedSmartPowerOffAsyncOperation(appState.takeSnapshot())
                eco = _ecoOff()
            }
            else -> {}
        }

        executeOperation(
            mainOperation = smartOff,
            refreshOperation = eco
        )
    }

    override fun programOn() {
        if (progState.value == eButtonState.Enabled || progState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        var program: AsyncOperationBase? = null
        var eco: AsyncOperationBase? = null
        // Read up front, but used only for the empty-plan check in the Med and Super Efficient
        // branches.
        val prog = database.wheTimeProgRealm.getOrDefault(appState.currentGatewayId)

        when(whePlantType.value) {
            eVelisPlantType.Showers ->
                program = SetProgModeAsyncOperation(appState.takeSnapshot())

            eVelisPlantType.Med -> {
                // An empty weekly plan needs its set points before program mode can start.
                if (whePlantType.value != eVelisPlantType.SplitLongPipe && wheModelType.value != eWheModel.Gswh &&
                    currentPlant?.let {
                        // The weekly plan is checked against the plant's minimum temperature. When
                        // it counts as empty, the user is asked to set the set points and nothing
                        // is queued.
                        prog.weeklyPlan?.isEmpty(it.minTemperature)
                    } == true
                ) {
                    if (database.whePlantRealm.get(appState.currentGatewayId)?.wheType != eWheType.SplitLongPipe) {
                        userMessage.value = UserMessage("", textProvider.msgSetTheSetPoints)
                        return
                    }
                }

                // Gswh models use automatic mode instead of the normal programme mode.
                program = if (wheModelType.value == eWheModel.Gswh)
                    MedAutomaticModeAsyncOperation(appState.takeSnapshot())
                else
                    MedSetProgramModeAsyncOperation(appState.takeSnapshot())
                eco = _ecoOff()
            }

            eVelisPlantType.SuperEfficient -> {
                if (currentPlant?.let {
                        val minTemperature = it.minTemperature
                        prog.weeklyPlan?.isEmpty(minTemperature)
                    } == true
                ) {
                    if (database.whePlantRealm.get(appState.currentGatewayId)?.wheType != eWheType.SplitLongPipe) {
                        userMessage.value = UserMessage("", textProvider.msgSetTheSetPoints)
                        return
                    }
                }

                program = SeSetProgramModeAsyncOperation(appState.takeSnapshot())
            }

            eVelisPlantType.SplitLongPipe ->
                program = SlpSetProgramModeAsyncOperation(appState.takeSnapshot())

            else -> {}
        }

        executeOperation(
            mainOperation = program,
            refreshOperation = eco
        )
    }

    /**
     * Split Long Pipe has no eco operation, so ecoOn queues nothing for it.
     */
    override fun ecoOn() {
        if (ecoState.value == eButtonState.Enabled || ecoState.value == eButtonState.Invisible) return

        viewModelScope.launch { }

        executeOperation(
            mainOperation = when(whePlantType.value) {
                eVelisPlantType.Showers ->
                    TurnEcoOnAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.Med ->
                    MedTurnEcoOnAsyncOperation(appState.takeSnapshot())

                eVelisPlantType.SuperEfficient ->
                    SeSetGreenModeAsyncOperation(appState.takeSnapshot())

                else -> null
            }
        )
    }

    /**
     * Nothing is queued when _ecoOff finds no eco to turn off.
     */
    override fun ecoOff() {
        _ecoOff()?.let {
            executeOperation(
                mainOperation = it
            )
        }
    }

    // endregion enums of states

    override fun _ecoOff(): AsyncOperationBase? {
        // Builds the eco-off operation without queuing it; callers either queue it themselves or
        // pass it to executeOperation as the follow-up. Only Showers plants, and Med plants of
        // type VelisThreeUcraina or Med Quadris, whose data reports eco active get one. A Med
        // Omnis, for example, gets null.
        var op: AsyncOperationBase? = null
        // A Disabled or Invisible eco button yields no operation.
        if (ecoState.value != eButtonState.Disabled && ecoState.value != eButtonState.Invisible) {
            when (whePlantType.value) {

                eVelisPlantType.Showers -> {
                    val whePlantDataRealm: IWhePlantDataRealm = database.whePlantDataRealm
                    val data: WhePlantData? = whePlantDataRealm.get(currentPlant?.gatewayId ?: "")
                    // eco can be turned off only when the plant reports it active
                    if (data != null && data.ecoActive)
                        op = TurnEcoOffAsyncOperation(appState.takeSnapshot())
                }

                eVelisPlantType.Med -> {
                    if (wheType.value == eWheType.VelisThreeUcraina || checkWhe(eWheType.Med, eWheModel.Quadris)) {
                        val wheMedPlantDataRealm: IWheMedPlantDataRealm = database.wheMedPlantDataRealm
                        val data: WheMedPlantData? = wheMedPlantDataRealm.get(currentPlant?.gatewayId ?: "")
                        // eco can be turned off only when the plant reports it active
                        if (data != null && data.ecoActive)
                            op = MedTurnEcoOffAsyncOperation(appState.takeSnapshot())
                    }
                }

                else -> { /* nothing to do */
                }
            }
        }
        return op
    }

    /**
     * Night mode exists only for Showers plants; for the others op stays null and executeOperation
     * does nothing.
     */
    override fun nightOn() {
        if (this.nightState.value == eButtonState.Enabled || this.nightState.value == eButtonState.Invisible) {
            return
        }
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "nightOn")
        }
        var op: AsyncOperationBase? = null
        when (whePlantType.value) {

            eVelisPlantType.Showers -> {
                op = SetNightModeAsyncOperation(appState.takeSnapshot())
            }

            else -> { /* nothing to do */
            }
        }
        // exec operations
        executeOperation(op, null)
    }

    /**
     * No button-state check: the timer value is sent as given, whatever the current state.
     */
    override fun setAutoPowerOff(time: Int) {
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setAutoPowerOff $time")
        }
        val op = MedAutoPowerOffAsyncOperation(appState.takeSnapshot(), time)
        // exec operations
        executeOperation(op)
    }

    override fun setSmartPowerOff() {
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setSmartPowerOff")
        }
        val op = MedSmartPowerOffAsyncOperation(appState.takeSnapshot())
        // exec operations
        executeOperation(op)
    }

    /**
     * Re-selecting the active operative mode sends nothing.
     */
    override fun setSlpOperativeMode(opMode: eSlpOperativeMode) {
        if (slpOperativeModeActive.value == opMode)
            return
        viewModelScope.launch {
            LoggerUtils.debug("HomeWheViewModel", "setSlpOperativeMode $opMode")
        }
        val op = SlpSetOperativeModeAsyncOperation(
            appState.takeSnapshot(),
            opMode
        )
        // execute operation
        executeOperation(op)
    }

    /**
     * The warning is only informational; the holiday date is sent even while boost is Enabled.
     */
    override fun setHolidayEndDate(holidayUntil: LocalDateTime) {
        if (boostState.value == eButtonState.Enabled)
            userMessage.value =
                UserMessage(message = textProvider.holidayWillBeActivatedAfterBoost, icon = eIcon.Info, style = eStyle.Popup)
        executeOperation(
            SlpSetHolidayAsyncOperation(
                appState.takeSnapshot(),
                holidayUntil
            )
        )
    }

    /**
     * A null end date is sent to end the holiday.
     */
    override fun holidayOff() {
        executeOperation(
            SlpSetHolidayAsyncOperation(
                appState.takeSnapshot(),
                null
            )
        )
    }

    /**
     * Example with range 40..80: 30 gives 0, 90 gives 1, 40 gives 0 without calling the strategy,
     * and 60 gives whatever the strategy computes.
     */
    override fun temperatureToPercentage(value: Double): Double {
        if (temperatureRange.value == null) return 0.0
        else if (value < temperatureRange.value?.lowerBound ?: 0.0) return 0.0
        else if (value > temperatureRange.value?.upperBound ?: 0.0) return 1.0
        else if (value - (temperatureRange.value?.lowerBound ?: 0.0) == 0.0) return 0.0
        else return percToTempStrategy.toPerc(value, this)
    }

    override fun setTempByPercentage(
        percentage: Double,
        save: Boolean
    ) {
        if (temperatureRange.value == null) return
        // The strategy converts the knob fraction into a raw temperature, which is then clamped
        // into the current range.
        var crudeUserSelectedTemperature = percToTempStrategy.toTemp(percentage, this)
        val minTemp: Double =
            temperatureRange.value?.lowerBound ?: 0.0
        val maxTemp: Double =
            temperatureRange.value?.upperBound ?: 0.0

        if (crudeUserSelectedTemperature < minTemp)
            crudeUserSelectedTemperature = minTemp
        if (crudeUserSelectedTemperature > maxTemp)
            crudeUserSelectedTemperature = maxTemp

        viewModelScope.launch {
            LoggerUtils.debug(
                "HomeWheViewModel",
                "setTempByPercentage $crudeUserSelectedTemperature in [$minTemp, $maxTemp]"
            )
        }

        // transform it to int, trying to mimic what real thermo does
        var intTemp = crudeUserSelectedTemperature.toInt()
        val fract = crudeUserSelectedTemperature - intTemp
        if (fract > 0) {
            intTemp =
                if (fract < 0) intTemp else if (fract > 1.5) intTemp + 2 else intTemp + 1
        } else if (fract.absoluteValue > 0)
            intTemp -= 1

        // restore to double
        crudeUserSelectedTemperature = intTemp.toDouble()

        // The knob moves even when save is false, so dragging updates the display without sending
        // anything.
        updateKnobValue(crudeUserSelectedTemperature)

        // Compared with the setpoint from the last refresh; reaching the same value again sends
        // nothing.
        if (crudeUserSelectedTemperature == temperatureSetPoint.value!!.toDouble())
            return // same temperature: no operations
        if (save) {
            mKnobEventSuppressor.notifyEvent(Unit, EventArgs(crudeUserSelectedTemperature))
        }
    }

    /**
     * Example with range 40..75: 80 becomes 75 and 35 becomes 40. A value that differs from the
     * setpoint always goes to the suppressor, since there is no save flag.
     */
    override fun setTempByButtons(value: Int) {
        if (temperatureRange.value == null) return
        val minTemp: Int =
            temperatureRange.value?.lowerBound?.toInt() ?: 0
        val maxTemp: Int =
            temperatureRange.value?.upperBound?.toInt() ?: 0
        // enforce bounds (as in real app)
        var finalTemp = value
        if (finalTemp < minTemp)
            finalTemp = minTemp
        if (finalTemp > maxTemp)
            finalTemp = maxTemp

        // restore to double
        val finalTempDbl = finalTemp.toDouble()

        updateKnobValue(finalTempDbl)

        if (finalTemp == temperatureSetPoint.value!!.toInt())
            return // same temperature: no operations

        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(finalTempDbl))
    }

    /**
     * Example: max 4 and value 2 give 0.5; a max of 0 gives 0 rather than a division by zero.
     */
    override fun showerToPercentage(value: Double): Double =
        if (showers.value == null || showers.value?.max == 0) 0.0
        else value / (showers.value?.max ?: 0)

    // viewModel must inform user about not possible to set up the target temperature
    // in case of a scheduling is ON
    override fun showKnobPopup() {
        if (whePlantType.value != eVelisPlantType.Showers || whePlantType.value == eVelisPlantType.Showers) {
            try {
                // The scheduling popup is raised through the shared userMessage property; a
                // failure while building it is only logged.
                userMessage.value =
                    UserMessage(
                        textProvider.msgPopUpschedulingIsOn,
                        textProvider.msgTemperatureMustBeChangedInTimeProgScreen,
                        eIcon.Info,
                        eStyle.Popup
                    )
            } catch (ex: Exception) {
                LoggerUtils.error(
                    "HomeWheViewModel",
                    "Exception generated in showKnobPopup " + ex.stackTraceToString()
                )

            }
        }
    }

    /**
     * Example with max 4: 0.6 gives 2.4 and rounds to 2, 0.65 gives 2.6 and rounds to 3, and 0.625
     * gives 2.5, which stays at 2 because only fractions above one half round up.
     */
    override fun setShowersByPercentage(
        percentage: Double,
        save: Boolean
    ) {
        if (showers.value == null) return
        val intMax: Double = showers.value?.max?.toDouble() ?: 0.0

        var crudeUserSelectedShowers = percentage * intMax
        if (crudeUserSelectedShowers < 0)
            crudeUserSelectedShowers = 0.0

        if (crudeUserSelectedShowers > intMax)
            crudeUserSelectedShowers = intMax
        // transform it to int, trying to mimic what real thermo does
        var intTemp = crudeUserSelectedShowers.toInt()
        val fract = crudeUserSelectedShowers - intTemp
        if (fract.absoluteValue > 1.0 / 2)
            intTemp += if (fract > 0) 1 else -1
        // restore to double
        val finalTemp = intTemp.toDouble()

        updateKnobValue(finalTemp)

        if (finalTemp.toInt() == showersSetPoint.value!!.toInt())
            return // same value: no operations
        if (save) {
            mKnobEventSuppressor.notifyEvent(Unit, EventArgs(finalTemp))
        }
    }

    /**
     * Clamps into 0..max without rounding or comparing with the current setpoint, and always
     * reports the value to the suppressor.
     */
    override fun setPercentageByShowers(value: Double) {
        if (showers.value == null) return
        val intMax: Double = showers.value?.max?.toDouble() ?: 0.0

        // enforce bounds (as in real app)
        var toSetValue = value
        if (toSetValue < 0)
            toSetValue = 0.0

        if (toSetValue > intMax)
            toSetValue = intMax

        updateKnobValue(toSetValue)

        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(toSetValue))
    }

    /**
     * Estrae il prossimo slot di docce programmate.
     * Restituisce la data/ora dello slot e la temperatura (o la quantità),
     * oppure null se nessuno slot è stato trovato.
     */
    private fun currentShowerProgSlice(pGwId: String): Pair<LocalDateTime, Double>? {

        val wheTimeProg = database.wheTimeProgRealm.getOrDefault(pGwId)
        // No stored plant means no slice.
        val wheRealm = database.whePlantRealm.get(pGwId) ?: return null
        // The current time is taken in the plant's local time; a null result throws at the
        // non-null assertion.
        val now = wheRealm.localTime(DateHelper.getUtcNow())!!
        var currentDayOfWeek: DayOfWeek = DateHelper.getDayOfWeek(now.dayOfWeek)
        var showers: List<ScheduledShowers> = wheTimeProg.weeklyPlan?.mDictionary?.get(
            DateHelper.getDayOfWeek(
                now.dayOfWeek
            )
        )?.internalList ?: emptyList()
        var dayOffset = 0
        var wrapAround = false
        var restart = false

        // Cerca il primo giorno successivo con docce programmate, ripartendo una sola volta dall'inizio della settimana
        if (showers.isEmpty()) {
            // Day ordinals wrap from 6 back to 0.
            var nextDay = if (currentDayOfWeek.ordinal < 6) currentDayOfWeek.ordinal + 1 else 0
            // Scans at most one wrap of the week. When every day is empty the loop ends with no
            // showers, and the method returns null.
            while (nextDay <= 6) {
                currentDayOfWeek = DayOfWeek.values().first { it.ordinal == nextDay }
                dayOffset++
                showers = wheTimeProg.weeklyPlan?.mDictionary?.get(currentDayOfWeek)?.internalList?.takeIf { it.isNotEmpty() } ?: emptyList()
                if (showers.isNotEmpty()) break

                nextDay = if (nextDay == 6) {
                    wrapAround = true
                    if (wrapAround && !restart) {
                        restart = true
                        wrapAround = false
                        0
                    } else {
                        nextDay + 1
                    }
                } else {
                    nextDay + 1
                }
            }
        }

        var i = 0
        showerLoop@ while (i < showers.size) {
            val shower = showers[i]

            // For today only entries later than now count; the first such entry is returned.
            if (dayOffset == 0) {
                if (DateHelper.timeOfDay(now).compareTo(shower.timeOfDay ?: TimeSpan.zero) < 0) {
                    val sliceStartTime = shower.timeOfDay ?: TimeSpan.zero

                    val temperature: Double
                    // A temperature of -1 or 0 marks a shower-count entry. Its quantity is
                    // returned in the temperature slot and isShowerPointProg is set. For example,
                    // an entry with temperature 0 and quantity 3 returns 3.0.
                    if (shower.temperature == -1.0 || shower.temperature == 0.0) {
                        temperature = shower.quantity.toDouble()
                        isShowerPointProg.value = true
                        isShowerProg.value = false
                    } else {
                        temperature = shower.temperature
                        isShowerPointProg.value = false
                        isShowerProg.value = true
                    }

                    val showerDateTime = LocalDateTime(
                        year = now.year,
                        monthNumber = now.monthNumber,
                        dayOfMonth = now.dayOfMonth,
                        hour = sliceStartTime.hours,
                        minute = sliceStartTime.minutes,
                        second = sliceStartTime.seconds
                    )

                    return Pair(showerDateTime, temperature)
                }

                // When today's last entry has also passed, the scan moves on to the next day with
                // entries and restarts the loop at its first entry with a non-zero dayOffset.
                if (i == showers.size - 1) {
                    var nextDay = if (currentDayOfWeek.ordinal < 6) currentDayOfWeek.ordinal + 1 else 0
                    restart = false
                    while (nextDay <= 6) {
                        currentDayOfWeek = DayOfWeek.values().first { it.ordinal == nextDay }
                        dayOffset++
                        showers = wheTimeProg.weeklyPlan?.mDictionary?.get(currentDayOfWeek)?.internalList?.takeIf { it.isNotEmpty() } ?: emptyList()
                        if (showers.isNotEmpty()) {
                            i = 0
                            continue@showerLoop
                        }

                        nextDay = if (nextDay == 6) {
                            wrapAround = true
                            if (wrapAround && !restart) {
                                restart = true
                                wrapAround = false
                                0
                            } else {
                                nextDay + 1
                            }
                        } else {
                            nextDay + 1
                        }
                    }
                }
            }

            // For a later day the first entry is taken, dated on today's date and then shifted by
            // dayOffset days. For example 07:00 on the day after tomorrow is today at 07:00 plus 2
            // days.
            if (dayOffset > 0) {
                val sliceStartTime = shower.timeOfDay ?: TimeSpan.zero

                val temperature: Double
                if (shower.temperature == -1.0 || shower.temperature == 0.0) {
                    temperature = shower.quantity.toDouble()
                    isShowerPointProg.value = true
                    isShowerProg.value = false
                } else {
                    temperature = shower.temperature
                    isShowerPointProg.value = false
                    isShowerProg.value = true
                }

                val showerDateTime = LocalDateTime(
                    year = now.year,
                    monthNumber = now.monthNumber,
                    dayOfMonth = now.dayOfMonth,
                    hour = sliceStartTime.hours,
                    minute = sliceStartTime.minutes,
                    second = sliceStartTime.seconds
                )

                val adjustedDateTime = DateHelper.addDays(showerDateTime, dayOffset)

                return Pair(adjustedDateTime, temperature)
            }
            i++
        }

        return null
    }

    /**
     * Estrae lo slot di fascia oraria corrente (se presente).
     */
    private fun currentTimeProgSlice(pWheRealmId: String): Triple<LocalDateTime, DaySlice, WeeklyPlan>? {
        val wheSlpTimeProg = database.wheSlpTimeProgRealm.get(pWheRealmId) ?: return null
        val wheRealm = database.whePlantRealm.get(pWheRealmId) ?: return null
        val now = wheRealm.localTime(DateHelper.getUtcNow()) ?: return null
        val weeklyPlan = wheSlpTimeProg.weeklyPlan ?: return null
        // Each timed slice carries its time range, the day slice and its index. The first call
        // below throws NoSuchElementException if no slice range contains now.
        val timedSlices = weeklyPlan.timedSlices(now) ?: return null

        // Trova lo slot corrente
        val currentTimeSlice = timedSlices.first { (range, _, _) ->
            range.contains(now)
        }

        // Example: slices comfort 00–06 (index 0), comfort 06–08 (index 1), reduced 08–22 (index
        // 2), and now 05:00. The search skips index 1 because it has the same id and returns 08:00
        // with the current comfort slice.
        val currentTemperatureId = currentTimeSlice.second.temperatureId

        // Passa allo slot successivo con una temperatura diversa
        val nextSlice = timedSlices
            .drop(currentTimeSlice.third + 1)
            .firstOrNull { it.second.temperatureId != currentTemperatureId }

        // Null when no later slice of the week changes temperature.
        return nextSlice?.let {
            Triple(
                it.first.lowerBound,
                currentTimeSlice.second,
                weeklyPlan
            )
        }
    }

    /**
     * Decides what a knob or button setpoint that survived the suppressor does: the knob is
     * reverted, a temperature or showers operation is sent, or a popup explains why the change is
     * refused. Self-consumption, zero showers, demand-response shedding, ToU shedding and boost
     * each stop the normal send path.
     */
    fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>) {
        var result = e.data!!

        // Active self-consumption locks the setpoint: restore the knob and explain why.
        if(hemSelfConEnabled.value==true && hemSelfConsumptionState.value!=null) {
            // Only state 1 blocks the change; any other state falls through to the checks below.
            when(hemSelfConsumptionState.value) {
                1 -> {
                    updateKnobValue((if (whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt()).toDouble(), true)
                    userMessage.value = UserMessage(
                        message = textProvider.msgSelfcPopUpHomePageBody,
                        title = textProvider.msgSelfcPopUpHomePageTitle,
                        icon = eIcon.Info,
                        style = eStyle.Popup
                    )
                    return
                }
            }
        }
        // Zero showers is never sent; the knob snaps back to the current requested showers.
        if(result==0.0 && whePlantType.value == eVelisPlantType.Showers) {
            updateKnobValue(showersSetPoint.value.toInt().toDouble(), true)
            return
        }

        // Only Split Long Pipe and Med plant types go through the shedding checks.
        if (wheType.value  == eWheType.SplitLongPipe || (wheType.value  == eWheType.Med)) {
            var slpPlantData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
            var medPlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
            var setting = database.whePlantSettingRealm.get(appState.currentGatewayId,eWhePlantSettingId.BigMonoDomandRespondEnabled)
            var slpData = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
            // Active only when the demand-response setting is exactly 1.0 and the Split Long Pipe
            // data reports light, deep or full shedding.
            var active = setting != null && slpData != null && setting?.value == 1.0 && (slpData!!.bigMonoDemandResponseStatus == eBigMonoDemandResponseStatus.LightShedding ||
                    slpData!!.bigMonoDemandResponseStatus == eBigMonoDemandResponseStatus.DeepShedding ||
                    slpData!!.bigMonoDemandResponseStatus == eBigMonoDemandResponseStatus.FullShedding)
            var enabledDemandResponse = slpPlantData != null && setting != null && active
            // While demand response is shedding, keep the current setpoint on the knob and briefly show the ToU popup.
            if(enabledDemandResponse == true) {
                updateKnobValue((if (whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt()).toDouble(), true)
                // The requested value is still sent, followed by a reload of the home data, while
                // the knob stays on the old setpoint.
                val operation = SlpSetTemperaturesAsyncOperation(appState.takeSnapshot(), result)
                showToUPopup.value = true
                executeOperation(operation, ReloadHomeVelisDataAsyncOperation(appState.takeSnapshot(), true))
                viewModelScope.launch {
                    // The ToU popup flag is cleared again after 500 ms.
                    delay(500)
                    showToUPopup.value = false
                }
                return
            }

            if(slpPlantData!=null || medPlantData!= null) {

                // Htp plants read the ToU state from the Split Long Pipe data, and every other
                // brand from the Med data. The properties are updated before the check.
                val hemTouEnabled = when (appSettings.brand) {
                    eBrand.Htp -> slpPlantData?.hemTouEnabled ?: false
                    else -> medPlantData?.hemTouEnabled ?: false
                }
                val hemTouState = when (appSettings.brand) {
                    eBrand.Htp -> slpPlantData?.hemTouState
                    else -> medPlantData?.hemTouState
                }
                this.hemTouState.value = hemTouState
                this.hemTouEnabled.value = hemTouEnabled


                if (hemTouEnabled) {
                    // Shedding blocks the knob only on plants whose ToU kind is not UsV2.
                    if(  currentPlant?.touKind != eTouKind.UsV2 && (hemTouState == eHemTouState.DeepShed ||
                                hemTouState == eHemTouState.FullShed ||
                                hemTouState == eHemTouState.LightShed )) {

                        updateKnobValue((if (whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt()).toDouble(), true)
                        val operation = SlpSetTemperaturesAsyncOperation(appState.takeSnapshot(), result)
                        showToUPopup.value = if(currentPlant?.touKind == eTouKind.UsV2) {
                            false
                        } else {
                            true
                        }
                        executeOperation(operation, ReloadHomeVelisDataAsyncOperation(appState.takeSnapshot(), true))
                        if(showToUPopup.value== true) {
                            viewModelScope.launch {
                                delay(500)
                                showToUPopup.value = false
                            }
                        }
                        return
                    }
                }
            }
        }

        // Normal send path: the programme is not Enabled and the value differs from the current
        // setpoint. For example setpoint 50, request 55 and programme Disabled sends 55.
        if (this.progState.value!= eButtonState.Enabled && ((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result) || (whePlantType.value == eVelisPlantType.Showers  && showersSetPoint.value.toInt() != result.toInt()))) {

            // With boost Enabled the value is never sent; the user is told to change it on the
            // boost screen and the knob reverts.
            if(this.boostState.value==eButtonState.Enabled) {
                userMessage.value = UserMessage(
                    title = textProvider.msgTemperatureMustBeChangedInBoostScreen,
                    icon = eIcon.Info,
                    style = eStyle.Popup
                )
                updateKnobValue(temperatureSetPoint.value.toInt().toDouble(), true)
                return
            }

            updateKnobValue(result, true)
            var operation: AsyncOperationBase? = when (whePlantType.value) {
                eVelisPlantType.Showers -> SetRequestedShowersAsyncOperation(appState.takeSnapshot(), result.toInt())
                eVelisPlantType.Med -> {
                    if(boostState.value == eButtonState.Enabled && wheModelType.value == eWheModel.AndrisLux) {
                        manualOn()
                    }
                    // Example: in Celsius a request at or below
                    // WheMedPlantData.minSetpointTemperature is raised to that minimum, and a
                    // popup reports the limit.
                    var minTemp =
                        if (currentPlant?.umsys ==
                            eMeasurementSystem.Metric
                        ) WheMedPlantData.minSetpointTemperature else WheMedPlantData.minSetpointTemperatureF

                    if (result <= minTemp) {
                        result = minTemp.toDouble()

                        userMessage.value = UserMessage(
                            title = textProvider.msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }

                    MedSetRequestedTemperatureAsyncOperation(appState.takeSnapshot(), result)
                }
                eVelisPlantType.SuperEfficient -> {
                    var minTemp =
                        if (currentPlant?.umsys ==
                            eMeasurementSystem.Metric
                        ) WheSePlantData.minSetpointTemperature else WheSePlantData.minSetpointTemperatureF

                    // first throws NoSuchElementException when the green maximum setting is
                    // absent. With eco Enabled, a higher request is capped to that maximum and the
                    // user is told.
                    var temp = database.whePlantSettingRealm.where(currentPlant?.gatewayId?:"")?.first {it.settingId == eWhePlantSettingId.SeMaxGreenSetpointTemperature}?.value
                    if(ecoState.value == eButtonState.Enabled && result > temp!!) {
                        result = temp
                        userMessage.value = UserMessage(
                            title = textProvider.msgTemperatureCannotBeGreaterThanFormatted.formatMe(temp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }


                    if (result <= minTemp) {
                        result = minTemp.toDouble()

                        userMessage.value = UserMessage(
                            title = textProvider.msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                            icon = eIcon.Info,
                            style = eStyle.Popup
                        )
                    }


                    // An Enabled boost sends the request as the boost temperature rather than the
                    // normal setpoint.
                    var op = when(this.boostState.value) {
                        eButtonState.Enabled -> SeSetRequestedBoostTemperatureAsyncOperation(appState.takeSnapshot(), result)
                        else -> SeSetRequestedTemperatureAsyncOperation(appState.takeSnapshot(), result)
                    }

                    op
                }
                eVelisPlantType.SplitLongPipe -> {
                    var data = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
                    val settings = database.whePlantSettingRealm.where(data?.gatewayId ?: "")
                    var minTemp = settings?.first {it.settingId == eWhePlantSettingId.SlpMinSetpointTemperature}?.value
                    var greenTemp = settings?.first {it.settingId == eWhePlantSettingId.SlpMaxGreenTemperature}?.value
                    this.hemTouState.value = data?.hemTouState
                    this.hemTouEnabled.value = data?.hemTouEnabled

                    when(boostState.value) {
                        eButtonState.Enabled -> {
                            // In boost with Program mode the stored comfort temperature is sent
                            // instead of the knob value.
                            if(data != null && data.plantMode == eSlpPlantMode.Program){
                                result = data.comfortTemperature
                            }
                        }
                        else -> {
                            // Above the green limit the requested value is still sent, only with a notice.
                            if(slpOperativeModeActive.value == eSlpOperativeMode.Green && result > greenTemp!!) {
                                userMessage.value = UserMessage(
                                    title = textProvider.msgTemperatureWillBeApplied.formatMe(result),
                                    icon = eIcon.Info,
                                    style = eStyle.Popup
                                )
                            } else if(result <= minTemp!! && result != temperatureSetPoint.value.toInt().toDouble()) {
                                // Requests at or below the minimum setting are raised to it,
                                // unless the request equals the current setpoint.
                                result = minTemp!!
                                userMessage.value = UserMessage(
                                    title = textProvider.msgTemperatureCannotBeLessThanFormatted.formatMe(minTemp),
                                    icon = eIcon.Info,
                                    style = eStyle.Popup
                                )
                            }
                        }
                    }
                    SlpSetTemperaturesAsyncOperation(appState.takeSnapshot(), result)
                }
                else -> {null}
            }

            // Queued without a follow-up operation, so refresh runs as the completion callback.
            executeOperation(operation)
            return

        } else  if((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result) ||
                   (whePlantType.value == eVelisPlantType.Showers && showersSetPoint.value.toInt() != result.toInt())) {
            // Programme Enabled and a changed value: nothing is sent, and the user is told to
            // change it in the time-programme screen.
            try {

                if((whePlantType.value != eVelisPlantType.Showers && temperatureSetPoint.value.toInt().toDouble() != result)||
                    (whePlantType.value == eVelisPlantType.Showers && showersSetPoint.value.toInt() != result.toInt())) {
                    userMessage.value = UserMessage(
                        message = textProvider.msgPopUpschedulingIsOn,
                        title = textProvider.msgTemperatureMustBeChangedInTimeProgScreen,
                        icon = eIcon.Info,
                        style = eStyle.Popup
                    )
                }
            } catch (ex: Exception) {
                LoggerUtils.error("HomeWheViewModel", String.format("An exception happened in handle knob event: %s", ex.message))
            }

        }
        // Every path that does not send or return earlier ends by pulsing the knob back to the
        // stored setpoint.
        updateKnobValue((if (whePlantType.value != eVelisPlantType.Showers) temperatureSetPoint.value.toInt() else showersSetPoint.value.toInt()).toDouble(), true)
    }

    /**
     * A null main operation does nothing. With a follow-up, both operations are enqueued in order
     * and refresh() is called directly. Without one, refresh is handed to the queue as the main
     * operation's completion callback.
     */
    private fun executeOperation(mainOperation: AsyncOperationBase?, refreshOperation: AsyncOperationBase? = null) {
        if (mainOperation == null) return
        if (refreshOperation != null) {
            // Use this case when the refresh operation is different from the main operation:
            // the main operation is executed first, then the refresh operation
            operationQueue.enqueue(mainOperation)
            runBlocking { }
            // Then execute second "refresh" operation
            operationQueue.enqueue(refreshOperation)
            refresh()
        } else {
            runBlocking { }
            // Using 'refresh' as follow-up operation
            operationQueue.enqueue(mainOperation) {
                refresh()
            }
        }
    }

    /**
     * Maps false to Disabled, never to Deactive or Invisible; callers that need those set them
     * explicitly.
     */
    private fun btnEnabled(enabled: Boolean): eButtonState {
        return if (enabled) eButtonState.Enabled else eButtonState.Disabled
    }

    /**
     * Hidden when the plant is not DrV2 and either the refresh found remote control or the stored
     * record has it enabled. Big mono, boost or power make it Deactive. Otherwise it is Enabled
     * only in DailyProg or WeeklyProg mode.
     */
    private fun getShowersPlantProgState(hasRemoteControl: Boolean, plantData: WhePlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        if ((currentPlant?.demandResponseType) != eDemandResponseKind.DrV2
            && (hasRemoteControl || remoteControlEnabled)) {
            return eButtonState.Invisible
        }

        if (hasBigMonoValue.value || boostState.value == eButtonState.Enabled || powerState.value == eButtonState.Enabled) {
            return eButtonState.Deactive
        }

        // Called only from refreshShowersPlant after whePlantType became Showers, so ecoActive
        // never affects the result. For example WeeklyProg gives Enabled and Manual gives
        // Disabled.
        val enabled = if ((plantData.ecoActive && whePlantType.value != eVelisPlantType.Showers)
            || (plantData.mode != eVelisPlantMode.DailyProg && plantData.mode != eVelisPlantMode.WeeklyProg)) {
            false
        } else {
            true
        }

        return btnEnabled(enabled)
    }

    /**
     * Same visibility and Deactive rules as the Showers version, with boost taken from the
     * argument.
     */
    private fun getSePlantProgState(hasRemoteControl: Boolean, boostState: eButtonState, plantData: WheSePlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        if ((currentPlant?.demandResponseType) != eDemandResponseKind.DrV2
            && (hasRemoteControl || remoteControlEnabled)) {
            return eButtonState.Invisible
        }

        if (hasBigMonoValue.value || boostState == eButtonState.Enabled || powerState.value == eButtonState.Enabled) {
            return eButtonState.Deactive
        }

        if (boostState == eButtonState.Enabled) {
            return eButtonState.Disabled
        }
        // The double negation means the button is Enabled exactly in Program, P1, P2 or P1P2 mode;
        // for example P2 gives Enabled and Green gives Disabled.
        val enabled = !((plantData.mode == eSePlantMode.Program)
            || (plantData.mode == eSePlantMode.P1)
            || (plantData.mode == eSePlantMode.P2)
            || (plantData.mode == eSePlantMode.P1P2))

        return btnEnabled(!enabled)
    }

    /**
     * Called with the boost status as heatPumpState and the already computed programme button
     * state as hemTouState. It shows the button only for DrV2 or when there is no remote control,
     * returns Deactive for big mono or an enabled boost, and otherwise returns hemTouState.
     */
    private fun getMedPlantProgState(hasRemoteControl: Boolean, heatPumpState: eButtonState, hemTouState: eButtonState?): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        val wheMedPlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
        if ((currentPlant?.demandResponseType) == eDemandResponseKind.DrV2
            || (!hasRemoteControl && !remoteControlEnabled)) {

            // Example: no remote control, no big mono, boost Disabled and hemTouState Enabled give
            // Enabled; boost Enabled gives Deactive.
            if (hasBigMonoValue.value || heatPumpState == eButtonState.Enabled) {
                return eButtonState.Deactive
            }

            if (hemTouState != null) {
                if (heatPumpState == eButtonState.Enabled) {
                    if ((currentPlant?.demandResponseType) == eDemandResponseKind.Pilot
                        && matrixDemandResponse.value != null
                        && matrixDemandResponse.value?.first == false
                        && matrixDemandResponse.value?.second != eOptStatus.ConsentNotFound
                        && (wheMedPlantData?.mode == eMedPlantMode.Program
                                || (if (wheMedPlantData != null) wheMedPlantData.mode else null) == eMedPlantMode.ProgAutoGSWH)
                    ) {
                        return hemTouState
                    }
                } else {
                    return hemTouState
                }
            }
            return eButtonState.Disabled
        } else {
            return eButtonState.Invisible
        }
    }

    /**
     * Shown only for DrV2 or when there is no remote control. Big mono, boost or power give
     * Deactive, as does an enabled ToU on a UsV1 plant. An enabled holiday gives Disabled.
     */
    private fun getSlpPlantProgState(hasRemoteControl: Boolean, wheSlpPlantData: WheSlpPlantData): eButtonState {
        var remoteControlEnabled = false
        val remoteControlData: WheRemoteControl? =
            database.wheRemoteControlRealm.get(appState.currentGatewayId)
        if (remoteControlData != null)
            remoteControlEnabled = remoteControlData.isEnabled

        if ((currentPlant?.demandResponseType) == eDemandResponseKind.DrV2
            || (!hasRemoteControl && !remoteControlEnabled)) {

            if (hasBigMonoValue.value || boostState.value == eButtonState.Enabled || powerState.value == eButtonState.Enabled) {
                return eButtonState.Deactive
            }

            if (hemTouEnabled.value != null && hemTouEnabled.value!! && currentPlant?.touKind == eTouKind.UsV1) {
                return eButtonState.Deactive
            }

            if (boostState.value == eButtonState.Enabled || holidayState.value == eButtonState.Enabled) {
                return eButtonState.Disabled
            }
            // Enabled only when the plant mode is Program.
            return btnEnabled(!(wheSlpPlantData.plantMode != eSlpPlantMode.Program))
        } else {
            return eButtonState.Invisible
        }
    }

    /**
     * Falls back to DateHelper's default date-time when no plant is loaded.
     */
    override fun localTime(): LocalDateTime {
        return currentPlant?.localTime() ?: DateHelper.getDefaultLocalDateTime()
    }

    /**
     * Without a loaded plant it is never night.
     */
    private fun isNight(): Boolean {
        currentPlant?.let {
            return appSettings.isNight(it)
        } ?: return false
    }

    /**
     * True when the type matches and, if models are given, the model is one of them. For example
     * checkWhe(Med, Omnis, Slim3) is true for a Med Slim3 and false for a Med Quadris;
     * checkWhe(PowerRussis) checks the type only.
     */
    private fun checkWhe(type: eWheType, vararg model: eWheModel): Boolean {
        var result = wheType.value == type
        if (result && model.isNotEmpty()) {
            result = false
            for (argument in model) {
                result = result || wheModelType.value == argument
            }
        }
        return result
    }

    private fun updateKnobValue(value: Double, pulse: Boolean = false) {
        // Negative values, such as the -1 "none" markers, leave the knob untouched.
        if (value < 0.0) return
        if (whePlantType.value == eVelisPlantType.Showers)
            knobPercentage.value = this.showerToPercentage(value)
        else
            knobPercentage.value = this.temperatureToPercentage(value)
        // The integer value is truncated, not rounded; for example 55.9 shows as 55.
        knobValue.value = value.toInt()
        // With pulse set, both knob properties are also pulsed with the same value, the percentage
        // lowered by a tiny fixed amount.
        if (pulse) {
            knobPercentage.pulse((if (whePlantType.value == eVelisPlantType.Showers)
                this.showerToPercentage(value) else this.temperatureToPercentage(value)) - 0.0000001
            )
            knobValue.pulse(value.toInt())
        }
    }

    /**
     * Starts from the options computed by the last Split Long Pipe refresh and returns a new list,
     * leaving slpOperativeModeOptions untouched. Programme mode always drops Auto and HcHp before
     * the model rules. An HPWH with a non-zero SlpHcHpMode setting gets HcHp appended at the end.
     */
    override fun getSlpOperativeModeFilterList(isProgramMode: Boolean): MutableList<eSlpOperativeMode> {
        val filteredSlpOperativeModeOptions: MutableList<eSlpOperativeMode> = slpOperativeModeOptions.value.toMutableList()

        if (isProgramMode) {
            filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Auto)
            filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
            when (currentPlant?.wheModelType) {
                eWheModel.GBoiler, eWheModel.GBgCondensing -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                }
                eWheModel.HPWHAustralia -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.GreenPlus)
                }
                eWheModel.HPWH -> {
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                    filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                    try {
                        // Any exception from the settings lookup, including the non-null assertion
                        // on a missing list, is swallowed and the list is returned unchanged.
                        val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                        val hcHpMode: WhePlantSetting? =
                            whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                        if (hcHpMode != null && hcHpMode.value != 0.0) {
                            filteredSlpOperativeModeOptions.add(eSlpOperativeMode.HcHp)
                        }
                    } catch (e: Exception) {
                    }
                }

                else -> {}
            }
        } else {
            // Outside programme mode, HPWH keeps HcHp only when the SlpHcHpMode setting exists and
            // is non-zero.
            if (currentPlant?.wheModelType == eWheModel.HPWH) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                try {
                    val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                    val hcHpMode: WhePlantSetting? =
                        whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                    if (hcHpMode == null || hcHpMode.value == 0.0) {
                        filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                    }
                } catch (e: Exception) {
                }
            } else if (currentPlant?.wheModelType == eWheModel.HPWHAustralia) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Electric)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Fast)
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.GreenPlus)
            } else if (currentPlant?.wheModelType == eWheModel.Ducted) {
                filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.Comfort)
                try {
                    val whePlantSettings = database.whePlantSettingRealm.where(appState.currentGatewayId)
                    val hcHpMode: WhePlantSetting? =
                        whePlantSettings!!.firstOrNull() { it.settingId == eWhePlantSettingId.SlpHcHpMode }
                    if (hcHpMode == null || hcHpMode.value == 0.0) {
                        filteredSlpOperativeModeOptions.remove(eSlpOperativeMode.HcHp)
                    }
                } catch (e: Exception) {
                }
            }
        }

        return filteredSlpOperativeModeOptions
    }

    /**
     * Every entity change triggers a full refresh, whatever the entity type or gateway.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        refresh()
    }










    override val hasVirtualZones: Boolean get() {
        return true
    }


















    override val isCooling: Boolean get() { return false }

    override val isHeating: Boolean get() { return true }

    /**
     * Mutable holder for the shower figures shown on screen. Each refresh routine builds a fresh
     * instance so that the showers property changes identity.
     */
    class ShowersInfo {
        var ready = 0
        var inPreparation = 0
        /**
         * Defaults to DateHelper's default date-time until a scheduled shower is found.
         */
        var scheduledShowersTime: LocalDateTime = DateHelper.getDefaultLocalDateTime()
        var scheduledShowersCount: Int = 0
        var max = 0

        companion object {
            fun default() = ShowersInfo()
        }
    }

    /**
     * The declaration order is not the display priority; priority comes only from the order of
     * checks in notificationType().
     */
    enum class eNotificationType {
        None,
        Error,
        AntilegionellaOn,
        HolidayModeOn,
        Off,
        PausedTou,
        BoostModeOn,
        PowerOn,
        MultiPowerSingleOn,
        MultiPowerMultiOn,
        ManualOn,
        ProgrammingSlotsOn,
        ProgrammingShowerOn,
        EcoModeOn,
        NightModeOn,
        IMemoryModeOn,
        AutoPowerOffOn,
        ManualAndIMemoryModeOn,
        ManualAndHCHPModeOn,
        ManualAndGreenModeOn,
        ManualAndComfortModeOn,
        ManualAndFastModeOn,
        ProgrammingAndGreenModeOn,
        ProgrammingAndComfortModeOn,
        ProgrammingAndFastModeOn,
        ProgrammingAndElectricModeOn,
        ManualAndElectricModeOn,
        ProgrammingAndGreenPlusModeOn,
        ManualAndGreenPlusModeOn,
        /**
         * For SmartPlug and DrV2 plants, DRId1–DRId5 are used when remote control is not enabled
         * and DRId6–DRId10 when it is, for the statuses Idle, Pending, Active, Optimized and
         * IntentionToOptimize in that order.
         */
        DRId1,
        DRId2,
        DRId3,
        DRId4,
        DRId5,
        DRId6,
        DRId7,
        DRId8,
        DRId9,
        DRId10,
        ToU,
        TouEU,
        Peak,
        SelfConsumption,
        TimeOfUse,
        BigMonoValue,
        GSWHSmartOff,
        GSWHAutomatic
    }
}
