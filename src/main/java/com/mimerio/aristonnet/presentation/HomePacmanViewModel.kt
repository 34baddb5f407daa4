/*
 * Backs a hot-water home screen that has two variants, chosen by isPacmanPlant from the plant
 * feature flag isGSWHCommercialAloneOnBus. refresh loads the plant, the first non-blocking bus
 * error that shows a warning, and a fixed set of data items from the database. refreshPacman or
 * refreshGswh then turns these into button states, on/off and mode flags, knob values and a
 * temperature range, and the derived notificationType sums them up. User actions build async
 * operations and pass them to executeOperation, which queues them and runs refresh again; database
 * updates of data items, plant data or time programs also trigger refresh. Temperature changes
 * from the knob or the buttons go through a repeated-event suppressor, and only events that
 * survive it send a change.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.data.local.models.eGswhMode
import com.mimerio.aristonnet.data.local.models.eGswhOpMode
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.GswhChangeTempAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhSetHolidayDateAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnHolidayOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnHolidayOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnIMemoryOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnManualOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.GswhTurnProgOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanChangeTempAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanSetHolidayDate
import com.mimerio.aristonnet.operations.heating.PacmanSetHybridModeAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnBoostOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnBoostOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnGreenOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnHolidayOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnHolidayOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnManualOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.PacmanTurnProgOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Acts as its own IPercToTempStrategyContext: init passes this to PercToStrategyFactory, and each
 * toPerc/toTemp call gets this, exposing range, isCelsius and the fixed overrides at the end of
 * the class.
 */
class HomePacmanViewModel : VwModelBase(), KoinComponent, IPercToTempStrategyContext
{
    // Null until the first refresh loads it, so isCelsius is false, localTime() returns
    // DateHelper.defaultLocalDateTime and the unit label and temperature range fall back to
    // metric.
    private var currentPlant: Plant? = null

    val appSettings: IAppSettings by inject()
    val textProvider: IWheHomeTextProvider by inject()
    // Cached data items for the current gateway, replaced on each refresh and read by both refresh
    // branches and the presence checks.
    private var dataItems = emptyList<DataItem>()
    var holidayState: ObservableProperty<eButtonState> = ObservableProperty(eButtonState.Deactive)
    var boostState: ObservableProperty<eButtonState> = ObservableProperty(eButtonState.Enabled)
    // Derived from holidayState through dependsOn, but the refresh loops also write it directly
    // right after setting holidayState.
    var isHolidayModeOn = ObservableProperty(false, operation = { holidayState.value == eButtonState.Enabled }).dependsOn(holidayState).compute()
    var isBoostModeOn = ObservableProperty(false, operation = { boostState.value == eButtonState.Enabled }).dependsOn(boostState).compute()
    var notBlockingError = ObservableProperty<BusError?>(null)
    var pacmanOperativeModeActive = ObservableProperty<eHybridTankChargeMode?>(null)
    var pacmanOperativeModeOptions = ObservableProperty<List<eHybridTankChargeMode>>(emptyList())

    // currentPlant is still null while this initializer runs, so the starting value is
    // DateHelper.defaultLocalDateTime; each refresh later sets it.
    var holidayUntil = ObservableProperty<LocalDateTime?>(localTime())     //Used to pass the new selected holiday date
    var isModeOpOn = ObservableProperty(true)
    var isOn = ObservablePropertyEx(true)
    var temperatureRange: ObservableProperty<Range<Double>?> = ObservableProperty(null)
    var temperatureWater = ObservableProperty<Double?>(0.0)
    var temperatureSetPoint = ObservableProperty<Double?>(0.0)
    var manualState = ObservableProperty(eButtonState.Enabled)
    var isManualModeOn = ObservableProperty(true, operation = { manualState.value == eButtonState.Enabled }).dependsOn(manualState).compute()
    var progState = ObservableProperty(eButtonState.Deactive)
    var isProgrammingOn = ObservableProperty(false, operation = { progState.value == eButtonState.Enabled }).dependsOn(progState).compute()
    var greenState = ObservableProperty(eButtonState.Invisible)
    var isGreenModeOn = ObservableProperty(false, operation = { greenState.value == eButtonState.Enabled }).dependsOn(greenState).compute()
    var iMemoryState: ObservableProperty<eButtonState> = ObservableProperty(eButtonState.Invisible)
    var isIMemoryModeOn = ObservableProperty(false, operation = { iMemoryState.value == eButtonState.Enabled }).dependsOn(iMemoryState).compute()
    var currentTimeProgSliceUntil: ObservableProperty<LocalDateTime?> = ObservableProperty(null) // value type LocalDateTime;
    var currentTimeProgSliceTemperature = ObservableProperty<Double?>(0.0)    // value type double
    var knobEnabled = ObservableProperty(true)                     // value type bool
    var knobCircleVisible = ObservableProperty(true)               // value type bool
    var unitLabel = ObservableProperty("°C")                       // value type string
    var knobHandlerEnabled = ObservableProperty(true)              // value type bool
    var knobPercentage = ObservableProperty(1.0)                    // value type double
    var knobValue = ObservableProperty(1.0)                         // value type double
    var isTemperatureAvailable = ObservableProperty(false)          // value type bool
    var isGswhAntilegionellaOn = ObservableProperty(false)          // value type bool
    var heatRequest = ObservableProperty(false)          // value type bool
    // Recomputed whenever any of the listed properties changes; the value itself comes from the
    // priority order in notificationType().
    var notificationType = ObservableProperty(eNotificationType.None, operation = { notificationType() }).dependsOn(isOn, isModeOpOn, isBoostModeOn, isHolidayModeOn, isProgrammingOn, isGreenModeOn, isIMemoryModeOn, notBlockingError, isManualModeOn, isGswhAntilegionellaOn, pacmanOperativeModeActive, currentTimeProgSliceTemperature, currentTimeProgSliceUntil, holidayUntil).compute()
    // Assigned only in init, and only when a current gateway id exists; using it before then
    // throws UninitializedPropertyAccessException.
    lateinit var reload: IMvvmCommand
    // Knob and button temperature changes are passed to notifyEvent here instead of being sent
    // directly; only events that survive the suppressor reach handleKnobEventSuppressorSurvived.
    private val mKnobEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Double>>(500)

    // Set by turnPacmanOnOff just before it builds an operation, and passed to the turn-on
    // operation as the mode to restore.
    private lateinit var previousPacmanMode: eDhwMode
    // Like reload, it is assigned only when init finds a gateway id; temperatureToPercentage and
    // setTempByPercentage need it.
    private lateinit var percToTempStrategy: IPercToTempStrategy


    init
    {
        // Without a current gateway id, none of the strategy, the suppressor handler or the reload
        // command is set up.
        if (appState.takeSnapshot().currentGatewayId.isNotEmpty())
        {
            percToTempStrategy = PercToStrategyFactory.create(this)

            // The suppressor's surviving event carries the EventArgs<Double> built in
            // setTempByPercentage or setTempByButtons.
            mKnobEventSuppressor.addSurvivedEventHandler { handleKnobEventSuppressorSurvived(it.event) }
            // The command stays enabled at all times; overlapping runs are blocked inside reload()
            // by its running flag instead.
            reload = MvvmCommand(action = { viewModelScope.launch { reload() } }, enabled = { true })
        }
    }

    // Used by the percentage/temperature strategy; with no range loaded it reports Range(0.0,
    // 0.0).
    override val range: Range<Double>
        get() = temperatureRange.value ?: Range(0.0, 0.0)

    override val isCelsius: Boolean
        get() = currentPlant?.measurementSystem == eMeasurementSystem.Metric

    // Read again from the database on every call, so isPacmanPlant and the system-type checks
    // follow the current gateway.
    private fun getFeatures() = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

    fun isPacmanPlant(): Boolean = !getFeatures().isGSWHCommercialAloneOnBus
    // True only when the DhwMode item exists and its options list contains 5; a missing item or
    // null options give false.
    private fun getGreenModePresent(): Boolean
    {
        val dhwMode = dataItems.firstOrNull { it.itemId == eDataItemId.DhwMode }
        val lista = dhwMode?.options
        return (lista?.contains(5) ?: false)

    }

    // The presence check runs first, so the three first{} calls that follow cannot throw; the
    // boost item must also be free of error, invalid and hidden flags.
    private fun getBoostModePresent(): Boolean = dataItems.map { it.itemId }.contains(eDataItemId.IsDhwBoost) && !dataItems.first { it.itemId == eDataItemId.IsDhwBoost }.isError && !dataItems.first { it.itemId == eDataItemId.IsDhwBoost }.isInvalid && !dataItems.first { it.itemId == eDataItemId.IsDhwBoost }.isHidden

    // The order of the when branches sets the priority. For example, an error beats everything,
    // and with both holiday and boost on the result is HolidayModeOn. In the pacman branch, manual
    // mode with a null or unmatched charge mode falls through to the plain ManualOn case.
    private fun notificationType(): eNotificationType = if (isPacmanPlant())
    {
        when
        {
            notBlockingError.value != null -> eNotificationType.Error
            isHolidayModeOn.value == true -> eNotificationType.HolidayModeOn
            isModeOpOn.value != true -> eNotificationType.OpModeOff
            isOn.value != true -> eNotificationType.Off
            isBoostModeOn.value == true -> eNotificationType.BoostModeOn
            isManualModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Standard -> eNotificationType.ManualAndStandardModeOn
            isManualModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.OnlyHp -> eNotificationType.ManualAndOnlyHp
            isManualModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Fast -> eNotificationType.ManualAndFastModeOn
            isProgrammingOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Standard -> eNotificationType.ProgrammingAndStandardModeOn
            isProgrammingOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.OnlyHp -> eNotificationType.ProgrammingAndOnlyHp
            isProgrammingOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Fast -> eNotificationType.ProgrammingAndFastModeOn
            isGreenModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Standard -> eNotificationType.GreenAndStandardModeOn
            isGreenModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.OnlyHp -> eNotificationType.GreenAndOnlyHp
            isGreenModeOn.value == true && pacmanOperativeModeActive.value == eHybridTankChargeMode.Fast -> eNotificationType.GreenAndFastModeOn
            isManualModeOn.value == true -> eNotificationType.ManualOn
            isProgrammingOn.value == true -> eNotificationType.ProgrammingSlotsOn
            isGreenModeOn.value == true -> eNotificationType.GreenModeOn
            else -> eNotificationType.None
        }
    }
    else
    {
        // The second branch covers the other plant type. It has no boost, green or charge-mode
        // cases, and it checks antilegionella before the manual, programming and iMemory modes.
        when
        {
            notBlockingError.value != null -> eNotificationType.Error
            isHolidayModeOn.value == true -> eNotificationType.HolidayModeOn
            isModeOpOn.value != true -> eNotificationType.OpModeOff
            isOn.value != true -> eNotificationType.Off
            isGswhAntilegionellaOn.value == true -> eNotificationType.GswhAntilegionellaOn
            isManualModeOn.value == true -> eNotificationType.ManualOn
            isProgrammingOn.value == true -> eNotificationType.ProgrammingSlotsOn
            isIMemoryModeOn.value == true -> eNotificationType.IMemoryModeOn
            else -> eNotificationType.None
        }
    }


    // Steps run in this order because later steps depend on earlier ones: the plant must be loaded
    // before the branches read its measurement system, and isTemperatureAvailable must be set
    // before refreshPacman checks it for the storage temperature item.
    override fun refresh()
    {
        currentPlant = database.plantRealm.get(appState.currentGatewayId)

        // Only a non-blocking error with showWarning set is kept, and only the first one; with no
        // plant the lookup uses an empty gateway id.
        notBlockingError.value = (database.busErrorRealm.where(currentPlant?.gatewayId ?: "")?.firstOrNull { e -> !e.isBlocking && e.showWarning })

        // The local list holds the ids to request for the current plant type and shadows the
        // cached field that is assigned on the next line.
        val dataItems = dataItems().toList()
        this.dataItems = database.dataItemRealm.where(appState.currentGatewayId, dataItems) ?: emptyList()

        val isGshwOrPacman = getFeatures().isHpSystem || getFeatures().isHybridSystem
        // Always false on the non-pacman branch, since isPacmanPlant() is part of the condition.
        isTemperatureAvailable.value = isPacmanPlant() && isGshwOrPacman && getFeatures().isDhwProgSupported == true

        when (isPacmanPlant())
        {
            true -> refreshPacman()
            false -> refreshGswh()
        }
    }

    // Goes through the data items in the order the database returns them, so when one branch reads
    // a value another branch sets (isOn, isModeOpOn), it sees either the value from this pass or
    // the one from the previous refresh.
    private fun refreshPacman()
    {
        for (item in dataItems)
        {
            // Items flagged as error, invalid or hidden leave their properties at their previous
            // values.
            if (item.isError || item.isInvalid || item.isHidden) continue
            when (item.itemId)
            {
                eDataItemId.Holiday ->
                {
                    // When holiday is not active, the op mode follows PlantMode (off only when
                    // PlantMode equals ePlantMode.Off); when holiday is active, the op mode is
                    // forced on. A later PlantMode item in the same loop overwrites this.
                    if (item.value != 1.0)
                    {
                        isModeOpOn.value = !(dataItems.firstOrNull { it.itemId == eDataItemId.PlantMode }?.value?.equals(ePlantMode.Off.value.toDouble()) ?: false)
                    }
                    else
                    {
                        isModeOpOn.value = true
                    }

                    if (isOn.value == true)
                    {
                        // btnEnabled reads the isModeOpOn just set above, so with the op mode off
                        // the holiday button becomes Invisible.
                        holidayState.value = btnEnabled(item.value != 0.0)
                        isHolidayModeOn.value = holidayState.value == eButtonState.Enabled
                    }
                }

                eDataItemId.IsDhwBoost ->
                {
                    // Boost state is left unchanged while the plant is off or holiday is active.
                    val isHolidayOn = dataItems.firstOrNull { it.itemId == eDataItemId.Holiday }?.valueAsBoolean() ?: false
                    if (isOn.value == true && !isHolidayOn)
                    {
                        boostState.value = btnEnabled(item.value != 0.0)
                        isBoostModeOn.value = boostState.value == eButtonState.Enabled
                    }
                }

                eDataItemId.DhwMode ->
                {
                    // Maps the item value to eDhwMode by ordinal; a value with no matching ordinal
                    // makes first throw NoSuchElementException.
                    val dhwModeActive = eDhwMode.values().first { e -> e.ordinal == item.value.toInt() }
                    when (dhwModeActive != eDhwMode.Disabled)
                    {
                        true ->
                        {
                            isOn.value = true
                            // While holiday is active, the mode buttons are not set here; the
                            // holiday handling after the loop hides them.
                            val isHolidayOn = dataItems.firstOrNull { it.itemId == eDataItemId.Holiday } != null && (dataItems.firstOrNull { it.itemId == eDataItemId.Holiday }?.valueAsBoolean() ?: false)
                            if (!isHolidayOn)
                            {
                                handleBtnPacmanState(dhwModeActive)
                            }
                        }
                        false -> isOn.value = false
                    }
                }

                eDataItemId.DhwTemp ->
                {
                    // The item's own range is narrowed by the app-settings range for the plant's
                    // measurement system, defaulting to metric; when intersect gives null the
                    // range becomes Range(0.0, 0.0).
                    temperatureRange.value = DataItemHelper.range(item).intersect(appSettings.dhwTempRange(currentPlant?.measurementSystem ?: eMeasurementSystem.Metric)) ?: Range(0.0, 0.0)
                    temperatureSetPoint.value = item.value
                }

                eDataItemId.DhwStorageTemperature ->
                {
                    // The storage temperature is used only when the plant supports it; an item
                    // marked error or invalid turns the reading off for this pass.
                    if (isTemperatureAvailable.value == true)
                    {
                        if (item.isError || item.isInvalid)
                        {
                            isTemperatureAvailable.value = false
                        }
                        else
                        {
                            temperatureWater.value = item.value
                        }
                    }
                }

                eDataItemId.HybridTankChargeMode ->
                {
                    // Maps the value to eHybridTankChargeMode by ordinal; an unmatched value makes
                    // first throw.
                    val itemHybridTankChargeMode = eHybridTankChargeMode.values().first { e -> e.ordinal == item.value.toInt() }
                    pacmanOperativeModeActive.value = itemHybridTankChargeMode
                }

                eDataItemId.PlantMode ->
                {
                    isModeOpOn.value = item.value != ePlantMode.Off.value.toDouble()
                }

                else -> {}
            }
        }


        // Shows the temperature of the current time-program slice and when it next changes, only
        // when currentTimeProgSlice finds both. Temperature id 0 selects the economy item, any
        // other id the comfort item, and either item must be in dataItems or first throws.
        val currentTimeProgSlice = currentTimeProgSlice(appState.currentGatewayId)
        if (currentTimeProgSlice != null)
        {
            currentTimeProgSliceTemperature.value = if (currentTimeProgSlice.second.temperatureId == 0) dataItems.first { it.itemId == eDataItemId.DhwTimeProgEconomyTemp }.value else dataItems.first { it.itemId == eDataItemId.DhwTimeProgComfortTemp }.value
            currentTimeProgSliceUntil.value = currentTimeProgSlice.first

        }
        val plantData = (database.plantDataRealm.get(appState.currentGatewayId))
        // The stored holiday end date is shown only while holiday is enabled; otherwise the value
        // is the plant's current local date.
        holidayUntil.value = if (holidayState.value == eButtonState.Enabled) plantData.holidayUntil else DateHelper.date(localTime())
        isOn.isVisible.value = isModeOpOn.value

        // Returns early once the plant is off, so the boost, mode buttons, charge-mode options,
        // knob and unit label keep their earlier values.
        if (isOn.value != true)
        {
            holidayState.value = eButtonState.Invisible
            greenState.value = eButtonState.Invisible
            boostState.value = eButtonState.Invisible
            manualState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            return
        }
        knobHandlerEnabled.value = true
        // Boost is offered only on non-hybrid systems with a usable boost item; otherwise it is
        // hidden. This overrides what the loop set.
        if (!getFeatures().isHybridSystem && getBoostModePresent())
        {
            boostState.value = btnEnabled(dataItems.firstOrNull { it.itemId == eDataItemId.IsDhwBoost }?.valueAsBoolean()
                ?: false);
        }
        else
        {
            boostState.value = eButtonState.Invisible
        }

        // Outside holiday, the manual, prog and green states are set again from DhwMode through
        // btnEnabled, replacing the values handleBtnPacmanState set. Green changes only when the
        // green option is present; otherwise it keeps its earlier state.
        if (holidayState.value != eButtonState.Enabled)
        {
            val pacmanState = dataItems.firstOrNull { it.itemId == eDataItemId.DhwMode }

            // A missing DhwMode item yields null, which does not match AlwaysActive, so the button
            // becomes Disabled (or Invisible with the op mode off).
            manualState.value = btnEnabled((pacmanState?.value?.toInt()?.let { eDhwMode.entries.first { e -> e.ordinal == it } }) == eDhwMode.AlwaysActive)
            progState.value = btnEnabled((pacmanState?.value?.toInt()?.let { eDhwMode.entries.first { e -> e.ordinal == it } }) == eDhwMode.TimeBased);

            if (getGreenModePresent())
            {
                greenState.value = btnEnabled((pacmanState?.value?.toInt()?.let { eDhwMode.entries.first { e -> e.ordinal == it } }) == eDhwMode.Green)
            }
        }
        else
        {
            knobHandlerEnabled.value = false
            boostState.value = eButtonState.Invisible
            manualState.value = eButtonState.Invisible
            greenState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
        }

        // Each option number is mapped to eHybridTankChargeMode by ordinal; without the item the
        // list is empty.
        pacmanOperativeModeOptions.value = dataItems.firstOrNull { it.itemId == eDataItemId.HybridTankChargeMode }?.options?.let { r ->
            r.map { number ->
                eHybridTankChargeMode.entries.first { it.ordinal == number.toInt() }
            }
        } ?: emptyList()

        // temperatureSetPoint must be non-null here; it starts at 0.0 and is only replaced by a
        // temperature item's value.
        updateKnobValue(temperatureSetPoint.value!!)
        // The knob can be used only when the op mode and the plant are on and neither holiday nor
        // programming is enabled; for example, programming Enabled disables it and hides its
        // circle.
        knobEnabled.value = isModeOpOn.value == true && isOn.value == true && (!(holidayState.value == eButtonState.Enabled || progState.value == eButtonState.Enabled))
        knobCircleVisible.value = (progState.value != eButtonState.Enabled && holidayState.value != eButtonState.Enabled)
        unitLabel.value = if (currentPlant?.measurementSystem == eMeasurementSystem.Metric) "°C" else "°F"
    }

    // Maps the active mode to the three mode buttons, with exactly one Enabled for TimeBased,
    // AlwaysActive and Green. Green becomes Invisible when the mode has no green option. The
    // op-mode check at the end hides all three after the mapping.
    private fun handleBtnPacmanState(pacmanMode: eDhwMode)
    {
        // Set pacman button state
        when (pacmanMode)
        {
            eDhwMode.TimeBased ->
            {
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Enabled
                if (getGreenModePresent())
                {
                    greenState.value = eButtonState.Disabled
                }
                else
                {
                    greenState.value = eButtonState.Invisible
                }
            }

            eDhwMode.AlwaysActive ->
            {
                manualState.value = eButtonState.Enabled
                progState.value = eButtonState.Disabled
                if (getGreenModePresent())
                {
                    greenState.value = eButtonState.Disabled
                }
                else
                {
                    greenState.value = eButtonState.Invisible
                }
            }

            eDhwMode.Green ->
            {
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Disabled
                greenState.value = eButtonState.Enabled
            }

            else ->
            {
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Disabled
                if (getGreenModePresent())
                {
                    greenState.value = eButtonState.Disabled
                }
                else
                {
                    greenState.value = eButtonState.Invisible
                }
            }
        }

        if (isModeOpOn.value != true)
        {
            manualState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            greenState.value = eButtonState.Invisible
        }
    }

    // Manual has priority, then programming, then green; with none on, AlwaysActive is returned.
    // turnPacmanOnOff uses this as the mode to turn back on with.
    fun getDhwMode(): eDhwMode = when
    {
        isManualModeOn.value == true -> eDhwMode.AlwaysActive
        isProgrammingOn.value == true -> eDhwMode.TimeBased
        isGreenModeOn.value == true -> eDhwMode.Green
        else -> eDhwMode.AlwaysActive
    }

    // Does nothing when the requested mode is already active; otherwise the mode's ordinal is sent
    // as a double.
    fun setPacmanOperativeMode(opMode: eHybridTankChargeMode)
    {
        if (pacmanOperativeModeActive.value == opMode) return
        executeOperation(PacmanSetHybridModeAsyncOperation(appState.takeSnapshot(), opMode.ordinal.toDouble()))
    }

    fun boostOnOff()
    {
        // Deactive and Invisible ignore the tap; Enabled queues turn-off, and any other state
        // queues turn-on.
        if (boostState.value == eButtonState.Deactive || boostState.value == eButtonState.Invisible) return
        executeOperation(when (boostState.value)
        {
            eButtonState.Enabled -> PacmanTurnBoostOffAsyncOperation(appState.takeSnapshot())
            else -> PacmanTurnBoostOnAsyncOperation(appState.takeSnapshot())
        })
    }

    fun turnPacmanOnOff()
    {
        // Records the mode before the operation runs, so the turn-on case uses the mode the flags
        // showed at the time of the tap.
        previousPacmanMode = getDhwMode()
        executeOperation(if (isOn.value == true) PacmanTurnOffAsyncOperation(appState.takeSnapshot()) else PacmanTurnOnAsyncOperation(appState.takeSnapshot(), previousPacmanMode))
    }

    fun greenOn()
    {
        // Only Deactive and Invisible are ignored, so a tap while green is already Enabled still
        // queues the operation.
        if (greenState.value == eButtonState.Deactive || greenState.value == eButtonState.Invisible) return
        executeOperation(PacmanTurnGreenOnAsyncOperation(appState.takeSnapshot()))
    }

    private fun refreshGswh()
    {
        // A missing item maps from -1; the result depends on each enum's fromValue.
        val gswhOpMode = eGswhOpMode.fromValue(dataItems.firstOrNull { it.itemId == eDataItemId.GswhOpMode }?.value?.toInt() ?: -1)
        val gswhComfortFunc = eGswhComfortFunc.fromValue(dataItems.firstOrNull { it.itemId == eDataItemId.GswhComfortFunc }?.value?.toInt() ?: -1)

        boostState.value = eButtonState.Invisible
        greenState.value = eButtonState.Invisible
        // The op mode is on unless the on/off button item equals 1.0; a missing item counts as on.
        isModeOpOn.value = !(dataItems.firstOrNull { it.itemId == eDataItemId.GswhOnOffButton }?.value == 1.0)
        // Both flags are reset before the loop, so they are true only if this pass sees the
        // matching status value.
        heatRequest.value = false
        isGswhAntilegionellaOn.value = false

        // holidayState still holds its value from the previous refresh here, because the loop
        // below is what updates it.
        if (isModeOpOn.value == true && !(holidayState.value == eButtonState.Enabled))
        {
            handleBtnGswhState(getGswhMode(gswhOpMode, gswhComfortFunc))
        }
        else
        {
            manualState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            iMemoryState.value = eButtonState.Invisible
            holidayState.value = eButtonState.Invisible

            if (isModeOpOn.value != true)
            {
                knobEnabled.value = false
                isOn.isVisible.value = false
            }
        }

        // As in refreshPacman, items flagged as error, invalid or hidden are skipped and item
        // order decides which write wins.
        for (item in dataItems)
        {
            if (item.isError || item.isInvalid || item.isHidden) continue
            when (item.itemId)
            {
                eDataItemId.Holiday ->
                {
                    // An active holiday forces the op mode on; otherwise it is recomputed from the
                    // on/off button, as before the loop.
                    if (DataItemHelper.toBoolean(item) == true)
                    {
                        isModeOpOn.value = true
                    }
                    else
                    {
                        isModeOpOn.value = !(dataItems.firstOrNull { it.itemId == eDataItemId.GswhOnOffButton }?.value == 1.0)
                    }

                    if (isOn.value == true)
                    {
                        holidayState.value = btnEnabled(item.value != 0.0)
                        isHolidayModeOn.value = holidayState.value == eButtonState.Enabled
                    }
                }

                eDataItemId.GswhTcomfort ->
                {
                    temperatureRange.value = DataItemHelper.range(item).intersect(appSettings.dhwTempRange(currentPlant?.measurementSystem ?: eMeasurementSystem.Metric)) ?: Range(0.0, 0.0)
                    temperatureSetPoint.value = item.value
                }

                eDataItemId.GswhStatus ->
                {
                    // Unknown status values map to INVALID and change nothing; HEAT_REQUEST raises
                    // heatRequest only in manual or iMemory mode.
                    val gswhStatus = eGswhStatus.fromValue(item.value.toInt())
                    when (gswhStatus)
                    {
                        eGswhStatus.HEAT_REQUEST -> heatRequest.value = isManualModeOn.value == true || isIMemoryModeOn.value == true
                        eGswhStatus.ANTILEGIONELLA_ON -> isGswhAntilegionellaOn.value = true
                        eGswhStatus.INVALID ->
                        {}
                    }
                }

                else -> {}
            }

        }

        // Temperature id 0 selects the reduced temperature item, any other id the comfort one; the
        // chosen item must be in dataItems or first throws.
        val currentTimeProgSlice = currentTimeProgSlice(appState.currentGatewayId)
        if (currentTimeProgSlice != null)
        {
            currentTimeProgSliceTemperature.value = if (currentTimeProgSlice.second.temperatureId == 0) dataItems.first { it.itemId == eDataItemId.GswhTreduced }.value else dataItems.first { it.itemId == eDataItemId.GswhTcomfort }.value
            currentTimeProgSliceUntil.value = currentTimeProgSlice.first
        }

        val plantData = (database.plantDataRealm.get(appState.currentGatewayId))
        holidayUntil.value = if (holidayState.value == eButtonState.Enabled) plantData.holidayUntil else DateHelper.date(localTime())
        isOn.isVisible.value = isModeOpOn.value
        // A plant that is off hides every mode button and returns before the knob and unit label
        // are updated.
        if (isOn.value != true)
        {
            holidayState.value = eButtonState.Invisible
            iMemoryState.value = eButtonState.Invisible
            manualState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
            return

        }

        knobHandlerEnabled.value = true
        // Holiday turns off the knob handler and hides the mode buttons, replacing what
        // handleBtnGswhState set.
        if (holidayState.value == eButtonState.Enabled)
        {
            knobHandlerEnabled.value = false
            manualState.value = eButtonState.Invisible
            iMemoryState.value = eButtonState.Invisible
            progState.value = eButtonState.Invisible
        }

        updateKnobValue(temperatureSetPoint.value!!)
        knobEnabled.value = isModeOpOn.value == true && isOn.value == true && (!(holidayState.value == eButtonState.Enabled || progState.value == eButtonState.Enabled))
        knobCircleVisible.value = !(progState.value == eButtonState.Enabled || holidayState.value == eButtonState.Enabled)
        unitLabel.value = if (currentPlant?.measurementSystem == eMeasurementSystem.Metric) "°C" else "°F"
    }

    // Off is the only mode that marks the plant off. Invalid keeps it on with all three buttons
    // Disabled. Each of the other modes enables exactly its own button.
    private fun handleBtnGswhState(gswhMode: eGswhMode)
    {
        when (gswhMode)
        {
            eGswhMode.Off ->
            {
                isOn.value = false
                manualState.value = eButtonState.Invisible
                progState.value = eButtonState.Invisible
                iMemoryState.value = eButtonState.Invisible
            }

            eGswhMode.Manual ->
            {
                isOn.value = true
                manualState.value = eButtonState.Enabled
                progState.value = eButtonState.Disabled
                iMemoryState.value = eButtonState.Disabled
            }

            eGswhMode.Scheduling ->
            {
                isOn.value = true
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Enabled
                iMemoryState.value = eButtonState.Disabled
            }

            eGswhMode.IMemory ->
            {
                isOn.value = true
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Disabled
                iMemoryState.value = eButtonState.Enabled
            }

            eGswhMode.Invalid ->
            {
                isOn.value = true
                manualState.value = eButtonState.Disabled
                progState.value = eButtonState.Disabled
                iMemoryState.value = eButtonState.Disabled
            }
        }

    }

    // Only three comfort/op-mode pairs map to an active mode; any other pair, such as TimeBased
    // with IMemory, yields Off.
    private fun getGswhMode(opMode: eGswhOpMode, gswhComfortFunc: eGswhComfortFunc) = when
    {
        (gswhComfortFunc == eGswhComfortFunc.AlwaysActive && opMode == eGswhOpMode.Manual) -> eGswhMode.Manual
        (gswhComfortFunc == eGswhComfortFunc.TimeBased && opMode == eGswhOpMode.Manual) -> eGswhMode.Scheduling
        (gswhComfortFunc == eGswhComfortFunc.AlwaysActive && opMode == eGswhOpMode.IMemory) -> eGswhMode.IMemory
        (gswhComfortFunc == eGswhComfortFunc.Disabled) -> eGswhMode.Off
        else -> eGswhMode.Off
    }

    // Turn-on needs the plant to be off and both arguments to be given; any other call, including
    // one with no arguments, queues turn-off.
    fun turnGswhOnOff(comfMode: eGswhComfortFunc? = null, opMode: eGswhOpMode? = null)
    {
        executeOperation(if (isOn.value != true && comfMode != null && opMode != null) GswhTurnOnAsyncOperation(appState.takeSnapshot(), comfMode, opMode) else GswhTurnOffAsyncOperation(appState.takeSnapshot()))
    }

    fun iMemoryOn()
    {
        // Already Enabled or Invisible ignores the tap.
        if (iMemoryState.value == eButtonState.Enabled || iMemoryState.value == eButtonState.Invisible) return
        executeOperation(GswhTurnIMemoryOnAsyncOperation(appState.takeSnapshot()))
    }

    // Ids of the data items read from the database for the current plant type
    private fun dataItems(): Iterable<eDataItemId> = if (isPacmanPlant()) sequence {
        yield(eDataItemId.PlantMode)
        yield(eDataItemId.DhwMode)
        yield(eDataItemId.DhwTemp)
        yield(eDataItemId.DhwStorageTemperature)
        yield(eDataItemId.HybridTankChargeMode)
        yield(eDataItemId.IsDhwBoost)
        yield(eDataItemId.Holiday)
        yield(eDataItemId.DhwTimeProgComfortTemp)
        yield(eDataItemId.DhwTimeProgEconomyTemp)
    }.asIterable() else sequence {
        yield(eDataItemId.GswhOpMode)
        yield(eDataItemId.GswhComfortFunc)
        yield(eDataItemId.GswhOnOffButton)
        yield(eDataItemId.Holiday)
        yield(eDataItemId.GswhTcomfort)
        yield(eDataItemId.GswhTreduced)
        yield(eDataItemId.GswhStatus)
    }.asIterable()

    // The running flag prevents overlapping reloads, and the finally block clears it even when the
    // awaited task fails or is cancelled.
    suspend fun reload()
    {
        if (reload.running.value == true) return
        reload.running.value = true

        val op = ReloadHomeDataAsyncOperation(appState.takeSnapshot(), true)
        operationQueue.enqueue(op)
        try {
            op.task.await()
        } finally {
            reload.running.value = false
        }
    }

    fun manualOn()
    {
        // The same guard as iMemoryOn: a tap on an already active or hidden button does nothing,
        // and the operation is picked by plant type.
        if (manualState.value == eButtonState.Enabled || manualState.value == eButtonState.Invisible) return
        when
        {
            isPacmanPlant() -> executeOperation(PacmanTurnManualOnAsyncOperation(appState.takeSnapshot()))
            else -> executeOperation(GswhTurnManualOnAsyncOperation(appState.takeSnapshot()))
        }
    }

    fun programOn()
    {
        // Ignored when programming is already Enabled or the button is Invisible.
        if (progState.value == eButtonState.Enabled || progState.value == eButtonState.Invisible) return
        when
        {
            isPacmanPlant() -> executeOperation(PacmanTurnProgOnAsyncOperation(appState.takeSnapshot()))
            else -> executeOperation(GswhTurnProgOnAsyncOperation(appState.takeSnapshot()))
        }
    }

    // The turn-on operation is queued before the date operation, and executeOperation's
    // two-operation path runs refresh straight after queuing both.
    fun setHolidayMode(holidayUntil: LocalDateTime)
    {
        var turnHolidayOnOp: AsyncOperationBase
        var setHolidayDateOp: AsyncOperationBase

        if (isPacmanPlant())
        {
            turnHolidayOnOp = PacmanTurnHolidayOnAsyncOperation(appState.takeSnapshot())
            setHolidayDateOp = PacmanSetHolidayDate(appState.takeSnapshot(), holidayUntil)

        }
        else
        {
            turnHolidayOnOp = GswhTurnHolidayOnAsyncOperation(appState.takeSnapshot())
            setHolidayDateOp = GswhSetHolidayDateAsyncOperation(appState.takeSnapshot(), holidayUntil)

        }
        executeOperation(turnHolidayOnOp, setHolidayDateOp)
    }

    fun holidayOff()
    {
        if (isPacmanPlant())
        {
            executeOperation(PacmanTurnHolidayOffAsyncOperation(appState.takeSnapshot()))
        }
        else
        {
            executeOperation(GswhTurnHolidayOffAsyncOperation(appState.takeSnapshot()))
        }
    }

    // Values below the range give 0, values above give 1, and a value exactly at the lower bound
    // gives 0 without calling the strategy; only values inside the range go to toPerc.
    fun temperatureToPercentage(value: Double): Double
    {
        if (temperatureRange.value == null) return 0.0
        if (value < (temperatureRange.value?.lowerBound ?: 0.0)) return 0.0
        if (value > (temperatureRange.value?.upperBound ?: 0.0)) return 1.0
        if (value - (temperatureRange.value?.lowerBound ?: 0.0) == 0.0) return 0.0
        return percToTempStrategy.toPerc(value, this);
    }

    // Converts a percentage to a temperature through the strategy, clamps it to the range and
    // rounds it to a whole degree. The knob is updated at once; the setpoint change is sent only
    // when save is true and the rounded value differs from the current setpoint.
    fun setTempByPercentage(percentage: Double, save: Boolean)
    {
        if (temperatureRange.value == null) return
        var gradiDouble = percToTempStrategy.toTemp(percentage, this)

        val min = temperatureRange.value?.lowerBound ?: 0.0
        val max = temperatureRange.value?.upperBound ?: 0.0
        // f scales the rounding step: with 1.0 the threshold deltaTemp is 0.5 degrees.
        var f = 1.0
        if (gradiDouble < min) gradiDouble = min
        if (gradiDouble > max) gradiDouble = max
        // toInt truncates toward zero, so gradiDouble 45.4 gives 45 with diff 0.4 and stays 45,
        // while 45.5 gives diff 0.5 and goes to 46.
        var gradiInt = gradiDouble.toInt()
        var gradi = gradiInt.toDouble()
        val deltaTemp = f * 0.5


        val diff = gradiDouble - gradi
        if (diff > 0)
        {
            if ((diff < deltaTemp))
            {
                // do nothing
            }
            else if ((diff > deltaTemp * 3.0))
            {
                // For a non-negative temperature, toInt truncates toward zero, so diff lies in [0,
                // 1) and stays under this 1.5 threshold. A fractional part of at least 0.5
                // therefore rounds up, e.g. 45.6 becomes 46.
                gradi = (++gradiInt + 1).toDouble()
            }
            else
            {
                // Covers diff from 0.5 up to 1.5, moving up one whole degree.
                gradi = (++gradiInt).toDouble()
            }
        }
        else if (Math.abs(diff) > 0)
        {
            // A negative diff occurs only for negative temperatures, where truncation rounds
            // toward zero; for example -3.4 gives -3 and then -4 here.
            gradi = (--gradiInt).toDouble()
        }
        else
        {
            // do nothing
        }

        // The knob shows the rounded value even when nothing is saved, so a drag with save false
        // only moves the display.
        updateKnobValue(gradi)

        if (gradi == temperatureSetPoint.value!!) return
        if (save == false) return
        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(gradi))
    }

    // Unlike the percentage path, the button value is only clamped to the range and not rounded,
    // then passes through the same suppressor.
    fun setTempByButtons(value: Double)
    {
        if (temperatureRange.value == null) return
        val min = temperatureRange.value?.lowerBound ?: 0.0
        val max = temperatureRange.value?.upperBound ?: 0.0

        var newValue = value
        if (newValue < min) newValue = min
        if (newValue > max) newValue = max

        updateKnobValue(newValue)

        if (newValue == temperatureSetPoint.value!!) return
        mKnobEventSuppressor.notifyEvent(Unit, EventArgs(newValue))
    }

    fun showKnobPopup()
    {
        try
        {
            userMessage.value = UserMessage(textProvider.msgPopUpschedulingIsOn, textProvider.msgTemperatureMustBeChangedInTimeProgScreen, eIcon.Info, eStyle.Popup)
        }
        catch (ex: Exception)
        {
            LoggerUtils.error("HomePacmanViewModel", "Exception generated in showKnobPopup ${ex.stackTraceToString()}");
        }
    }

    // Returns the start of the next slice whose temperature id differs from the current slice,
    // together with the current slice and the weekly plan. It returns null when the program,
    // plant, local time, plan or slices are missing, or when no later slice changes temperature.
    // first throws if no slice contains the current time.
    private fun currentTimeProgSlice(gatewayId: String): Triple<LocalDateTime, DaySlice, WeeklyPlan>?
    {
        val prog = database.timeProgRealm.get(gatewayId, eProgId.Dhw)

        if (prog == null) return null

        val plant = database.plantRealm.get(gatewayId)
        if (plant == null) return null

        val now = plant.localTime(DateHelper.utcNow)
        if (now == null) return null

        val weeklyPlan = prog.weeklyPlan
        if (weeklyPlan == null) return null

        val daySlices = weeklyPlan.timedSlices(now)
        if (daySlices == null) return null

        val weeklySlice = daySlices.first { it.first.contains(now) }
        val tempId = weeklySlice.second.temperatureId

        // Drops the first third + 1 entries, using the current slice's third component as the
        // count.
        val nextChange = daySlices.drop(weeklySlice.third + 1).firstOrNull { it.second.temperatureId != tempId }
        if (nextChange == null) return null

        return Triple(nextChange.first.lowerBound, weeklySlice.second, weeklyPlan)

    }

    // Receives the temperature that survived the suppressor. Outside programming, a value
    // different from the setpoint is shown on the knob and sent by the operation for the plant
    // type. With boost enabled, a popup is shown and the knob is put back to the setpoint. With
    // programming enabled, or when the value equals the setpoint, the knob is reset to the
    // setpoint, with a popup only if the value differed.
    fun handleKnobEventSuppressorSurvived(e: EventArgs<Double>)
    {
        val value: Double = e.data!!
        var newValue = value
        if (progState.value != eButtonState.Enabled && temperatureSetPoint.value!! != newValue)
        {
            if (boostState.value == eButtonState.Enabled)
            {
                userMessage.value = UserMessage(message = textProvider.msgTemperatureMustBeChangedInBoostScreen, icon = eIcon.Info, style = eStyle.Popup)
                // Pulses the knob back to the stored setpoint, so the display drops the rejected
                // value.
                updateKnobValue(temperatureSetPoint.value!!, true)
                return
            }
            updateKnobValue(newValue, true)
            val dhwMode = database.dataItemRealm.get(appState.currentGatewayId, 0, eDataItemId.DhwMode)
            val dhwStorageTemperature = database.dataItemRealm.get(appState.currentGatewayId, 0, eDataItemId.DhwStorageTemperature)
            var rimanente = 0.0
            if ((boostState.value == eButtonState.Enabled))
            {
                val pacmanMode = dhwMode?.value?.let { r -> eDhwMode.entries.first { e -> (e as EnumWithValue).value == r } }
                rimanente = when (pacmanMode)
                {
                    eDhwMode.TimeBased -> dhwStorageTemperature?.value ?: 0.0
                    else -> newValue
                }

            }
            else
            {
                rimanente = newValue
            }
            // The temperature is sent with the operation that matches the current plant type.
            val operation = when (isPacmanPlant())
            {
                true -> PacmanChangeTempAsyncOperation(appState.takeSnapshot(), rimanente)
                false -> GswhChangeTempAsyncOperation(appState.takeSnapshot(), rimanente)
            }
            executeOperation(operation)
        }
        else
        {
            if (temperatureSetPoint.value!! != newValue)
            {
                try
                {
                    userMessage.value = UserMessage(textProvider.msgPopUpschedulingIsOn, textProvider.msgTemperatureMustBeChangedInTimeProgScreen, eIcon.Info, eStyle.Popup)
                }
                catch (ex: Exception)
                {
                    LoggerUtils.error("HomePacmanViewModel", "An exception happened in handle knob event: ${ex.message}");
                }

            }
            updateKnobValue(temperatureSetPoint.value!!, true)
        }
    }

    // Does nothing when op1 is null. With two operations, both are queued with a yield in a
    // blocking coroutine between them, and refresh runs right away. With one operation, it yields
    // first and then queues it with refresh as the enqueue callback.
    private fun executeOperation(op1: AsyncOperationBase?, op2: AsyncOperationBase? = null)
    {
        if (op1 == null) return
        if (op2 != null)
        {
            operationQueue.enqueue(op1)
            runBlocking {
                yield()
            }
            operationQueue.enqueue(op2)
            refresh()
        }
        else
        {
            runBlocking {
                yield()
            }
            operationQueue.enqueue(op1) { refresh() }
        }
    }

    private fun btnEnabled(enabled: Boolean): eButtonState
    {
        // An op mode that is off overrides the flag: every button becomes Invisible, otherwise
        // Enabled or Disabled.
        return if (isModeOpOn.value == true) if (enabled) eButtonState.Enabled else eButtonState.Disabled else eButtonState.Invisible
    }

    fun localTime(): LocalDateTime
    {
        return currentPlant?.localTime() ?: DateHelper.defaultLocalDateTime
    }

    // Negative values are ignored. A pulse passes the percentage minus 1e-7, so the pulsed value
    // differs slightly from the one just set.
    private fun updateKnobValue(value: Double, pulse: Boolean = false)
    {
        if (value >= 0.0)
        {
            knobPercentage.value = temperatureToPercentage(value)
            knobValue.value = value
            if (pulse)
            {
                knobPercentage.pulse(temperatureToPercentage(value) - 1e-7)
                knobValue.pulse(value)
            }
        }
    }

    // Only data items, plant data and time programs trigger refresh; any other entity is ignored.
    override fun onEntityAddedOrUpdated(entity: IEntity)
    {
        when (entity)
        {
            is DataItem, is PlantData, is TimeProg -> refresh()
        }
    }

    // boostOnOff and greenOn ignore taps in Deactive and Invisible; manualOn, programOn and
    // iMemoryOn ignore Invisible and Enabled.
    enum class eButtonState
    {
        Invisible, Deactive, Disabled, Enabled
    }

    enum class eNotificationType
    {
        None, Error, HolidayModeOn, OpModeOff, Off, BoostModeOn, ManualOn, ProgrammingSlotsOn, GreenModeOn, IMemoryModeOn, ManualAndStandardModeOn, ManualAndOnlyHp, ManualAndFastModeOn, ProgrammingAndStandardModeOn, ProgrammingAndOnlyHp, ProgrammingAndFastModeOn, GreenAndStandardModeOn, GreenAndOnlyHp, GreenAndFastModeOn, GswhAntilegionellaOn
    }

    enum class eGswhStatus(val value: Int)
    {
        INVALID(-1), HEAT_REQUEST(4), ANTILEGIONELLA_ON(23);

        companion object
        {
            // Any status value without a matching entry maps to INVALID, which refreshGswh
            // ignores.
            fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: INVALID
        }
    }

    // This view model always reports true here, like isHeating below, while isCooling is always
    // false.
    override val hasVirtualZones: Boolean
        get() = true

    override val isHeating: Boolean
        get() = true

    override val isCooling: Boolean
        get() = false
}
