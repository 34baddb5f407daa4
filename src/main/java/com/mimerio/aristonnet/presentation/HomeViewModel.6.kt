package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eCountry
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.ZoneModeHelper
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.infrastructure.PercToStrategyFactory
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import com.mimerio.aristonnet.unit_of_measurement.TempOffsetValueConverter
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlinx.datetime.LocalDateTime
import kotlin.math.max
import kotlin.math.min

import org.koin.core.component.KoinComponent

class HomeViewModel() : VwModelBase(), IHomeViewModel, KoinComponent, IPercToTempStrategyContext {

    enum class eOperMode
    {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    lateinit var isLoading: ObservableProperty<Boolean> private set         // if home view model is in loading
    lateinit var isOn: ObservableProperty<Boolean> private set              // work mode = on (so plant is not off)
    lateinit var isSummer: ObservableProperty<Boolean> private set          // work mode = summer
    lateinit var isHoliday: ObservableProperty<Boolean> private set         // work mode = holiday
    lateinit var isZoneManual: ObservableProperty<Boolean> private set      // work mode = manual
    lateinit var isZoneProgram: ObservableProperty<Boolean> private set     // work mode = time prog
    lateinit var isZoneProgramSmart: ObservableProperty<Boolean> private set// work mode = smart mode
    lateinit var isZoneOff: ObservableProperty<Boolean> private set         // work mode = off
    lateinit var isZoneDeroga: ObservableProperty<Boolean> private set      // work mode = zone deroga
    lateinit var zoneDerogaUntil: ObservableProperty<LocalDateTime?> private set // zone deroga valid upto
    lateinit var zoneDerogaTemperature: ObservableProperty<Double> private set         // zone deroga temperature
    lateinit var holidayUntil: ObservableProperty<String> private set               // if in holiday work mode, holiday valid upto date, formatted as dd/MM/yyyy
    lateinit var outsideTemperature: ObservableProperty<Double?> private set// outside temperature
    lateinit var isFirstOfMonthReport: ObservableProperty<Boolean> private set  // if the monthly report of the previous month is available
    lateinit var isEco: ObservableProperty<Boolean> private set             // if the system is in eco temperature
    var notBlockingError =ObservableProperty<BusError?>(this)           // the first not blocking error with warning enabled, if any
    lateinit var isZoneFireplace: ObservablePropertyEx<Boolean> private set // if the zone is in fireplace mode
    lateinit var anyBlockingError:ObservableProperty<Boolean> private set   // if there is any blocking error

    lateinit var bmsActive: ObservableProperty<Boolean> private set         // if bms is active
    
    lateinit var isHeatingPumpOn: ObservableProperty<Boolean> private set    // if the heat pump is running
    
    lateinit var plantMode: ObservableProperty<ePlantMode> private set   // the plant mode
    lateinit var isFlameOn: ObservableProperty<Boolean> private set          // if the flame is on
    lateinit var hasLowPressurePrediction: ObservableProperty<Boolean> private set   // if low pressure is predicted
    
    var firstZoneNum: Int?=null

    lateinit var currentGatewayId: String // gateway id this home view model it's for

    private var percToTempStrategy: IPercToTempStrategy? = null         // private strategy for conversion from percentage to temp

    lateinit var showVirtZoneBottomSheetNotification: ObservableProperty<Boolean> private set

    override fun refresh(plant: Plant, plantData: PlantData, zoneData: ZoneData, features: PlantFeatures)
    {
        // get, check and show any not blocking error: the first of not blocking and notification enabled
        val busErrors = database.busErrorRealm.where(plant.gatewayId)
        // With no error list, no warning is shown and anyBlockingError is false.
        notBlockingError.value = busErrors?.firstOrNull { !it.isBlocking && it.showWarning }
        anyBlockingError.value = busErrors?.any { it.isBlocking } ?: false

        // get now
        var today = plant.localTime(now = DateHelper.utcNow)
        hasVirtualZones = features.hasVirtualZones
        val preferences = database.preferenceRealm.default

        // when virtual zones condition is met, then check and show the first disclaimer message
        showVirtZoneBottomSheetNotification.value = zoneData.mode?.value!=eZoneMode.Off &&
                hasVirtualZones &&
                !preferences.neverShowVirtZonesDisclaimer &&
                plant?.location?.countryCode != CountryHelper.twoLettersCode(eCountry.Canada) &&
                plant?.location?.countryCode != CountryHelper.twoLettersCode(eCountry.Usa)
        
        zigbeeActive.value = features.zigbeeActive

        // determine the current temperature data item to use
        val desiredTempDataItem = if(features.hasVirtualZones) {
            // Without virtual zones, Invalid is passed to evaluateOperativeMode.
            virtualZonesHelper.knobDataItem(zoneData.gatewayId, zoneData.zoneNumber)
        } else {
            eDataItemId.Invalid
        }

        // determine current operative mode
        val currentTempMode = virtualZonesHelper.evaluateOperativeMode(desiredTempDataItem)
        // check if measurement system changed
        val measurementSystemChanged = measurementSystem.value != plant.measurementSystem
        measurementSystem.value = plant.measurementSystem
        // fireplaceUntil is only written while fireplace is active. It keeps its last value
        // afterwards.
        if (zoneData.fireplaceUntil != null)
        {
            isZoneFireplace.value = true
            fireplaceUntil.value = zoneData.fireplaceUntil
        }
        else isZoneFireplace.value = false
        
        when (currentTempMode) {
            // flow temperature mode
            eVirtOperativeMode.FlowTemp -> {
                // default value
                val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 20.0 else TempOffsetValueConverter.toUsCustomary(20.0)
                val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 100.0 else TempOffsetValueConverter.toUsCustomary(100.0)

                // get temperature data item
                val tempDataItem = database.dataItemRealm.tryGet(zoneData.gatewayId, zoneData.zoneNumber, desiredTempDataItem)

                // The flow and offset knobs show no handler.
                homeKnobHandlerState.value = KnobHandlerState.None

                // if temperature data item available
                if(tempDataItem != null) {
                    // get service value
                    val tempNumericVar: NumericVariable = DataItemHelper.toNumericVariable(tempDataItem)

                    // update range
                    val lowerTemp = max(defaultLowerTemp, tempNumericVar.min)
                    // The range is the intersection of the defaults and the device limits. For
                    // example, a default of 20..100 with a device range of 25..80 gives 25..80.
                    val upperTemp = min(defaultUpperTemp, tempNumericVar.max)
                    rangeTemp.value = Range(lowerTemp, upperTemp)
                    stepTemp.value = tempNumericVar.step
                }
            }
            // offset temperature mode
            eVirtOperativeMode.OffsetTemp -> {
                // default value
                val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) -14.0 else TempOffsetValueConverter.toUsCustomary(-14.0)
                val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 14.0 else TempOffsetValueConverter.toUsCustomary(14.0)

                // get temperature data item
                val tempDataItem = database.dataItemRealm.tryGet(zoneData.gatewayId, zoneData.zoneNumber, desiredTempDataItem)

                homeKnobHandlerState.value = KnobHandlerState.None

                // if temperature data item available
                if(tempDataItem != null) {
                    // get service value
                    val tempNumericVar: NumericVariable = DataItemHelper.toNumericVariable(tempDataItem)

                    // update range
                    val lowerTemp = max(defaultLowerTemp, tempNumericVar.min)
                    // For example, a default of -14..14 with a device range of -10..20 gives
                    // -10..14.
                    val upperTemp = min(defaultUpperTemp, tempNumericVar.max)
                    rangeTemp.value = Range(lowerTemp, upperTemp)
                    stepTemp.value = tempNumericVar.step
                }
            }
            // default temperature mode or undefined
                eVirtOperativeMode.Temp, eVirtOperativeMode.Undefined -> {
                    // set default value

                    homeKnobHandlerState.value = if(features.bmsActive==false) KnobHandlerState.Text else KnobHandlerState.Arrow

                    val defaultLowerTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 10.0 else TemperatureValueConverter.toUsCustomary(10.0)
                    val defaultUpperTemp = if(measurementSystem.value==eMeasurementSystem.Metric) 30.0 else TemperatureValueConverter.toUsCustomary(30.0)

                    // check if get service value is defined
                    if(NumericVariableHelper.isDefined(zoneData.comfortTemp))
                    {
                        val lowerTemp = max(defaultLowerTemp, zoneData.comfortTemp.min)
                        val upperTemp = min(defaultUpperTemp, zoneData.comfortTemp.max)
                        // Device limits can cross the defaults. For example, a metric min of 32
                        // against the default upper of 30 gives lower 32 and upper 30, so the
                        // bounds are swapped to Range(30, 32). The flow and offset branches do not
                        // swap.
                        rangeTemp.value = if(lowerTemp < upperTemp) Range(lowerTemp, upperTemp) else Range(upperTemp, lowerTemp)
                        stepTemp.value = zoneData.comfortTemp.step
                    }
                    else
                    {
                        rangeTemp.value = Range(defaultLowerTemp, defaultUpperTemp)
                        stepTemp.value = 0.5
                    }
                }
        }

        // measurementSystemChanged was read before measurementSystem was overwritten, so this
        // refresh knows whether the unit just changed. Eco updates are blocked on that refresh, in
        // cooling, and while loading. isLoading must be set here or !! throws.
        var canUpdateEcoTemp = !measurementSystemChanged &&
                               !PlantModeHelper.isCooling(plantData.plantMode.value) &&
                               !isLoading.value!!

        canShowEcoIcon.value = canUpdateEcoTemp

        heatRequest.value = zoneData.heatRequest

        unitLabel.value = if(measurementSystem.value==eMeasurementSystem.Metric) "°C" else "°F"

        isOn.value = plantData.plantMode.value != ePlantMode.Off
        isSummer.value =   plantData.plantMode.value == ePlantMode.Summer
        // The comparison is by date only. A holiday ending today still counts for the whole day.
        isHoliday.value =  isOn.value!! && // holiday applies only while the plant is on
                           DateHelper.date(DateHelper.valueOrDefault(plantData.holidayUntil)) >= DateHelper.date(today)
        isZoneOff.value = zoneData.mode?.value == eZoneMode.Off
        bmsActive.value = features.bmsActive ?: false
        var pilotActive = zoneData.pilotActive
        // In cooling, pilot is ignored and TimeProg alone makes the zone a program zone, unless
        // fireplace is active.
        isZoneProgram.value = (zoneData.mode?.value == eZoneMode.TimeProg && !pilotActive) ||
                              (zoneData.mode?.value == eZoneMode.TimeProg && plantData.plantMode.value == ePlantMode.Cooling && !isZoneFireplace.value)
        // Smart program depends only on pilot and does not look at the zone mode. Cooling and
        // fireplace both exclude it.
        isZoneProgramSmart.value = pilotActive && plantData.plantMode.value != ePlantMode.Cooling && !isZoneFireplace.value
        isZoneManual.value = (zoneData.mode?.value?.let {ZoneModeHelper.isManual(it)} ?: false) && !isZoneFireplace.value

        //// first day of the month
        if(isZoneManual.value!! && today.dayOfMonth == 1)
        {
            // check whether the requirements for verification are satisfied: not galileo, not conventional boiler and at least one valid energy account
            if(!plant.isGalileo && !features.hasConventionalBoiler)
            {
                // compile report list of available energy accounts
                var energyAccounts = database.energyAccountRealm.where(plant.gatewayId)
                // From MQTT API version 8 the current month account is also accepted. Below that,
                // only last month counts.
                if(plant.mqttApiVersion >= 8) energyAccounts = energyAccounts?.filter{it.period == eEnergyAccountPeriod.CurrentMonth || it.period == eEnergyAccountPeriod.LastMonth}
                else energyAccounts = energyAccounts?.filter{it.period == eEnergyAccountPeriod.LastMonth}

                // if there is at least one account with consumption
                if(energyAccounts?.any{it.electric > 0 || it.gas > 0} == true)
                {
                    // The report names the month of the previous day. For example, on 1 March it
                    // is the month name of February.
                    monthReport.value = DateHelper.convertToString(DateHelper.addDays(DateHelper.date(today), -1),"MMMM")
                    isFirstOfMonthReport.value = true
                }
                else isFirstOfMonthReport.value = false
            }
            else isFirstOfMonthReport.value = false
        }

        var isDeroga = false
        // is valid deroga data
        if(!isSummer.value!! && !isHoliday.value!! && (isZoneProgram.value!! || isZoneProgramSmart.value!!)){
            if (zoneData.deroga?.enabled == true)
                // Deroga counts only while its expiry is later than the plant's local time. It is
                // checked only outside summer and holiday, and only when the zone runs a time
                // program or smart program. An enabled deroga needs a non-null expiresOn here.
                isDeroga = zoneData.deroga?.expiresOn!! > today
        }

        isZoneDeroga.value = isDeroga

        // calculate operative mode
        if(DateHelper.date(DateHelper.valueOrDefault(plantData.holidayUntil)) >= DateHelper.date(today))
        {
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

            when (plMode) {
                ePlantMode.Winter -> operativeMode.value= eOperMode.Winter
                ePlantMode.Summer -> operativeMode.value= eOperMode.Summer
                ePlantMode.Heating-> operativeMode.value= eOperMode.Heating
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
            setDesiredTempAndKnobValue(if(measurementSystem.value == eMeasurementSystem.Metric) 5.0 else TemperatureValueConverter.toUsCustomary(5.0))
        }
        // show deroga temperature
        else if(isZoneDeroga.value!!)
        {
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
            isHoliday.value!! -> {
                // Falls back to today's local date when no holiday end is stored.
                var dt = DateHelper.date(plant.localTime(now = DateHelper.utcNow))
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
            isZoneDeroga.value!!-> {
                zoneDerogaUntil.value = zoneData.deroga?.expiresOn
                // A deroga without a temperature shows 0.0.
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
            null -> { outsideTemperature.value= null }
            else -> { outsideTemperature.value= plantData.outsideTemp}
        }

        // update time bar for this zone
        val currentBar = currentTimeProgSlice(plant.gatewayId)
        when
        {
            // Without a current slice, the end time is cleared and the temperature falls back to
            // 0.0.
            currentBar == null -> {
                currentTimeProgSliceUntil.value= null
                currentTimeProgSliceTemperature.value = 0.0
            }
            else -> {
                currentTimeProgSliceUntil.value= currentBar.second

                // determine temperature
                if(features.hasVirtualZones && (desiredTempDataItem != eDataItemId.VirtComfortTemp && desiredTempDataItem != eDataItemId.VirtReducedTemp))
                {
                    currentTimeProgSliceTemperature.value = currentBar.third.temperatureId.toDouble()
                }
                else if(currentBar.first.mode == eTimeProgMode.ComfortOrReduced)
                {
                    // Id 1 selects the comfort temperature. Any other id selects economy.
                    currentTimeProgSliceTemperature.value = if(currentBar.third.temperatureId == 1) zoneData.comfortTemp.value else zoneData.economyTemp.value
                }
                else
                {
                    currentTimeProgSliceTemperature.value = currentBar.first.convert.fromId(currentBar.third.temperatureId)
                }
            }
        }

        // define remote control state
        val remoteControl = database.remoteControlRealm.get(plant.gatewayId)
        if(remoteControl != null && remoteControl.isSpecified())
        {
            if(remoteControl.isActive(DateHelper.utcNow))

            {
                val remainingTime = remoteControl.remainingTime(DateHelper.utcNow)
                remoteControlRemainingTime.value = remainingTime
                remoteControlPending.value = false
                // Visible unless the user chose never to show remote control requests. Pending is
                // shown only when control is not active.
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
        // Both preheating properties must already be non-null to enter. Otherwise they are set to
        // false, so the next refresh can enter.
        if(preHeatingSupported.value!! && preHeatingEnabled.value!== null && preHeatingRunning.value !== null)
        {
            // read pre heating enabled state
            var preHeatingOnOffDataItem = database.dataItemRealm.tryGet(currentGatewayId, firstZoneNum ?: -1, eDataItemId.PreHeatingOnOff)
            var isPreHeatingOnOn = preHeatingOnOffDataItem?.valueAsBoolean() ?: false

            // read preheating running state; demo mode always reports it running
            var isPreHeatingRunning = false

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
                var progId = getProgId(firstZoneNum ?: -1, features.isDhwProgSupported())
                var timeProg = database.timeProgRealm.getOrDefault(currentGatewayId, progId)
                var timeBar = refreshGetTimeBar(this, timeProg, progId, today)
                // Only comfort quotas starting strictly after the current time of day count. A
                // quota already running is skipped.
                var nextComfort = timeBar.quotas?.firstOrNull { it.isComfort() && it.start > DateHelper.timeOfDay(today) }
                if(nextComfort == null) // otherwise look at the time bar of the next day
                {
                    // Moves today to midnight of the next day. The fallback then scans tomorrow's
                    // bar, and the addTicks below builds the time from that date.
                    today = DateHelper.addDays(LocalDateTime(today.year, today.month, today.dayOfMonth, 0, 0, 0), 1)
                    timeBar = refreshGetTimeBar(this, timeProg, progId, today)
                    nextComfort = timeBar.quotas?.firstOrNull { it.isComfort() }
                }

                // if any comfort quota adjust datetime with ticks parameter
                if(nextComfort != null)
                {
                    // The next comfort time is the date at midnight plus the quota start. For
                    // example, a quota starting at 06:30 found on the next day gives tomorrow at
                    // 06:30.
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
        hasLowPressurePrediction.value= appState.hasLowPressurePrediction != null && appState.hasLowPressurePrediction?.isLowPressurePrediction() == true

        // An unknown plant mode is shown as Off.
        plantMode.value = plantData.plantMode.value ?: ePlantMode.Off
        hasBoiler.value = features.hasBoiler
        cascadeSys.value = features.isCascadeSystem()
        hybridSys.value = features.isHybridSystem()
        hpSys.value = features.isHpSystem()
        hpCascadeSys.value = features.isHpCascadeSystem()

        // read flame and heat pump states from the plant data items
        var dataItems = database.dataItemRealm.where(appState.currentGatewayId, Companion.dataItems(features).toList())

        // When a data item is missing, the flame and heat pump flags keep their previous values.
        if(dataItems!= null)
        {
            // get is flame On data item
            var dataItem = dataItems.firstOrNull { it.itemId == eDataItemId.IsFlameOn}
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

}
