package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.eRoundMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Services below use Koin's lazy inject, so each one is resolved on first access, not at
 * construction.
 */
class HomeViewModel : VwModelBase(), KoinComponent, IHomeViewModel, IPercToTempStrategyContext {

    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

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

    // Services
    override val dataItemService: IDataItemService by inject()
    override val virtualZonesHelper: IVirtualZonesHelper by inject()
    override val appState: IReadOnlyAppState by inject()
    override val appSettings: IAppSettings by inject()
    override val plantService: IPlantService by inject()

    // Controller
    override lateinit var currentGatewayId: String
    /**
     * Starts at -1, before any zone is chosen; it is passed to takeSnapshot unchanged.
     */
    private var zoneNum = -1
    /**
     * Null until a first zone number is known.
     */
    private var firstZoneNum: Int? = null
    private var hasVirtualZones = false
    private var knobDirty = false
    /**
     * Must be assigned before any percentage-to-temperature conversion; reading it earlier throws.
     */
    private lateinit var percToTempStrategy: IPercToTempStrategy

    // Suppress repeated events within 500 ms
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(500)
    private val mKnobEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Double>>(500)

    // State of operative mode
    private var isActive = Observable(true)
    private var homeKnobHandlerState = ObservableProperty(KnobHandlerState.Text)
    private var isLoading = ObservableProperty(false)
    private var isOn = ObservableProperty(true)
    private var isSummer = ObservableProperty(false)
    private var isHoliday = ObservableProperty(false)
    private var isZoneManual = ObservableProperty(false)
    private var isZoneProgram = ObservableProperty(false)
    private var isZoneProgramSmart = ObservableProperty(false)
    private var isZoneOff = ObservableProperty(false)
    private var isZoneDeroga = ObservableProperty(false)
    /**
     * Reading this or any other lateinit computed property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var isZoneOffComputed: ObservableProperty<Boolean>

    // State of knob
    private var measuredTemp = ObservableProperty(0.0)
    private var desiredTemp = ObservableProperty(0.0)
    /**
     * Null until a temperature range is known for the zone.
     */
    private var rangeTemp: ObservableProperty<Range<Double>?> = ObservableProperty(null)
    /**
     * Starts at the default step of 0.5 degrees, so one knob step moves the temperature by half a
     * degree.
     */
    private var stepTemp = ObservableProperty(kDefaultStep)
    private var knobPercentage = ObservableProperty(0.0)
    private var knobValue = ObservableProperty(0.0)
    /**
     * The initial label matches the initial Metric measurement system below; change both together.
     */
    private var unitLabel = ObservableProperty("°C")
    private var operativeMode = ObservableProperty(eOperMode.Winter)
    private var zoneDerogaUntilAsText = ObservableProperty<String?>(null)
    private var zoneDerogaUntil = ObservableProperty<LocalDateTime?>(null)
    private var zoneDerogaTemperature = ObservableProperty(0.0)
    private var holidayUntil = ObservableProperty<String?>(null)
    private var outsideTemperature = ObservableProperty<Double?>(null)
    private var weather = ObservableProperty(eWeather.Unavailable)
    private var holidayUntilAsDate = ObservableProperty<LocalDateTime?>(null)
    private var measurementSystem = ObservableProperty(eMeasurementSystem.Metric)
    private var heatRequest = ObservableProperty(false)
    lateinit var showZoneModeButtons: ObservableProperty<Boolean>
    private var showVirtZoneBottomSheetNotification = ObservableProperty(false)
    private var currentTimeProgSliceUntil = ObservableProperty<LocalDateTime?>(null)

    private var currentTimeProgSliceTemperature = ObservableProperty(0.0)
    private var isFirstOfMonthReport = ObservableProperty(false)
    private var monthReport = ObservableProperty("")
    private var isEco = ObservableProperty(true)
    private var proposedZoneDeroga = ObservableProperty<Deroga?>(null)
    private var notBlockingError = ObservableProperty<BusError?>(null)
    private var canShowEcoIcon = ObservableProperty(true)
    private var remoteControlRemainingTime = ObservableProperty(TimeSpan.zero)
    private var remoteControlPending = ObservableProperty(false)
    private var dhwProgSupported = ObservableProperty(false)
    private var remoteControlActiveVisible = ObservableProperty(false)
    private var isZoneFireplace = ObservablePropertyEx(false)
    private var fireplaceUntil = ObservablePropertyEx<LocalDateTime?>(null)
    private var anyBlockingError = ObservableProperty(false)
    private var bmsActive = ObservableProperty(false)
    private var hasGahp = ObservableProperty(false)
    private var hasBoiler = ObservableProperty(false)
    private var cascadeSys = ObservableProperty(false)
    private var hybridSys = ObservableProperty(false)
    private var hpSys = ObservableProperty(false)
    private var hpCascadeSys = ObservableProperty(false)
    private var isFlameOn = ObservableProperty(false)
    private var isHeatingPumpOn = ObservableProperty(false)
    private var plantMode = ObservableProperty(ePlantMode.Summer)
    private var preHeatingSupported = ObservableProperty(false)
    private var preHeatingEnabled = ObservableProperty<Boolean?>(null)
    private var preHeatingRunning = ObservableProperty<Boolean?>(null)
    /**
     * The initial value is fixed and does not come from the clock.
     */
    private var nextComfortTime = ObservableProperty(LocalDateTime(2000, 1, 1, 12, 0))
    private var hasLowPressurePrediction = ObservableProperty(false)
    private var firstZone = ObservableProperty<Zone?>(null)
    private var zigbeeActive = ObservableProperty(false)
    private var tempModifiedWithButtons = ObservableProperty(false)
    private var isDemoMode = ObservableProperty(false)

    lateinit var fanFlameIcon: ObservableProperty<FanFlameIconEnum>
    lateinit var notificationType: ObservableProperty<eNotificationType>
    lateinit var preHeatingNotification: ObservableProperty<Boolean>

    lateinit var programIconType: ObservableProperty<eProgramIconType>

    lateinit var stepButtonsVisible: ObservableProperty<Boolean>

    lateinit var knobHandlerEnabled: ObservableProperty<Boolean>

    lateinit var knobEnabled: ObservableProperty<Boolean>

    lateinit var unitLabelComputed: ObservableProperty<String>
    lateinit var rangeTempLabelComputed: ObservableProperty<String>
    lateinit var zoneOffOrAnyBlockingError: ObservableProperty<Boolean>
    lateinit var isOutsideTemperatureVisible: ObservableProperty<Boolean>
    lateinit var isWeatherVisible: ObservableProperty<Boolean>

    // Commands
    lateinit var reload: IMvvmCommandT<Any>
    lateinit var setTempByPercentage: IMvvmCommandT<in Double>
    lateinit var setPercentageByTemp: IMvvmCommandT<in Double>
    lateinit var setOperativeMode: IMvvmCommandT<in eOperMode>
    lateinit var prevStep: IMvvmCommandT<Any>
    lateinit var nextStep: IMvvmCommandT<Any>
    lateinit var deleteHoliday: IMvvmCommandT<Any>
    lateinit var setHoliday: IMvvmCommandT<in LocalDateTime>
    lateinit var changeZone: IMvvmCommandT<in Int>
    lateinit var deleteDeroga: IMvvmCommandT<Any>
    lateinit var setDeroga: IMvvmCommandT<in TimeSpan>
    lateinit var setZoneManual: IMvvmCommandT<Any>
    lateinit var setZoneProgram: IMvvmCommandT<Any>
    lateinit var setZoneOff: IMvvmCommandT<Any>
    lateinit var deleteFireplace: IMvvmCommand
    lateinit var setFireplace: IMvvmCommandT<in TimeSpan>

    private var tutorialMode = false

    /**
     * Without a current gateway this returns the raw UTC time, with no rounding or offset. With a
     * gateway but no plant record or no local time, it returns DateHelper.defaultLocalDateTime
     * instead.
     */
    override fun getFireplaceStartTime(): LocalDateTime {
        // The snapshot is taken for the current zoneNum, which may still be -1.
        val snapshot = appState.takeSnapshot(zoneNum)
        if (!snapshot.hasCurrentGateway)
            return DateHelper.utcNow

        // The plant is looked up by the snapshot's gateway id, so it always matches the snapshot
        // taken above and not a later change of gateway.
        val plantTime = database.plantRealm.get(snapshot.currentGatewayId)?.localTime(DateHelper.utcNow)

        // For example, a plant local time of 14:37 floors to 14:30 and becomes 17:30; 14:45 stays
        // 14:45 and becomes 17:45.
        val fireplaceStartTime = plantTime
            ?.let { DateHelper.roundToMinutes(value = it, minutes = 15, roundMode = eRoundMode.Floor) }
            ?.let { DateHelper.addHours(value = it, hours = 3.0) }
            ?: DateHelper.defaultLocalDateTime

        // Fireplace start time is plant time rounded to the previous 15-minute interval plus 3 hours
        return fireplaceStartTime
    }

    companion object {
        /**
         * The antifreeze temperature in metric units.
         */
        private const val kAntifreezeMetric = 5.0
        /**
         * Default knob bounds come in pairs: 10 to 30 normally, and 20 to 100 without auto-thermo.
         */
        private const val kDefaultMaxMetric = 30.0
        private const val kDefaultMaxMetricNoAutoThermo = 100.0
        /**
         * Virtual-zone bounds run from -14 to 14, symmetric around zero.
         */
        private const val kDefaultMaxMetricVirt = 14.0
        private const val kDefaultMinMetric = 10.0
        private const val kDefaultMinMetricNoAutoThermo = 20.0
        private const val kDefaultMinMetricVirt = -14.0
        private const val kDefaultStep = 0.5

        /**
         * The list is built once, when the companion is initialised. Its order is the order
         * listed, and it holds no duplicates.
         */
        private val homeItems = sequenceOf(
            eDataItemId.OutsideTemp,
            eDataItemId.Weather, eDataItemId.PlantMode, eDataItemId.Holiday, eDataItemId.ZoneMode,
            eDataItemId.ZoneComfortTemp, eDataItemId.ZoneDesiredTemp, eDataItemId.ZoneMeasuredTemp,
            eDataItemId.ZoneDeroga, eDataItemId.ZoneFireplace, eDataItemId.IsZonePilotOn, eDataItemId.IsFlameOn,
            eDataItemId.IsHeatingPumpOn
        ).toList()
    }
}
