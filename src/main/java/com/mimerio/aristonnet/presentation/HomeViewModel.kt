/*
 * Drives the home screen for one heating zone. It reads plant, zone, feature and data-item records
 * from the local database and turns them into observable flags, temperatures and labels, and it
 * sends user actions to the operation queue as async operations. Entity change events go through
 * one 500 ms RepeatedEventSuppressor, and a surviving event calls refresh(). Knob values go
 * through another, and a surviving value becomes a temperature operation, a deroga operation or a
 * proposed deroga. Derived properties are built once in doInitObservables from the primary flags,
 * so refresh() only writes the primary ones. While knobDirty is set, refresh() leaves the knob
 * alone.
 */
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
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import kotlinx.coroutines.launch
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import com.mimerio.aristonnet.operations.heating.SetChTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDerogaAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetVirtChTemperatureAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.AtagSetFireplaceAsyncOperation
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHeatingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSummerAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetWinterAsyncOperation
import com.mimerio.aristonnet.operations.heating.TurnOffAsyncOperation
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eCountry
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ZoneModeHelper
import com.mimerio.aristonnet.unit_of_measurement.TempOffsetValueConverter
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlin.math.max
import kotlin.math.min
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.heating.ResetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneManualAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneProgramAsyncOperation
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import kotlin.sequences.sequence

/**
 * Only the constructor that takes zoneNum registers the entity listener, wires both suppressors
 * and builds the computed observables and commands. An instance made with the empty constructor
 * has none of its lateinit members set. The class passes itself to PercToStrategyFactory.create
 * and to the strategy's toTemp and toPerc.
 */
class HomeViewModel() : VwModelBase(), KoinComponent, IHomeViewModel, IPercToTempStrategyContext {

    /**
     * Operative mode that refresh derives from the plant data and that setOperativeMode turns into
     * an operation. setOperativeMode throws IllegalArgumentException for Holiday, because the
     * holiday is set through setHoliday instead.
     */
    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    /**
     * Icon state that programIconType() picks. The Smart variants follow isZoneProgramSmart, which
     * refresh sets from the zone's pilotActive flag.
     */
    enum class eProgramIconType {
        Off,
        On,
        WithDeroga,
        Smart,
        SmartWithDeroga
    }

    /**
     * The single banner that notificationType() selects from the current flags by a fixed
     * priority. Only the highest-priority matching condition is shown.
     */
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
    /**
     * Chooses the knob data item and the virtual operative mode when the plant has virtual zones.
     * refresh and setLeftTextOnHomeKnobHandler both read it.
     */
    override val virtualZonesHelper: IVirtualZonesHelper by inject()
    override val appState: IReadOnlyAppState by inject()
    override val appSettings: IAppSettings by inject()
    override val plantService: IPlantService by inject()

    // Controller
    override lateinit var currentGatewayId: String
    /**
     * Stays -1 until the zoneNum constructor or changeZone sets it. Zone 0 is treated as the
     * hot-water zone in allowedOperativeModes, and every zone number is mapped to an eProgId by
     * its value.
     */
    override var zoneNum: Int = -1
    /**
     * Smallest zone number found for the gateway in refresh. The pre-heating data items are read
     * for this zone, or for -1 while it is still null.
     */
    override var firstZoneNum: Int? = null
    override var hasVirtualZones: Boolean = false
    //true se il comando proviene da un click del knob
    override var knobDirty: Boolean = false
    /**
     * setStrategy creates it first thing, so temperatureToPercentage has a strategy even before
     * any gateway exists. refresh rebuilds it after hasVirtualZones, measurementSystem and
     * operativeMode are written.
     */
    private lateinit var percToTempStrategy: IPercToTempStrategy

    // Suppress repeated events within 500 ms
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(500)
    /**
     * Carries the knob temperature as event data. handleKnobEventSuppressorSurvived reads it back
     * as e.data.
     */
    private val mKnobEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Double>>(500)

    // State of operative mode
    override var isActive = Observable(true)
    /**
     * refresh sets None in the flow and offset virtual modes. In plain temperature mode it sets
     * Text when bmsActive is false and Arrow otherwise. Arrow is one of the conditions that show
     * the step buttons.
     */
    override var homeKnobHandlerState = ObservableProperty(KnobHandlerState.Text)
    override var isLoading = ObservableProperty(false)
    override var isOn = ObservableProperty(true)
    override var isSummer = ObservableProperty(false)
    override var isHoliday = ObservableProperty(false)
    override var isZoneManual = ObservableProperty(false)
    override var isZoneProgram = ObservableProperty(false)
    override var isZoneProgramSmart = ObservableProperty(false)
    override var isZoneOff = ObservableProperty(false)
    override var isZoneDeroga = ObservableProperty(false)
    override lateinit var isZoneOffComputed: ObservableProperty<Boolean>

    // State of knob
    override var measuredTemp = ObservableProperty(0.0)
    override var desiredTemp = ObservableProperty(0.0)
    /**
     * Null until refresh has run with valid records. While it is null, the knob conversions return
     * early or return 0.
     */
    override var rangeTemp: ObservableProperty<Range<Double>?> = ObservableProperty(null)
    override var stepTemp = ObservableProperty(kDefaultStep)
    /**
     * Kept between 0 and 1 by temperatureToPercentage, which clamps values outside rangeTemp to
     * the ends.
     */
    override var knobPercentage = ObservableProperty(0.0)
    /**
     * Temperature currently shown on the knob. It can differ from desiredTemp while the user is
     * moving the knob.
     */
    override var knobValue = ObservableProperty(0.0)
    override var unitLabel = ObservableProperty("°C")
    override var operativeMode = ObservableProperty(eOperMode.Winter)
    override var zoneDerogaUntilAsText = ObservableProperty<String?>(null)
    override var zoneDerogaUntil = ObservableProperty<LocalDateTime?>(null)
    override var zoneDerogaTemperature = ObservableProperty(0.0)
    override var holidayUntil = ObservableProperty<String?>(null)
    override var outsideTemperature = ObservableProperty<Double?>(null)
    override var weather = ObservableProperty(eWeather.Unavailable)
    override var holidayUntilAsDate = ObservableProperty<LocalDateTime?>(null)
    override var measurementSystem = ObservableProperty(eMeasurementSystem.Metric)
    override var heatRequest = ObservableProperty(false)
	override lateinit var showZoneModeButtons: ObservableProperty<Boolean>
    override var showVirtZoneBottomSheetNotification = ObservableProperty(false)
    override var currentTimeProgSliceUntil = ObservableProperty<LocalDateTime?>(null)

    override var currentTimeProgSliceTemperature = ObservableProperty(0.0)
    override var isFirstOfMonthReport = ObservableProperty(false)
    override var monthReport = ObservableProperty("")
    override var isEco = ObservableProperty(true)
    /**
     * Written when the knob is moved in program mode and no deroga is active. It only proposes the
     * deroga; no operation is enqueued for it here.
     */
    override var proposedZoneDeroga = ObservableProperty<Deroga?>(null)
    override var notBlockingError = ObservableProperty<BusError?>(null)
    override var canShowEcoIcon = ObservableProperty(true)
    /**
     * Updated only while a specified remote control is active. Otherwise it keeps its last value.
     */
    override var remoteControlRemainingTime = ObservableProperty(TimeSpan.zero)
    override var remoteControlPending = ObservableProperty(false)
    override var dhwProgSupported = ObservableProperty(false)
    override var remoteControlActiveVisible = ObservableProperty(false)
    /**
     * Extended property whose isVisible child is assigned in doInitObservables from
     * fireplaceVisible.
     */
    override var isZoneFireplace = ObservablePropertyEx(false)
    override var fireplaceUntil = ObservablePropertyEx<LocalDateTime?>(null)
    override var anyBlockingError = ObservableProperty(false)
    override var bmsActive = ObservableProperty(false)
    override var hasGahp = ObservableProperty(false)
    override var hasBoiler = ObservableProperty(false)
    override var cascadeSys = ObservableProperty(false)
    override var hybridSys = ObservableProperty(false)
    override var hpSys = ObservableProperty(false)
    override var hpCascadeSys = ObservableProperty(false)
    override var isFlameOn = ObservableProperty(false)
    override var isHeatingPumpOn = ObservableProperty(false)
    override var plantMode = ObservableProperty(ePlantMode.Summer)
    override var preHeatingSupported = ObservableProperty(false)
    /**
     * Null until the first refresh. The pre-heating branch in refresh only reads data items once
     * both this and preHeatingRunning are non-null.
     */
    override var preHeatingEnabled = ObservableProperty<Boolean?>(null)
    override var preHeatingRunning = ObservableProperty<Boolean?>(null)
    /**
     * Placeholder until refresh finds the next comfort slot while pre-heating is running.
     */
    override var nextComfortTime = ObservableProperty(LocalDateTime(2000, 1, 1, 12, 0))
    override var hasLowPressurePrediction = ObservableProperty(false)
    override var firstZone = ObservableProperty<Zone?>(null)
    override var zigbeeActive = ObservableProperty(false)
    override var tempModifiedWithButtons = ObservableProperty(false)
    override var isDemoMode = ObservableProperty(false)

	override lateinit var fanFlameIcon: ObservableProperty<FanFlameIconEnum>
	override lateinit var notificationType: ObservableProperty<eNotificationType>
	override lateinit var preHeatingNotification: ObservableProperty<Boolean>

	override lateinit var programIconType: ObservableProperty<eProgramIconType>

	override lateinit var stepButtonsVisible: ObservableProperty<Boolean>

	override lateinit var knobHandlerEnabled: ObservableProperty<Boolean>

	override lateinit var knobEnabled: ObservableProperty<Boolean>

	override lateinit var unitLabelComputed: ObservableProperty<String>
	override lateinit var rangeTempLabelComputed: ObservableProperty<String>
	override lateinit var zoneOffOrAnyBlockingError: ObservableProperty<Boolean>
	override lateinit var isOutsideTemperatureVisible: ObservableProperty<Boolean>
	lateinit var isWeatherVisible: ObservableProperty<Boolean>

    // Commands
    override lateinit var reload: IMvvmCommandT<Any>
	override lateinit var setTempByPercentage: IMvvmCommandT<Double>
	override lateinit var setPercentageByTemp: IMvvmCommandT<Double>
	override lateinit var setOperativeMode: IMvvmCommandT<eOperMode>
	override lateinit var prevStep: IMvvmCommandT<Any>
	override lateinit var nextStep: IMvvmCommandT<Any>
	override lateinit var deleteHoliday: IMvvmCommandT<Any>
	override lateinit var setHoliday: IMvvmCommandT<LocalDateTime>
	override lateinit var changeZone: IMvvmCommandT<Int>
	override lateinit var deleteDeroga: IMvvmCommandT<Any>
	override lateinit var setDeroga: IMvvmCommandT<TimeSpan>
	override lateinit var setZoneManual: IMvvmCommandT<Any>
	override lateinit var setZoneProgram: IMvvmCommandT<Any>
	override lateinit var setZoneOff: IMvvmCommandT<Any>
	override lateinit var deleteFireplace: IMvvmCommand
	override lateinit var setFireplace: IMvvmCommandT<TimeSpan>

    /**
     * When true, entity events and startListeningDbEvents are ignored, so the fixed tutorial state
     * set by enterTutorialMode is not overwritten.
     */
    override var tutorialMode: Boolean = false

    // The time last picked by the user; until then the getter proposes one.
    private var mFireplaceStartTime: LocalDateTime? = null

    /**
     * Once set, the picked time is returned. Otherwise, without a current gateway this returns the
     * raw UTC time, with no rounding or offset. With a gateway but no plant record or no local
     * time, it returns DateHelper.defaultLocalDateTime instead.
     */
    override var fireplaceStartTime: LocalDateTime
    set(value) { mFireplaceStartTime = value }
    get() {
        mFireplaceStartTime?.let { return it }
        val snapshot = appState.takeSnapshot(zoneNum)
        if (!snapshot.hasCurrentGateway)
            return DateHelper.utcNow

        val plantTime = database.plantRealm.get(snapshot.currentGatewayId)?.localTime(DateHelper.utcNow)

        // For example, a plant time of 14:37 is floored to 14:30, and adding three hours gives
        // 17:30.
        val fireplaceStartTime = plantTime
            ?.let { DateHelper.roundToMinutes(value = it, minutes = 15, roundMode = eRoundMode.Floor) }
            ?.let { DateHelper.addHours(value = it, hours = 3.0) }
            ?: DateHelper.defaultLocalDateTime

        // Fireplace start time is plant time rounded to the previous 15-minute interval plus 3 hours
        return fireplaceStartTime
    }

    companion object {
        /**
         * Antifreeze setpoint shown as the desired temperature while the plant is off, on holiday
         * or the zone is off. It is converted with TemperatureValueConverter for US customary
         * units.
         */
        private const val kAntifreezeMetric = 5.0
        private const val kDefaultMaxMetric = 30.0
        private const val kDefaultMaxMetricNoAutoThermo = 100.0
        /**
         * Together with kDefaultMinMetricVirt, sets the default offset range of -14 to +14 metric
         * degrees used in the virtual OffsetTemp mode.
         */
        private const val kDefaultMaxMetricVirt = 14.0
        /**
         * Together with kDefaultMaxMetric, sets the default 10 to 30 range of the plain
         * temperature mode. The range is narrowed to the zone's comfort limits when those are
         * defined.
         */
        private const val kDefaultMinMetric = 10.0
        private const val kDefaultMinMetricNoAutoThermo = 20.0
        private const val kDefaultMinMetricVirt = -14.0
        /**
         * Step used when the zone's comfort temperature carries no limits of its own. It is also
         * the initial stepTemp.
         */
        private const val kDefaultStep = 0.5

        /**
         * Data item ids whose database changes trigger a refresh in onEntityAddedOrUpdated. The
         * list is built once and shared by every instance.
         */
        private val homeItems = sequenceOf(
            eDataItemId.OutsideTemp,
            eDataItemId.Weather, eDataItemId.PlantMode, eDataItemId.Holiday, eDataItemId.ZoneMode,
            eDataItemId.ZoneComfortTemp, eDataItemId.ZoneDesiredTemp, eDataItemId.ZoneMeasuredTemp,
            eDataItemId.ZoneDeroga, eDataItemId.ZoneFireplace, eDataItemId.IsZonePilotOn, eDataItemId.IsFlameOn,
            eDataItemId.IsHeatingPumpOn
        ).toList()

        fun getHomeItems(): List<eDataItemId> {
            return homeItems
        }

        /**
         * Manual or fireplace mode always gives Off, even if a program flag is also set. Otherwise
         * a program zone gives On or WithDeroga, and a smart program zone gives Smart or
         * SmartWithDeroga. With no mode flag set the result is Off.
         */
        fun programIconType(model: HomeViewModel) : eProgramIconType {
            if (model.isZoneManual.value || model.isZoneFireplace.value)
                return eProgramIconType.Off;
            else if (model.isZoneProgram.value) {
                if (model.isZoneDeroga.value)
                    return eProgramIconType.WithDeroga
                else
                    return eProgramIconType.On
            }
            if (model.isZoneProgramSmart.value) {
                if (model.isZoneDeroga.value)
                    return eProgramIconType.SmartWithDeroga
                else
                    return eProgramIconType.Smart
            }
            return eProgramIconType.Off
        }

        /**
         * The knob is disabled when the zone is off, the plant is in summer, off or on holiday, or
         * the fireplace is active. A blocking error disables it only together with a pending or
         * visible remote control. For example, a blocking error with no remote control leaves the
         * knob enabled.
         */
        fun isKnobEnabled(arg: HomeViewModel) : Boolean {
            return (  !(arg.isZoneOff.value
                        || arg.isSummer.value
                        || !arg.isOn.value
                        || arg.isHoliday.value
                        || (arg.anyBlockingError.value && (arg.remoteControlPending.value || arg.remoteControlActiveVisible.value))
                        || arg.isZoneFireplace.value)
                    )
        }

        /**
         * Returns None whenever the knob is disabled. In a hybrid system, demo mode picks the icon
         * from the plant mode alone. Otherwise a lit flame on a boiler, cascade or GAHP plant
         * gives Flame, and a running heat pump gives FanHeating or FanCooling depending on the
         * plant mode.
         */
        fun fanFlameIconMode(arg: HomeViewModel): FanFlameIconEnum {
            if (!arg.knobEnabled.value)
                return FanFlameIconEnum.None
            if (arg.hybridSys.value) {
                if (arg.isDemoMode.value) {
                    if (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly)
                        return FanFlameIconEnum.FanCooling
                    else if (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly)
                        return FanFlameIconEnum.Flame
                }

                if (arg.isFlameOn.value && (arg.hasBoiler.value || arg.cascadeSys.value || arg.hasGahp.value))
                    return FanFlameIconEnum.Flame
                else if (arg.isHeatingPumpOn.value && (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly))
                    return FanFlameIconEnum.FanHeating
                else if (arg.isHeatingPumpOn.value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly))
                    return FanFlameIconEnum.FanCooling
            } else {
                // Outside hybrid systems, demo mode forces only the cooling icon, and the
                // heat-pump icons also need hpSys or hpCascadeSys.
                if (arg.isDemoMode.value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly))
                    return FanFlameIconEnum.FanCooling
                if (arg.isFlameOn.value && (arg.hasBoiler.value || arg.cascadeSys.value || arg.hasGahp.value))
                    return FanFlameIconEnum.Flame
                else if (arg.isHeatingPumpOn.value && (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly) && (arg.hpSys.value || arg.hpCascadeSys.value))
                    return FanFlameIconEnum.FanHeating
                else if (arg.isHeatingPumpOn.value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly) && (arg.hpSys.value || arg.hpCascadeSys.value))
                    return FanFlameIconEnum.FanCooling
            }
            return FanFlameIconEnum.None
        }

        /**
         * Computes the text on the left of the knob handler. Only the OffsetText state looks up
         * the virtual knob data item. All other states return an empty string when step buttons or
         * BMS are shown, and the unit label otherwise.
         */
        fun setLeftTextOnHomeKnobHandler(arg: HomeViewModel): String {

            if (arg.homeKnobHandlerState.value == KnobHandlerState.OffsetText) {
                val plantFeatures: PlantFeatures? = arg.database.plantFeaturesRealm.get(arg.appState.currentGatewayId)
                val zone = arg.database.zoneDataRealm.getOrDefault(arg.appState.currentGatewayId, arg.zoneNum)
                val calculatedTempId =
                    if (plantFeatures != null && plantFeatures.hasVirtualZones)
                        arg.virtualZonesHelper.knobDataItem(zone.gatewayId, zone.zoneNumber)
                    else
                        eDataItemId.Invalid

                // Lowest offset shown on the knob, in metric degrees
                val metricMinimum = -9.5 - 4.5

                // The metric floor is -14. For imperial units it is converted as an offset, not as
                // an absolute temperature.
                var minTemp = if (arg.measurementSystem.value == eMeasurementSystem.Metric) metricMinimum else TempOffsetValueConverter.toUsCustomary(metricMinimum)
                val calculatedTemp = arg.database.dataItemRealm.tryGet(zone.gatewayId, zone.zoneNumber, calculatedTempId)

                // Falls back to Arrow when the plant has no virtual knob item.
                // homeKnobHandlerState is also a dependency of unitLabelComputed and
                // stepButtonsVisible.
                arg.homeKnobHandlerState.value = if (calculatedTemp != null) KnobHandlerState.OffsetText else KnobHandlerState.Arrow


                if (calculatedTemp != null) {
                    val min = DataItemHelper.toNumericVariable(calculatedTemp).min
                    // The shown minimum is the higher of the floor and the item's own minimum. For
                    // example, a floor of -14 and an item minimum of -10 give "-10.0°".
                    minTemp = max(minTemp, min)
                    return "${minTemp}°"
                }
            }
            return if (arg.stepButtonsVisible.value || arg.bmsActive.value) ""  else arg.unitLabel.value
        }

        /**
         * Fixed list of the two state items, flame and heat pump, that refresh reads to choose the
         * fan or flame icon.
         */
        private fun dataItemsItems() : Iterable<eDataItemId> = sequence<eDataItemId> {
            yield(eDataItemId.IsFlameOn)
            yield(eDataItemId.IsHeatingPumpOn)
        }.toList()

        /**
         * Keeps only those of the two items that the plant features mark as requestable. An empty
         * result means refresh reads no flame or pump state.
         */
        fun dataItems(features: PlantFeatures) : Iterable<eDataItemId> {
            val available = PlantFeaturesHelper.requestableItems(features).toHashSet()
            val itemz = dataItemsItems()
            return itemz.filter { available.contains(it) }
        }
    }

	//#region Constructors
	@Suppress("MemberVisibilityCanBePrivate")
	constructor(zoneNum: Int) : this() {
        // The listener is registered before any observable is built. The later handlers only act
        // once the suppressors fire.
        database.startEntityListener(this)

		mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
        mKnobEventSuppressor.addSurvivedEventHandler { args -> handleKnobEventSuppressorSurvived(args.event) }

		this.zoneNum = zoneNum
		isDemoMode.value = appState.demoMode
        // Becoming active triggers a check for expired data through onIsActiveChanged.
        isActive.changed = { onIsActiveChanged(it) }

		// Must run before setStrategy and before any binding reads the lateinit observables and
		// commands.
		doInitObservables()
		setStrategy()
	}

	//endregion Constructors

	override fun onIsActiveChanged(e: Observable<Boolean>.ChangedEventArgs) {
		// Only a change to true loads data. Deactivation does nothing here.
		if (e.newValue == true) {
			loadDataIfExpired()
		}
	}

    // region Kinds and enums

    // region Methods

    override fun doInitObservables() {
        // Order matters. knobEnabled is created before fanFlameIcon, knobHandlerEnabled and
        // stepButtonsVisible, which pass it to dependsOn. preHeatingNotification comes before
        // notificationType, and stepButtonsVisible before both label properties. Referencing an
        // unassigned lateinit property throws UninitializedPropertyAccessException.
        knobEnabled = ObservableProperty(true) { isKnobEnabled(this) }.dependsOn(isSummer, isOn, isHoliday, isZoneOff, anyBlockingError, isZoneFireplace, remoteControlActiveVisible, remoteControlPending).compute()
        fanFlameIcon = ObservableProperty(FanFlameIconEnum.None) { fanFlameIconMode(this) }.dependsOn(isFlameOn, isHeatingPumpOn, plantMode, hasBoiler, cascadeSys, hybridSys, knobEnabled).compute()
        zoneOffOrAnyBlockingError = ObservableProperty(false) { anyBlockingError.value || isZoneOff.value }.dependsOn(isZoneOff, anyBlockingError).compute()
        knobHandlerEnabled = ObservableProperty(false) { knobEnabled.value || bmsActive.value }.dependsOn(knobEnabled, bmsActive).compute()
        showZoneModeButtons = ObservableProperty(false) { isOn.value && !isHoliday.value && !isSummer.value && !bmsActive.value }.dependsOn(isOn, isHoliday, isSummer, bmsActive).compute()
        isZoneOffComputed = ObservableProperty(false) { isOn.value && !isHoliday.value && isZoneOff.value }.dependsOn(isOn, isHoliday, isZoneOff).compute()
        // True only when pre-heating is supported and both the enabled and running flags are
        // exactly true. Null counts as false.
        preHeatingNotification = ObservableProperty(false) { if(preHeatingSupported.value) { preHeatingRunning.value == true && preHeatingEnabled.value == true } else { false } }.dependsOn(preHeatingSupported, preHeatingEnabled, preHeatingRunning).compute()

        notificationType = ObservableProperty(eNotificationType.None) { notificationType() }.dependsOn(isOn, isHoliday, isSummer, isZoneOff, isZoneProgram, isZoneManual, isZoneDeroga, isZoneProgramSmart, isFirstOfMonthReport, notBlockingError, isZoneFireplace, bmsActive, remoteControlPending, remoteControlActiveVisible, preHeatingNotification, this.hasLowPressurePrediction, this.showVirtZoneBottomSheetNotification).compute()
        programIconType = ObservableProperty(eProgramIconType.Off) { programIconType(this) }.dependsOn(isOn, isZoneProgram, isZoneManual, isZoneDeroga, isZoneProgramSmart, isZoneFireplace).compute()
        // Visible only when an outside temperature exists and lies within the app's
        // outsideTempRange.
        isOutsideTemperatureVisible = ObservableProperty(true) { outsideTemperature.value?.let{ appSettings.outsideTempRange.contains(outsideTemperature.value!!)} ?: false }.dependsOn(outsideTemperature).compute()
        isWeatherVisible = ObservableProperty(false) { !((this.weather.value == eWeather.Invalid) || (this.weather.value == eWeather.Unavailable)) }.dependsOn(weather).compute()
        // Recomputed from the mode and error flags through fireplaceVisible, which also requires
        // the Atag brand.
        isZoneFireplace.isVisible = ObservableProperty(true) { fireplaceVisible(this) }.dependsOn(isOn, isHoliday, operativeMode, isZoneOff, isSummer, anyBlockingError).compute()
        // The step buttons need the Arrow handler state, an enabled knob and no BMS control.
        stepButtonsVisible = ObservableProperty(false) { homeKnobHandlerState.value == KnobHandlerState.Arrow && knobEnabled.value == true && !bmsActive.value }.dependsOn(homeKnobHandlerState, knobEnabled, bmsActive).compute()
        unitLabelComputed = ObservableProperty<String>("°C") { setLeftTextOnHomeKnobHandler(this) }.dependsOn(rangeTemp, unitLabel, stepButtonsVisible, bmsActive, homeKnobHandlerState).compute()
        // Shows the upper bound of rangeTemp, for example "28.0°" for a range of 10 to 28. It
        // shows "0.0°" while the range is null, and an empty string when step buttons or BMS are
        // shown.
        rangeTempLabelComputed = ObservableProperty<String>("30°") { if(!stepButtonsVisible.value && !bmsActive.value) ("${rangeTemp.value?.upperBound ?: 0.0}°")  else ""  }.dependsOn(rangeTemp, stepButtonsVisible, bmsActive).compute()

        // The first lambda of each command below is its enable condition. Both knob commands cast
        // their argument to Double, so they must receive a Double.
        setTempByPercentage = MvvmCommandT({ knobEnabled.value == true }, {point : Comparable<*>? -> setTempByPercentage(point as Double)}, { mutableListOf(knobEnabled.value, rangeTemp.value) } )
        setPercentageByTemp = MvvmCommandT({ knobEnabled.value == true }, {temp : Comparable<*>? -> setPercentageByTemp(temp as Double)}, { mutableListOf(knobEnabled.value, rangeTemp.value) } )

        // Zone off is offered only when the plant is on, not on holiday, and the zone is not
        // already off. The argument is passed on only if it is an IConfirmMessage.
        setZoneOff = MvvmCommandT({ !isHoliday.value && isOn.value && !isZoneOff.value }, {message : Any? -> setZoneOff((message as? IConfirmMessage))}, { mutableListOf(isZoneOff.value,  isOn.value,  isHoliday.value) } )
        setZoneManual = MvvmCommandT({ !isHoliday.value && isOn.value && !isZoneManual.value }, {message : Any? -> setZoneManual((message as? IConfirmMessage))}, { mutableListOf(isZoneManual.value,  isOn.value,  isHoliday.value) } )
        // Program mode is offered when the zone is in neither program mode, or when the fireplace
        // is active, even if a program mode is already set.
        setZoneProgram = MvvmCommandT({ !isHoliday.value && isOn.value && ((!isZoneProgram.value && !isZoneProgramSmart.value)||(isZoneFireplace.value))}, {message : Any? -> setZoneProgramMode((message as? IConfirmMessage))}, { mutableListOf(isZoneProgram.value, isOn.value, isHoliday.value) } )

        // setDeroga and setFireplace require a non-null TimeSpan argument.
        setDeroga = MvvmCommandT({ true }, {span : TimeSpan? ->  setDeroga(span!!)})
        setFireplace = MvvmCommandT({ true }, {span : TimeSpan? -> setFireplace(span!!)} )
        deleteFireplace = MvvmCommand({ true }, {deleteFireplace()} )
        // Deleting a deroga or holiday is enabled only while that banner is the current
        // notification.
        deleteDeroga = MvvmCommandT({notificationType.value == eNotificationType.Deroga}, {deleteDeroga()} )
        deleteHoliday = MvvmCommandT({notificationType.value == eNotificationType.Holiday}, { deleteHoliday()} )
        // reload is a suspend function, so the command launches it in viewModelScope.
        reload = MvvmCommandT({ true }, {viewModelScope.launch { this@HomeViewModel.reload() } } )
        nextStep = MvvmCommandT({ true },  { nextStep() } , { mutableListOf<Any?>() })
        prevStep = MvvmCommandT({ true },  { prevStep() }, { mutableListOf<Any?>() } )
        setHoliday = MvvmCommandT({ true },{holidayEnd : LocalDateTime?->  setHoliday(holidayEnd as LocalDateTime)} )
    }

    /**
     * The branches are checked top to bottom, so a pending remote control outranks everything
     * else. For example, an Off plant with a low-pressure prediction shows PressurePrediction.
     */
    override fun notificationType(): eNotificationType {

        return when {
            remoteControlPending.value -> eNotificationType.RemoteControlPending
            remoteControlActiveVisible.value -> eNotificationType.RemoteControlActive
            bmsActive.value -> eNotificationType.ReducedControlCapability
            // A non-blocking error shows Error, except in a program or smart program zone with an
            // active deroga, where Deroga is shown instead.
            notBlockingError.value != null ->
                if ((isZoneProgram.value || isZoneProgramSmart.value) && isZoneDeroga.value) eNotificationType.Deroga else eNotificationType.Error
            hasLowPressurePrediction.value -> eNotificationType.PressurePrediction
            !isOn.value -> eNotificationType.Off
            isHoliday.value -> eNotificationType.Holiday
            isSummer.value -> eNotificationType.Summer
            isZoneFireplace.value -> eNotificationType.FireplaceActive
            // Pre-heating is shown only in program zones without a deroga. It is checked before
            // the virtual-zone notice and the program banners.
            !isZoneDeroga.value && preHeatingNotification.value && (isZoneProgram.value || isZoneProgramSmart.value) -> eNotificationType.PreHeating
            showVirtZoneBottomSheetNotification.value -> eNotificationType.VirtZoneNoTemp
            // Within program modes, a deroga outranks the monthly report, and plain program mode
            // outranks smart.
            isZoneProgram.value || isZoneProgramSmart.value -> when {
                isZoneDeroga.value -> eNotificationType.Deroga
                isFirstOfMonthReport.value -> eNotificationType.FirstOfMonthReport
                isZoneProgram.value -> eNotificationType.Program
                else -> eNotificationType.ProgramSmart
            }
            else -> when {
                // Outside program modes, the monthly report outranks zone off, and manual mode
                // invites the user to turn on a program.
                isFirstOfMonthReport.value -> eNotificationType.FirstOfMonthReport
                isZoneOff.value -> eNotificationType.ZoneOff
                showVirtZoneBottomSheetNotification.value -> eNotificationType.NoRoomSensor
                isZoneManual.value -> eNotificationType.TurnOnProgram
                else -> eNotificationType.None
            }
        }
    }

    //============================================================
    //                         EVENTS
    //============================================================
    override fun handleDbEventSuppressorSurvived() {
        // Runs once a burst of relevant entity events has passed the suppressor, so several
        // database writes lead to one refresh.
        refresh()
    }

    /**
     * Sends the last knob temperature that survived the suppressor. Nothing happens, and knobDirty
     * stays set, when there is no current gateway. e.data must not be null.
     */
    override fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>) {
        val appState = appState.takeSnapshot(zoneNum)
        if (!appState.hasCurrentGateway) return

        val temperature: Double = e.data!!

        val features = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // With virtual zones, the value is always sent as a virtual setpoint, whatever the zone
        // mode is.
        if (features?.hasVirtualZones == true) {

            operationQueue.enqueue(
                AsyncOperationHelper.withDefaultRunDelay(
                    SetVirtChTemperatureAsyncOperation(
                        appState,
                        temperature,
                        null,
                    )
                )
            )

        } else if (!isZoneProgram.value && !isZoneProgramSmart.value) {
            // In manual mode, the value becomes the zone's heating setpoint.
            operationQueue.enqueue(
                AsyncOperationHelper.withDefaultRunDelay(
                    SetChTemperatureAsyncOperation(
                        appState,
                        temperature,
                        null))
            )
        } else {
            // Program
            val until = if (isZoneDeroga.value) {
                // An active deroga keeps its current end time and only changes its temperature.
                DateHelper.valueOrDefault(zoneDerogaUntil.value)
            } else {
                // A new deroga would end at plant time floored to 15 minutes plus three hours, for
                // example 14:37 gives 17:30. It is null when the plant record or its local time is
                // missing.
                database.plantRealm.get(appState.currentGatewayId)
                    ?.localTime(DateHelper.utcNow)
                    ?.let { DateHelper.roundToMinutes(it, 15, eRoundMode.Floor) }
                    ?.let { DateHelper.addHours(it, 3.0) }
            }

            // valueOrDefault substitutes DateHelper's default date when until is null.
            val deroga = Deroga(true, temperature, DateHelper.valueOrDefault(until))
            if (!isZoneDeroga.value) {
                // Without an active deroga, the value is only proposed through proposedZoneDeroga
                // and nothing is enqueued.
                proposedZoneDeroga.value = deroga
            } else {
                operationQueue.enqueue(SetDerogaAsyncOperation(appState, deroga))
            }
        }
        // Clearing the flag lets the next refresh write the stored setpoint to the knob again.
        knobDirty = false
    }

    //============================================================
    //                         HELPERS
    //============================================================

    // Operazioni di loading & refresh
    override fun loadDataIfExpired() {


        // Skips the check when there is no gateway or a load is already running. Otherwise it asks
        // the data item service in a coroutine whether any home item is past the slow expiration
        // policy.
        try {
            val appState = appState.takeSnapshot(zoneNum)
            if (!appState.hasCurrentGateway) return
            if (isLoading.value) return
            val viewModel = this;
            viewModelScope.launch {
                // Only the zone this view model shows counts toward expiry.
                val anyExpired = dataItemService.anyHomeItemExpired(appState.currentGatewayId, { zones -> zones.filter { z -> z.zoneNumber == viewModel.zoneNum } }, CacheExpirationPolicy.slow)
                // isLoading is set before reload executes. reload therefore sees a load already in
                // progress and skips its own duplicate check.
                isLoading.value = anyExpired
                if (anyExpired) reload.execute()
            }
        } catch (ex:Exception)
        {
            LoggerUtils.error("HomeViewModel", "Exception in loadDataIfExpired: ${ex.message}")
        }

    }

    /**
     * In tutorial mode the base listener is not started at all. Otherwise listening starts and, if
     * the screen is active, expired data is reloaded.
     */
    override fun startListeningDbEvents() {
        if (tutorialMode) return
        super.startListeningDbEvents()
        if (isActive.getValue() == true) {
            loadDataIfExpired()
        }
    }

    /**
     * Loads the plant, plant data, zone data and features for the current gateway and zone and
     * passes them to the full refresh. A blank gateway or a missing plant, plant data or feature
     * record ends it with nothing updated, except fields set before that return.
     */
    override fun refresh() {

        val appState = appState.takeSnapshot(zoneNum)
        if (appState.currentGatewayId.isBlank()) return
        currentGatewayId = appState.currentGatewayId

        val plant = database.plantRealm.get(appState.currentGatewayId) ?: return
        val plantData = database.plantDataRealm.tryGet(appState.currentGatewayId) ?: return
        val zones = database.zoneRealm.where(appState.currentGatewayId)
        if (zones != null) {
            // The first zone is the one with the smallest zone number. The pre-heating reads use
            // it.
            firstZoneNum = zones.minByOrNull { z -> z.zoneNumber }?.zoneNumber
            firstZone.value = zones.firstOrNull { z -> z.zoneNumber == firstZoneNum }
        }

        // getOrDefault supplies a zone data record even when none is stored for this zone.
        val zoneData = database.zoneDataRealm.getOrDefault(appState.currentGatewayId, zoneNum)

        val features = database.plantFeaturesRealm.get(appState.currentGatewayId) ?: return

        // A null feature flag counts as false.
        dhwProgSupported.value = features.isDhwProgSupported ?: false


        refresh(plant, plantData, zoneData, features)
    }

    /**
     * The strategy is created before the gateway checks, so it exists even without a gateway or
     * feature record. It is created again after hasVirtualZones is copied from the features.
     */
    override fun setStrategy() {
        percToTempStrategy = PercToStrategyFactory.create(this)
        val appState = appState.takeSnapshot(zoneNum)
        if (appState.currentGatewayId.isBlank()) return
        val features = database.plantFeaturesRealm.get(appState.currentGatewayId) ?: return
        hasVirtualZones = features.hasVirtualZones
        percToTempStrategy = PercToStrategyFactory.create(this)
    }

	// Schedules a refresh when a stored entity relevant to the current gateway and zone changes.
	override fun onEntityAddedOrUpdated(entity: IEntity) {
		if (tutorialMode) {
			return
		}
		val snapshot = appState.takeSnapshot(zoneNum)
		if (!snapshot.hasCurrentGateway) {
			return
		}
		// Data items count only for the current gateway and only if they are home items.
		// Zone-bound items must also belong to this zone. Time programs must belong to this zone,
		// with a progId without a zone counted as zone 0. Any Preference counts, and so does a
		// RemoteControl of the current gateway.
		when (entity) {
			is DataItem -> {
				if (entity.gatewayId == snapshot.currentGatewayId) {
					val itemId = entity.itemId
					if (homeItems.any { it == itemId }) {
						// Items that DataItemHelper marks as not zone-bound refresh every zone's
						// screen.
						if (DataItemHelper.hasZone(itemId) && entity.zone != zoneNum) {
							return
						}
						mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
					}
				}
			}
			is TimeProg -> {
				if (entity.gatewayId == snapshot.currentGatewayId) {
					if ((ProgIdHelper.zone(entity.progId) ?: 0) == zoneNum) {
						mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
					}
				}
			}
			else -> {
				if (entity is Preference || (entity is RemoteControl && entity.gatewayId == snapshot.currentGatewayId)) {
					mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
				}
			}
		}
	}

	/**
	 * Only the Atag brand shows the fireplace control. It is hidden when the zone or plant is off,
	 * on holiday, in summer or cooling, or when a blocking error exists.
	 */
	override fun fireplaceVisible(arg: HomeViewModel): Boolean {
		if (appSettings.brand != eBrand.Atag) {
			return false
		}
		return !(arg.isZoneOff.value
				|| !arg.isOn.value
				|| arg.isHoliday.value
				|| arg.isSummer.value
				|| arg.isCooling
				|| arg.anyBlockingError.value)
	}

	/**
	 * zoneNum is written first so that refresh and the expiry check read the new zone. Choosing
	 * the same zone does nothing else.
	 */
	override fun changeZone(zone: Int) {
		val changed = zoneNum != zone
		zoneNum = zone
		if (changed) {
			refresh()
			loadDataIfExpired()
		}
	}

	/**
	 * Each operation gets a fresh app-state snapshot for the current zone. The chosen operation is
	 * enqueued, not run directly.
	 */
	override fun setOperativeMode(value: eOperMode) {
		val operation: AsyncOperationBase = when (value) {
			eOperMode.Winter -> SetWinterAsyncOperation(appState.takeSnapshot(zoneNum), null)
			eOperMode.Summer -> SetSummerAsyncOperation(appState.takeSnapshot(zoneNum), null)
			eOperMode.Cooling -> {
				// Cooling uses SetCoolingAsyncOperation only when the plant lists Cooling among
				// its allowed modes, and SetCoolingOnlyAsyncOperation otherwise, including when
				// the list is null.
				val allowedOptions = database.plantDataRealm.get(appState.currentGatewayId).plantMode.allowedOptions
				if (allowedOptions != null && allowedOptions.contains(ePlantMode.Cooling)) {
					SetCoolingAsyncOperation(appState.takeSnapshot(zoneNum), null)
				} else {
					SetCoolingOnlyAsyncOperation(appState.takeSnapshot(zoneNum), null)
				}
			}
			eOperMode.Heating -> SetHeatingOnlyAsyncOperation(appState.takeSnapshot(zoneNum), null)
			eOperMode.Off -> TurnOffAsyncOperation(appState.takeSnapshot(zoneNum), null)
			else -> throw IllegalArgumentException("Unsupported value: $value")
		}
		operationQueue.enqueue(operation)
	}

	/**
	 * Nothing is enqueued when the requested end equals the holiday end already shown.
	 */
	override fun setHoliday(value: LocalDateTime) {
		if (DateHelper.valueOrDefault(holidayUntilAsDate.value) != value) {
			operationQueue.enqueue(SetHolidayAsyncOperation(appState.takeSnapshot(zoneNum), value))
		}
	}

	/**
	 * A second manual reload is ignored while one is running. When called with isLoading already
	 * true, the running flag stays false and the operation receives false.
	 */
	override suspend fun reload() {
		val notLoading = !isLoading.value
		if (notLoading && reload.running.value) {
			return
		}
		reload.running.value = !isLoading.value
		val operation = ReloadHomeDataAsyncOperation(appState.takeSnapshot(zoneNum), notLoading)
		operationQueue.enqueue(operation)
		// The queue runs the operation, and await suspends until it finishes, so both flags are
		// cleared only afterwards.
		await(operation)
		reload.running.value = false
		isLoading.value = false
	}

	/**
	 * Moves the knob by one step without clamping it to rangeTemp. The percentage still clamps at
	 * 1. The knob suppressor is not notified and knobDirty is not set, so no setpoint is sent from
	 * here.
	 */
	override fun nextStep() {
		knobValue.value = knobValue.value + stepTemp.value
		knobPercentage.value = temperatureToPercentage(knobValue.value)
	}

	/**
	 * Mirrors nextStep downward. The percentage clamps at 0.
	 */
	override fun prevStep() {
		knobValue.value = knobValue.value - stepTemp.value
		knobPercentage.value = temperatureToPercentage(knobValue.value)
	}

	// The fireplace ends at the given time of day; a time already past today means tomorrow.
	override fun setFireplace(value: TimeSpan) {
		val now = plantLocalTime()
		// For example, at a plant time of 22:00 a value of 06:00 gives today at 06:00, which is
		// already past, so the fireplace runs until 06:00 tomorrow.
		val time = DateHelper.add(DateHelper.date(now), value)
		val until = if (time < now) DateHelper.addDays(time, 1) else time
		// The flag is set before the operation completes. The next refresh replaces it with the
		// stored fireplaceUntil state.
		isZoneFireplace.value = true
		operationQueue.enqueue(AtagSetFireplaceAsyncOperation(appState.takeSnapshot(zoneNum), until))
	}

	// The fireplace lasts until the given time of day.
	fun setFireplaceExpireTime(value: TimeSpan) = setFireplace(value)

	// The fireplace lasts until the time of day of fireplaceStartTime.
	fun zoneFireplace() = setFireplace(DateHelper.timeOfDay(fireplaceStartTime))

	/**
	 * Clears the flag at once and sends a null end time through the same fireplace operation.
	 */
	override fun deleteFireplace() {
		isZoneFireplace.value = false
		operationQueue.enqueue(AtagSetFireplaceAsyncOperation(appState.takeSnapshot(zoneNum), null))
	}

	// The deroga expires at the given time of day; a time already past today means tomorrow.
	override fun setDeroga(value: TimeSpan) {
		// Uses the same rule as setFireplace: an end time already past today moves to tomorrow.
		val now = plantLocalTime()
		var expiresOn = DateHelper.add(DateHelper.date(now), value)
		if (expiresOn < now) {
			expiresOn = DateHelper.addDays(expiresOn, 1)
		}
		val deroga = database.zoneDataRealm.get(appState.currentGatewayId, zoneNum)?.deroga
		// Nothing is sent if the stored deroga is already enabled and ends at that exact time.
		if (deroga != null && deroga.enabled && deroga.expiresOn == expiresOn) {
			return
		}
		val newDeroga = Deroga()
		newDeroga.expiresOn = expiresOn
		newDeroga.enabled = true
		// The new deroga keeps the current desired temperature, not the knob value.
		newDeroga.temperature = desiredTemp.value
		operationQueue.enqueue(SetDerogaAsyncOperation(appState.takeSnapshot(zoneNum), newDeroga))
	}

	/**
	 * Writes the label directly, outside the dependency mechanism. It runs the same computation
	 * that unitLabelComputed uses.
	 */
	override fun updateLeftTextOnHomeKnobHandler() {
		unitLabelComputed.value = Companion.setLeftTextOnHomeKnobHandler(this)
	}

    /**
     * Rebuilds every observable from one consistent set of records. The steps are ordered: mode
     * flags before the deroga check, modes before the desired temperature, and the strategy before
     * the knob percentage.
     */
    override fun refresh(plant: Plant, plantData: PlantData, zoneData: ZoneData, features: PlantFeatures)
    {
        // get, check and show any not blocking error: the first of not blocking and notification enabled
        val busErrors = database.busErrorRealm.where(plant.gatewayId)
        // Only the first non-blocking error that has warnings enabled is shown. Any blocking error
        // sets anyBlockingError instead.
        notBlockingError.value = busErrors?.firstOrNull { !it.isBlocking && it.showWarning }
        anyBlockingError.value = busErrors?.any { it.isBlocking } ?: false

        // get now
        var today = plant.localTime(DateHelper.utcNow)
        // today is reassigned later in the pre-heating branch, so reads of it after that branch
        // see the next day.
        hasVirtualZones = features.hasVirtualZones
        val preferences = database.preferenceRealm.getDefault()

        // when virtual zones condition is met, then check and show the first disclaimer message
        showVirtZoneBottomSheetNotification.value = zoneData.mode?.value!=eZoneMode.Off &&
                hasVirtualZones &&
                !preferences.neverShowVirtZonesDisclaimer &&
                plant?.location?.countryCode != CountryHelper.run { eCountry.Canada.twoLettersCode() } &&
                plant?.location?.countryCode != CountryHelper.run { eCountry.Usa.twoLettersCode() }
        
        zigbeeActive.value = features.zigbeeActive

        // determine the current temperature data item to use
        val desiredTempDataItem = if(features.hasVirtualZones) {
            // Without virtual zones the knob item is Invalid, and the operative mode is evaluated
            // from that value.
            virtualZonesHelper.knobDataItem(zoneData.gatewayId, zoneData.zoneNumber)
        } else {
            eDataItemId.Invalid
        }

        // determine current operative mode
        val currentTempMode = virtualZonesHelper.evaluateOperativeMode(desiredTempDataItem)
        // check if measurement system changed
        val measurementSystemChanged = measurementSystem.value != plant.measurementSystem
        // The changed flag above is computed before this write, so it reflects a unit switch
        // during this refresh.
        measurementSystem.value = plant.measurementSystem
        // A stored fireplace end marks the fireplace as active. The end time itself is kept
        // unchanged while none is stored.
        if (zoneData.fireplaceUntil != null)
        {
            isZoneFireplace.value = true
            fireplaceUntil.value = zoneData.fireplaceUntil
        }
        else isZoneFireplace.value = false
        
        // Picks the knob range, step and handler state from the virtual operative mode. When the
        // knob data item is missing, the previous range and step are kept.
        when (currentTempMode) {
            // flow temperature mode
            eVirtOperativeMode.FlowTemp -> {
                // default value
                val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 20.0 else TemperatureValueConverter.toUsCustomary(20.0)
                // The flow mode defaults to 20 to 100 metric, converted as absolute temperatures
                // for US customary units.
                val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 100.0 else TemperatureValueConverter.toUsCustomary(100.0)

                // get temperature data item
                val tempDataItem = database.dataItemRealm.tryGet(zoneData.gatewayId, zoneData.zoneNumber, desiredTempDataItem)

                homeKnobHandlerState.value = KnobHandlerState.None

                // if temperature data item available
                if(tempDataItem != null) {
                    // get service value
                    val tempNumericVar: NumericVariable = DataItemHelper.toNumericVariable(tempDataItem)

                    // update range
                    val lowerTemp = max(defaultLowerTemp, tempNumericVar.min)
                    // The range is narrowed to the item's limits. For example, defaults of 20 to
                    // 100 and an item range of 25 to 80 give 25 to 80.
                    val upperTemp = min(defaultUpperTemp, tempNumericVar.max)
                    rangeTemp.value = Range(lowerTemp, upperTemp)
                    stepTemp.value = tempNumericVar.step
                }
            }
            // offset temperature mode
            eVirtOperativeMode.OffsetTemp -> {
                // default value
                val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) kDefaultMinMetricVirt else TempOffsetValueConverter.toUsCustomary(kDefaultMinMetricVirt)
                // Offset limits are converted with the offset converter, so -14 to +14 does not
                // shift by the absolute conversion constant.
                val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) kDefaultMaxMetricVirt else TempOffsetValueConverter.toUsCustomary(kDefaultMaxMetricVirt)

                // get temperature data item
                val tempDataItem = database.dataItemRealm.tryGet(zoneData.gatewayId, zoneData.zoneNumber, desiredTempDataItem)

                homeKnobHandlerState.value = KnobHandlerState.None

                // if temperature data item available
                if(tempDataItem != null) {
                    // get service value
                    val tempNumericVar: NumericVariable = DataItemHelper.toNumericVariable(tempDataItem)

                    // update range
                    val lowerTemp = max(defaultLowerTemp, tempNumericVar.min)
                    val upperTemp = min(defaultUpperTemp, tempNumericVar.max)
                    rangeTemp.value = Range(lowerTemp, upperTemp)
                    stepTemp.value = tempNumericVar.step
                }
            }
            // default temperature mode or undefined
                eVirtOperativeMode.Temp, eVirtOperativeMode.Undefined -> {
                    // set default value

                    homeKnobHandlerState.value = if(features.bmsActive==false) KnobHandlerState.Text else KnobHandlerState.Arrow

                    // The plain temperature mode defaults to 10 to 30 metric.
                    val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) kDefaultMinMetric else TemperatureValueConverter.toUsCustomary(kDefaultMinMetric)
                    val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) kDefaultMaxMetric else TemperatureValueConverter.toUsCustomary(kDefaultMaxMetric)

                    // check if get service value is defined
                    if(NumericVariableHelper.isDefined(zoneData.comfortTemp))
                    {
                        // Narrows the defaults to the comfort limits.
                        val lowerTemp = max(defaultLowerTemp, zoneData.comfortTemp.min)
                        val upperTemp = min(defaultUpperTemp, zoneData.comfortTemp.max)
                        // Swaps the bounds if they cross. For example, comfort limits of 35 to 40
                        // give a lower bound of 35 and an upper bound of 30, stored as 30 to 35.
                        rangeTemp.value = if(lowerTemp < upperTemp) Range(lowerTemp, upperTemp) else Range(upperTemp, lowerTemp)
                        stepTemp.value = zoneData.comfortTemp.step
                    }
                    else
                    {
                        // Without a defined comfort temperature, the defaults and kDefaultStep are
                        // used.
                        rangeTemp.value = Range(defaultLowerTemp, defaultUpperTemp)
                        stepTemp.value = kDefaultStep
                    }
                }
        }

        // The eco icon is allowed only when the units did not just change, the plant is not
        // cooling, and no load is running.
        var canUpdateEcoTemp = !measurementSystemChanged &&
                               !PlantModeHelper.isCooling(plantData.plantMode.value) &&
                               !isLoading.value!!

        canShowEcoIcon.value = canUpdateEcoTemp

        heatRequest.value = zoneData.heatRequest

        // The label follows the unit system stored on the plant.
        unitLabel.value = if(measurementSystem.value==eMeasurementSystem.Metric) "°C" else "°F"

        // Any plant mode other than Off counts as on, including a null mode.
        isOn.value = plantData.plantMode.value != ePlantMode.Off
        isSummer.value =   plantData.plantMode.value == ePlantMode.Summer
        isHoliday.value =  isOn.value!! && // holiday applies only while the plant is on
                           DateHelper.date(DateHelper.valueOrDefault(plantData.holidayUntil)) >= DateHelper.date(today)
        // A zone counts as off only when its mode is explicitly Off.
        isZoneOff.value = zoneData.mode?.value == eZoneMode.Off
        bmsActive.value = features.bmsActive ?: false
        var pilotActive = zoneData.pilotActive
        // A TimeProg zone counts as a program without pilot. While cooling, it also counts as a
        // program with pilot unless the fireplace is active.
        isZoneProgram.value = (zoneData.mode?.value == eZoneMode.TimeProg && !pilotActive) ||
                              (zoneData.mode?.value == eZoneMode.TimeProg && plantData.plantMode.value == ePlantMode.Cooling && !isZoneFireplace.value)
        // A smart program needs pilot, a plant mode other than Cooling and no active fireplace.
        // The zone mode is not checked here.
        isZoneProgramSmart.value = pilotActive && plantData.plantMode.value != ePlantMode.Cooling && !isZoneFireplace.value
        // Any manual mode, as judged by ZoneModeHelper, counts as manual unless the fireplace is
        // active.
        isZoneManual.value = (zoneData.mode?.value?.let {ZoneModeHelper.isManual(it)} ?: false) && !isZoneFireplace.value

        //// first day of the month
        if(isZoneManual.value!! && today.dayOfMonth == 1)
        {
            // check whether the requirements for verification are satisfied: not galileo, not conventional boiler and at least one valid energy account
            if(!plant.isGalileo && !features.hasConventionalBoiler)
            {
                // compile report list of available energy accounts
                var energyAccounts = database.energyAccountRealm.where(plant.gatewayId)
                // Plants reporting mqttApiVersion 8 or higher use current-month and last-month
                // accounts. Older ones use only last-month accounts.
                if(plant.mqttApiVersion >= 8) energyAccounts = energyAccounts?.filter{it.period == eEnergyAccountPeriod.CurrentMonth || it.period == eEnergyAccountPeriod.LastMonth}
                else energyAccounts = energyAccounts?.filter{it.period == eEnergyAccountPeriod.LastMonth}

                // if there is at least one account with consumption
                if(energyAccounts?.any{it.electric > 0 || it.gas > 0} == true)
                {
                    // The report is labelled with the full month name of the previous day, which
                    // is the month that just ended.
                    monthReport.value = DateHelper.convertToString(DateHelper.addDays(DateHelper.date(today), -1),"MMMM")
                    isFirstOfMonthReport.value = true
                }
                else isFirstOfMonthReport.value = false
            }
            else isFirstOfMonthReport.value = false
        }
        else isFirstOfMonthReport.value = false

        // A deroga counts only in a program or smart program zone outside summer and holiday, and
        // only while it is enabled and its end lies after the plant's current time.
        var isDeroga = false
        // is valid deroga data
        if(!isSummer.value!! && !isHoliday.value!! && (isZoneProgram.value!! || isZoneProgramSmart.value!!)){
            if (zoneData.deroga?.enabled == true)
                isDeroga = zoneData.deroga?.expiresOn!! > today
        }

        isZoneDeroga.value = isDeroga

        // calculate operative mode
        if(DateHelper.date(DateHelper.valueOrDefault(plantData.holidayUntil)) >= DateHelper.date(today))
        {
            // Holiday takes precedence over every plant mode in the operative mode. Unlike
            // isHoliday, this check does not require the plant to be on.
            operativeMode.value= eOperMode.Holiday
        }
        // cooling
        else if(PlantModeHelper.isCooling(plantData.plantMode.value))
        {
            operativeMode.value= eOperMode.Cooling
        }
        else // any others
        {
            var plMode = plantData.plantMode.value

            // Any remaining plant mode, including Off and a null mode, maps to Off.
            when (plMode) {
                ePlantMode.Winter -> operativeMode.value= eOperMode.Winter
                ePlantMode.Summer -> operativeMode.value= eOperMode.Summer
                ePlantMode.HeatingOnly-> operativeMode.value= eOperMode.Heating
                else ->  operativeMode.value= eOperMode.Off
            }
        }
        // init strategy for percentages to temperatures
        percToTempStrategy = PercToStrategyFactory.create(this)

        // show measured room temperature
        measuredTemp.value = zoneData.roomTemp

        // If the plant is off, on holiday or the zone is off, the desired temperature is 5 (or fahrenheit alternative)
        if( !isOn.value!! || isHoliday.value!! || isZoneOff.value!!)
        {
            // Each of these calls is skipped while knobDirty is set.
            setDesiredTempAndKnobValue(if(measurementSystem.value == eMeasurementSystem.Metric) kAntifreezeMetric else TemperatureValueConverter.toUsCustomary(kAntifreezeMetric))
        }
        // show deroga temperature
        else if(isZoneDeroga.value!!)
        {
            // A missing deroga temperature becomes 0.0 inside setDesiredTempAndKnobValue.
            setDesiredTempAndKnobValue(zoneData.deroga?.temperature)
        }
        // write desired temperature (in any mode)
        else
        {
            setDesiredTempAndKnobValue(zoneData.desiredRoomTemp)
        }

        // check and update if eco is active
        isEco.value = (operativeMode.value == eOperMode.Winter || operativeMode.value == eOperMode.Heating) &&
                      !isHoliday.value!! &&
                      desiredTemp.value!!.toDouble() == appSettings.recommendedComfortTemp(measurementSystem.value!!)

        // update holiday bar
        when
        {
            // The date shown is the holiday end date. If none is stored, it falls back to today's
            // plant date.
            isHoliday.value!! -> {
                var dt = DateHelper.date(plant.localTime(DateHelper.utcNow))
                val holidayDate = plantData.holidayUntil?.let { DateHelper.date(it) }
                if(holidayDate != null) dt = holidayDate
                holidayUntil.value= DateHelper.convertToString(dt, format = "dd/MM/yyyy")
                holidayUntilAsDate.value= dt
            }
            else -> {
                holidayUntil.value= ""
                holidayUntilAsDate.value= null
            }
        }

        // update deroga data
        when
        {
            // The text form uses the short date string of the end time. With no deroga, both the
            // end and the text are cleared.
            isZoneDeroga.value!!-> {
                zoneDerogaUntil.value = zoneData.deroga?.expiresOn
                zoneDerogaTemperature.value = zoneData.deroga?.temperature ?: 0.0
               var txt= zoneData.deroga?.expiresOn?.let { DateHelper.toShortDateString(it) }
                zoneDerogaUntilAsText.value = txt
            }
            else -> {
                zoneDerogaUntilAsText.value = ""
                zoneDerogaUntil.value = null
            }
        }

        // set weather
        this.weather.value = if(features.weatherProvider != eWeatherProvider.None) plantData.weather else eWeather.Unavailable

        // set outside temperature
        when(plantData?.outsideTemp)
        {
            // A null outside temperature hides the value through isOutsideTemperatureVisible.
            null -> { outsideTemperature.value= null }
            else -> { outsideTemperature.value= plantData.outsideTemp}
        }

        // update time bar for this zone
        val currentBar = currentTimeProgSlice(plant.gatewayId)
        when
        {
            // Without a current slice, the banner's end and temperature are reset to null and 0.
            currentBar == null -> {
                currentTimeProgSliceUntil.value= null
                currentTimeProgSliceTemperature.value = 0.0
            }
            else -> {
                currentTimeProgSliceUntil.value= currentBar.second

                // determine temperature
                if(features.hasVirtualZones && (desiredTempDataItem != eDataItemId.VirtComfortTemp && desiredTempDataItem != eDataItemId.VirtReducedTemp))
                {
                    // For virtual zones whose knob item is not a comfort or reduced temperature,
                    // the slice's temperatureId is used directly as the temperature.
                    currentTimeProgSliceTemperature.value = currentBar.third.temperatureId.toDouble()
                }
                else if(currentBar.first.mode == eTimeProgMode.ComfortOrReduced)
                {
                    // In comfort-or-reduced plans, temperatureId 1 selects the comfort temperature
                    // and any other id selects the economy temperature.
                    currentTimeProgSliceTemperature.value = if(currentBar.third.temperatureId == 1) zoneData.comfortTemp.value else zoneData.economyTemp.value
                }
                else
                {
                    // Other plan modes convert the id through the weekly plan's own converter.
                    currentTimeProgSliceTemperature.value = currentBar.first.convert.fromId(currentBar.third.temperatureId)
                }
            }
        }

        // define remote control state
        val remoteControl = database.remoteControlRealm.get(plant.gatewayId)
        // Both remote-control flags are cleared unless a specified remote control is active or
        // pending.
        if(remoteControl != null && remoteControl.isSpecified)
        {
            if(remoteControl.isActive(DateHelper.utcNow))

            {
                val remainingTime = remoteControl.remainingTime(DateHelper.utcNow)
                remoteControlRemainingTime.value = remainingTime
                remoteControlPending.value = false
                // The active notice is visible unless the user chose never to show remote control
                // requests.
                remoteControlActiveVisible.value = !if(preferences.neverShowRemoteControlRequests) true else false
            }
            else if(remoteControl.isPending())
            {
                remoteControlActiveVisible.value = false
                remoteControlPending.value = true
            }
            else
            {
                remoteControlActiveVisible.value = false
                remoteControlPending.value = false
            }
        }
        else
        {
            remoteControlActiveVisible.value = false
            remoteControlPending.value = false
        }

        // preheating
        preHeatingSupported.value= features.preHeatingSupported
        // Both flags start as null, so the first refresh takes the else branch and stores false.
        // Later refreshes then see non-null values and read the data items.
        if(preHeatingSupported.value!! && preHeatingEnabled.value!== null && preHeatingRunning.value !== null)
        {
            // read pre heating enabled state
            var preHeatingOnOffDataItem = database.dataItemRealm.tryGet(currentGatewayId, firstZoneNum ?: -1, eDataItemId.PreHeatingOnOff)
            // A missing item counts as off.
            var isPreHeatingOnOn = preHeatingOnOffDataItem?.valueAsBoolean() ?: false

            // read preheating running state; demo mode always reports it running
            var isPreHeatingRunning = false

            // Demo mode always reports pre-heating as running.
            if(appState.demoMode)
            {
                isPreHeatingRunning = true;
            }
            else
            {
                var dataItem= database.dataItemRealm.get(currentGatewayId, firstZoneNum ?: -1, eDataItemId.PreHeatingRunning)
                isPreHeatingRunning = dataItem?.valueAsBoolean() ?: false
            }

            // set value (either true or false) of preHeating
            preHeatingEnabled.value= isPreHeatingOnOn
            preHeatingRunning.value = isPreHeatingRunning
            if(preHeatingRunning.value==true)
            {
                // get next comfort time
                var progId = getProgId(firstZoneNum ?: -1, features.isDhwProgSupported)
                var timeProg = database.timeProgRealm.getOrDefault(currentGatewayId, progId)
                var timeBar = getTimeBar(timeProg, progId, today)
                // Only a comfort quota starting strictly after the current time of day counts for
                // today.
                var nextComfort = timeBar.quotas?.firstOrNull { it.isComfort && it.start > DateHelper.timeOfDay(today) }
                if(nextComfort == null) // otherwise look at the time bar of the next day
                {
                    // Moves to midnight of the next day, so the second lookup uses that day's plan
                    // and nextComfortTime below falls on that day.
                    today = DateHelper.addDays(LocalDateTime(today.year, today.month, today.dayOfMonth, 0, 0, 0), 1)
                    timeBar = getTimeBar(timeProg, progId, today)
                    nextComfort = timeBar.quotas?.firstOrNull { it.isComfort }
                }

                // if any comfort quota adjust datetime with ticks parameter
                if(nextComfort != null)
                {
                    // The quota's start, as a time of day, is added to the chosen day's date. With
                    // no comfort quota on either day, the previous value is kept.
                    nextComfortTime.value= DateHelper.addTicks(dateTime = DateHelper.date(today), ticks = nextComfort.start.ticks)
                }

            }
        }
        else
        {
            preHeatingEnabled.value= false
            preHeatingRunning.value = false
        }

        // check for low pressure prediction
        hasLowPressurePrediction.value= appState.hasLowPressurePrediction != null && appState.hasLowPressurePrediction?.isLowPressurePrediction == true

        // A null plant mode is stored as Off for the icon logic.
        plantMode.value = plantData.plantMode.value ?: ePlantMode.Off
        hasBoiler.value = features.hasBoiler
        cascadeSys.value = features.isCascadeSystem
        hybridSys.value = features.isHybridSystem
        hpSys.value = features.isHpSystem
        hpCascadeSys.value = features.isHpCascadeSystem

        // read flame and heat pump states from the plant data items
        var dataItems = database.dataItemRealm.where(appState.currentGatewayId, Companion.dataItems(features).toList())

        if(dataItems!= null)
        {
            // get is flame On data item
            var dataItem = dataItems.firstOrNull { it.itemId == eDataItemId.IsFlameOn}
            // When an item is missing, the previous flame or pump state is kept, not reset.
            if(dataItem != null)
            {
                isFlameOn.value = dataItem.valueAsBoolean()
            }
        }

        if (dataItems!= null)
        {
            // get is heating pump on data item
            var dataItem = dataItems.firstOrNull(){ it.itemId == eDataItemId.IsHeatingPumpOn}
            if (dataItem != null)
            {
                isHeatingPumpOn.value = dataItem.valueAsBoolean()
            }
        }
    }

    /**
     * Builds the time bar for the day of the given time. The weekly plan must have a day plan for
     * that weekday with a slice containing the time, otherwise the !! throws.
     */
    private fun getTimeBar(prog: TimeProg, id: eProgId, time: LocalDateTime): Timebar {
        val weeklyPlan = prog.weeklyPlan ?: WeeklyPlan()
        val dailyPlan = weeklyPlan.get(DateHelper.getDayOfWeek(time.dayOfWeek))
            ?.sliceContaining(DateHelper.timeOfDay(time))?.first!!

        // Comfort-or-reduced plans take their comfort and economy temperatures from the buffer
        // items at zone 0, for heating or cooling depending on the program. A missing item gives
        // 0.0.
        return if (weeklyPlan.mode == eTimeProgMode.ComfortOrReduced) {
            val comfortId = if (ProgIdHelper.isHeatingProg(id)) eDataItemId.BufferTimeProgComfortHeatingTemp
            else eDataItemId.BufferTimeProgComfortCoolingTemp
            val economyId = if (ProgIdHelper.isHeatingProg(id)) eDataItemId.BufferTimeProgEconomyHeatingTemp
            else eDataItemId.BufferTimeProgEconomyCoolingTemp
            val comfortItem = database.dataItemRealm.tryGet(prog.gatewayId, 0, comfortId)
            val economyItem = database.dataItemRealm.tryGet(prog.gatewayId, 0, economyId)
            TimebarConverter.fromDailyPlan(dailyPlan, comfortItem?.value ?: 0.0, economyItem?.value ?: 0.0)
        } else {
            // Other plans are converted using the program's own unit system and the weekly plan.
            TimebarConverter.fromDailyPlan(dailyPlan, prog.measurementSystem, weeklyPlan)
        }
    }

    /**
     * Hot-water support overrides the zone and always gives the Dhw program. Otherwise the zone
     * number selects the program, switched to its cooling variant when cooling is active.
     */
    override fun getProgId(zoneNumber: Int, dhwProgSupported: Boolean?): eProgId {
        val plant = database.plantRealm.get(appState.currentGatewayId);
        if (dhwProgSupported == true) return eProgId.Dhw
        // Some eProgId value must equal zoneNumber, otherwise first throws NoSuchElementException.
        var progId = eProgId.values().first { (it as EnumWithValue).value == zoneNumber }

        // A missing plant is handled like a BSB plant: the zone's BSB cooling flag decides. Other
        // plants use the plant mode.
        if (plant == null || plant.isBsb) {
            //BSB
            val bsbZoneData = database.bsbZoneDataRealm.tryGet(appState.currentGatewayId, zoneNumber)
            if (bsbZoneData?.isCoolingActive == true) {
                progId = ProgIdHelper.toCoolingProg(progId)
            }
        }
        else {
            //SLP
            val plantData = database.plantDataRealm.get(appState.currentGatewayId)
            if (PlantModeHelper.isCooling(plantData.plantMode.value))
                progId = ProgIdHelper.toCoolingProg(progId)
        }
        return progId
    }

    /**
     * Returns the weekly plan, the start of the next slice with a different temperature, and the
     * current slice. It returns null when the program, the plant time, the timed slices, the
     * current slice or such a next slice is missing.
     */
    override fun currentTimeProgSlice(gatewayId: String): Triple<WeeklyPlan, LocalDateTime, DaySlice>? {
        val zoneProgId = eProgId.values().first { (it as EnumWithValue).value == this.zoneNum }
        // The zone's program is switched to its cooling variant while the operative mode is
        // Cooling.
        val progId = if (this.isCooling)
            ProgIdHelper.toCoolingProg(zoneProgId)
        else
            zoneProgId
        val timeProg = database.timeProgRealm.get(gatewayId, progId) ?: return null
        val weeklyPlan = timeProg.weeklyPlan ?: WeeklyPlan()
        val localTime = database.plantRealm.get(gatewayId)?.localTime(DateHelper.getUtcNow()) ?: return null
        val firstOfNextSlice = timeProg.weeklyPlan?.timedSlices(DateHelper.getUtcNow())?.toList()?.toTypedArray() ?: return null

        //La current slice è quella corrispondente al current time appena ottenuto
        val currentSlice = firstOfNextSlice.find { it.first.contains(localTime) } ?: return null

        //Ottiene (la lower bound del)la prossima fascia oraria
        val nextSlice = firstOfNextSlice.drop(currentSlice.third + 1).find { it.second.temperatureId != currentSlice.second.temperatureId } ?: return null

        // The second element is the time the current temperature ends, shown as the banner's end
        // time.
        return Triple(weeklyPlan, nextSlice.first.lowerBound, currentSlice.second)
    }

    /**
     * Does nothing while the user's knob change is pending. A null value becomes 0.0. The
     * percentage is computed from the current rangeTemp.
     */
    override fun setDesiredTempAndKnobValue(value: Double?) {
        if (this.knobDirty) return
        val desiredTemp = value ?: 0.0
        this.desiredTemp.value = desiredTemp
        this.knobPercentage.value = temperatureToPercentage(desiredTemp)
        this.knobValue.value = desiredTemp
    }

    override fun deleteHoliday() {
        operationQueue.enqueue(ResetHolidayAsyncOperation(appState.takeSnapshot(this.zoneNum).enumerate()))
    }

    override fun deleteDeroga() {
        val zoneData = database.zoneDataRealm.get(appState.currentGatewayId, this.zoneNum)
        // The stored deroga object is disabled and then sent as is. Without zone data or a deroga,
        // nothing is enqueued.
        zoneData?.deroga?.enabled = false
        zoneData?.deroga?.let { operationQueue.enqueue(SetDerogaAsyncOperation(appState.takeSnapshot(this.zoneNum), it)) }
    }

    /**
     * With a confirmation message, the operation is enqueued only when the message invokes the
     * confirm callback. The second, empty callback does nothing. Without a message it is enqueued
     * at once.
     */
    override fun setZoneProgramMode(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneProgramAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }

        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    override fun setZoneManual(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneManualAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }
        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    override fun setZoneOff(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneOffAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }

        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    /**
     * Converts the knob position to a temperature, clamps it to rangeTemp and rounds it to the
     * step. The rounded value is then shown and queued for sending.
     */
    override fun setTempByPercentage(percentage: Double) {
        if (this.rangeTemp.value == null) return
        val tempValue = this.percToTempStrategy.toTemp(percentage, this)
        var min = this.rangeTemp.value!!.lowerBound
        var max = this.rangeTemp.value!!.upperBound
        var newValue = tempValue

        if (tempValue < min) newValue = min
        if (newValue > max) newValue = max

        //Arrotonda la parte decimale del value al passo di temperatura
        val step = this.stepTemp.value
        // Rounding works on the fractional part. With a step of 0.5, 21.1 becomes 21.0, 21.3
        // becomes 21.5 and 21.8 becomes 22.0.
        val fraction = newValue - newValue.toInt()
        newValue = newValue.toInt().toDouble()
        if (fraction > 0.0) {
            if (!(fraction < step / 2)) {
                newValue += if (fraction > 1.5 * step) 2 * step else step
            }
        } else if (Math.abs(fraction) > step / 2) {
            // Negative values round away from zero. For example, -3.3 has a fraction of -0.3,
            // which is more than half a step, so it becomes -3.5.
            newValue -= step
        }

        // When the rounded value equals the current setpoint and no change is pending, the knob is
        // left untouched and not marked dirty.
        if (newValue == desiredTemp.value && !knobDirty) return

        // The percentage is recomputed from the rounded value, so the knob snaps to the step.
        this.knobPercentage.value = temperatureToPercentage(newValue)
        this.knobValue.value = newValue
        this.mKnobEventSuppressor.notifyEvent(Unit, EventArgs(newValue))

        this.knobDirty = true
    }

    /**
     * Clamps the temperature to rangeTemp without rounding it, then shows it and queues it like
     * setTempByPercentage. Unlike that method, it sends even when the value equals desiredTemp.
     */
    override fun setPercentageByTemp(value: Double) {
        if (this.rangeTemp.value == null) return
        var min = this.rangeTemp.value!!.lowerBound
        var max = this.rangeTemp.value!!.upperBound
        var newValue = value

        if (value < min) newValue = min
        if (value > max) newValue = max

        this.knobValue.value = newValue
        this.knobPercentage.value = this.temperatureToPercentage(newValue)
        this.mKnobEventSuppressor.notifyEvent(Unit, EventArgs(newValue))
        this.knobDirty = true
    }

    /**
     * Values outside the range are clamped to 0 or 1. A value equal to the lower bound gives 0
     * without asking the strategy. Anything else goes through the strategy's toPerc.
     */
    override fun temperatureToPercentage(value: Double): Double {
        if (this.rangeTemp.value == null) return 0.0
        val min = this.rangeTemp.value!!.lowerBound
        val max = this.rangeTemp.value!!.upperBound

        if (value < min) return 0.0 //Prevenire il caso in cui l'utente abbia il value desiderato più basso del lower value possibile
        if (value > max ) return 1.0 //Prevenire il caso in cui l'utente abbia il value desiderato più alto del upper value posibile

        return if (value - min == 0.0) 0.0 else this.percToTempStrategy.toPerc(value , this)
    }

    override suspend fun allowedOperativeModes(): Iterable<eOperMode> {
        // Holder for the plant data read before the sequence is built.
        val plant = object {
            var data : PlantData? = null
        }

        val appState = this.appState.takeSnapshot(this.zoneNum)
        if (appState.hasCurrentGateway) {
            plant.data = database.plantDataRealm.get(appState.currentGatewayId)
        }

        // The sequence is lazy, so the zone number and cooling check are evaluated only when the
        // result is iterated.
        return sequence {
            //DHW
            if (this@HomeViewModel.zoneNum == 0) {
                // Zone 0 offers only Winter and Summer.
                yield(eOperMode.Winter)
                yield(eOperMode.Summer)
            }
            else {
                // Other zones offer Holiday and Off, plus Cooling when the stored plant mode is
                // cooling and Heating otherwise, including when no plant data exists.
                yield(eOperMode.Holiday)
                yield(eOperMode.Off)

                val data = plant.data
                if (data != null && PlantModeHelper.isCooling(data.plantMode.value))
                    yield(eOperMode.Cooling)
                else
                    yield(eOperMode.Heating)
            }
        }.asIterable()
    }

    override fun plantLocalTime() : LocalDateTime
    {
        val appState = this.appState.takeSnapshot(this.zoneNum)
        // Without a gateway this returns UTC time. With a gateway but no plant or local time,
        // valueOrDefault supplies DateHelper's default.
        if (!appState.hasCurrentGateway) return DateHelper.getUtcNow()
        val plant = database.plantRealm.get(appState.currentGatewayId)
        return DateHelper.valueOrDefault(plant?.localTime(DateHelper.getUtcNow()))
    }

    override fun enterTutorialMode() {
        tutorialMode = true
        // Listening stops before the flags are pinned, so no refresh can overwrite them.
        stopListeningDbEvents()
        isOn.value = true
        isHoliday.value = false
        isZoneManual.value = true
        isZoneProgram.value = false
        isZoneOff.value = false
        isZoneDeroga.value = false
        isZoneProgramSmart.value = false
        isSummer.value = false
        // Hides the fireplace control directly. Its computed visibility is recalculated only when
        // one of its dependencies changes.
        isZoneFireplace.isVisible.value = false
        anyBlockingError.value = false
        notBlockingError.value = null
        isHeatingPumpOn.value = false
        isFlameOn.value = false
        plantMode.value = ePlantMode.Off
        hasBoiler.value = false
        cascadeSys.value = false
        hybridSys.value = false
        hpSys.value = false
        hpCascadeSys.value = false
    }

    override fun exitTutorialMode() {
        tutorialMode = false
        // tutorialMode is cleared first, because startListeningDbEvents returns early while it is
        // set. Restarting also reloads expired data when the screen is active.
        startListeningDbEvents()
    }

    /**
     * True only for the Cooling operative mode. setFireplace's visibility and currentTimeProgSlice
     * read it.
     */
    override val isCooling: Boolean
        get() = operativeMode.value == eOperMode.Cooling

    /**
     * True for every operative mode except Cooling, including Off, Summer and Holiday.
     */
    override val isHeating: Boolean
        get() = operativeMode.value != eOperMode.Cooling

    override val isCelsius: Boolean
        get() = measurementSystem.value == eMeasurementSystem.Metric

    /**
     * Falls back to a 0 to 0 range while rangeTemp is null.
     */
    override val range: Range<Double>
        get() = rangeTemp.value ?: Range(0.0, 0.0)

    override fun setPointToNearestStep() {
    }


















































}
