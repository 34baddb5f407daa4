package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.koin.core.component.KoinComponent

open class DemoBootstrapper(private val sequencesFillers: List<SequencesFillerBase>) : IDemoBootstrapper, KoinComponent
{
    /**
     * Fills the demo database for one plant: its plant, settings, features, data items, zones,
     * time programs, energy accounts, CO2 report, catalogue profile and menu items.
     */
    protected open fun populateDatabase(demoPlant: IDemoPlant)
    {
        val gatewayId = demoPlant.gatewayId
        var hasSolar = demoPlant.hasSolar

        // On Atag plants that are heat pumps or hybrids, solar is always turned off, whatever the
        // demo plant reports. This is why hasSolar is a var; it only feeds plantFeatures.hasSolar.
        if (appSettings.brand == eBrand.Atag && (demoPlant.isHp || demoPlant.isHyBrid))
        {
            hasSolar = false
        }
        val plant = Plant().also {
            it.gatewayId = gatewayId
            it.gatewaySerial = demoPlant.gatewaySerial
            it.name = getPlantName(demoPlant)
            it.systemType = demoPlant.gwSystemType
            it.linkType = eGwLinkTypeDto.WiFi
            it.utcOffset = DateHelper.getUtcOffsetMinutes()
            it.location = demoPlant.location
            it.measurementSystem = measurementSystem
            it.mqttApiVersion = 8
        }
        database.plantRealm.addOrUpdate(plant)
        database.consumptionSettingsRealm.addOrUpdate(ConsumptionSettings().apply {
            this.gatewayId = gatewayId
            this.currency = eCurrency.Euro
            this.gasType = eGasType.NaturalGas
            this.gasEnergyUnit = eGasEnergyUnit.m3
        })
        // Heat-pump and hybrid plants default to TimeBased with three choices. Every other plant
        // is locked to AlwaysActive. The DHW time program further down depends on this choice.
        val dhwModeOption = if(demoPlant.isHp || demoPlant.isHyBrid) {
            OptionVariable(eDhwMode.TimeBased, listOf(eDhwMode.TimeBased, eDhwMode.AlwaysActive, eDhwMode.Green))
        } else {
            OptionVariable(eDhwMode.AlwaysActive, listOf(eDhwMode.AlwaysActive))
        }
        val plantData = PlantData().also {
            it.gatewayId = gatewayId
            it.automaticThermoregulation = true
            it.dhwComfortTemp = NumericVariable(1.0, 0.0, 60.0, 45.0)
            it.dhwMode = dhwModeOption
            it.holidayUntil = null
            it.outsideTemp = 12.0
            it.plantMode = demoPlant.plantMode
            // Only heat-pump plants get a storage temperature. Others store null.
            it.dhwStorageTemperature = if (demoPlant.isHp) 48.0 else null
            it.dhwTimeProgEconomyTemp = NumericVariable(1.0, 0.0, 60.0, 55.0)
            it.dhwTimeProgComfortTemp = NumericVariable(1.0, 0.0, 60.0, 57.0)
        }
        database.plantDataRealm.addOrUpdate(convertToSystemMeasure(plantData))

        // The existing DhwMode item is read back so its option texts match its stored option
        // codes. Each code is turned into an Int before lookup. Missing options give an empty text
        // list.
        val dhwModeItem = database.dataItemRealm.get(gatewayId, 0, eDataItemId.DhwMode)
        if (dhwModeItem != null)
        {
            val options = dhwModeItem.options
            if (options != null)
            {
                val optionsTexts = options.map { entry ->
                    val option = entry.toInt()
                    val text = textProvider.textForDhwModeOption(option)
                    text
                }
                dhwModeItem.optionTexts = optionsTexts.toRealmList()
            } else
            {
                dhwModeItem.optionTexts = realmListOf<String>()
            }
        }
        database.dataItemRealm.addOrUpdate(dhwModeItem)
        val plantFeatures = PlantFeatures().also {
            it.gatewayId = gatewayId
            it.hpSystem = demoPlant.isHp
            it.isHybridSystem = demoPlant.isHyBrid
            it.dhwBoilerPresent = demoPlant.isHp
            it.dhwProgSupported = true
            it.hasSolar = hasSolar
            it.hasBoiler = demoPlant.isHyBrid
            it.dhwHidden = false
            it.dhwModeChangeable = true
            it.weatherProvider = eWeatherProvider.OpenWeatherMap
            it.hasSlp = demoPlant.hasSlp
            it.hasMetering = true
            it.pilotSupported = demoPlant.isPilotSupported
            it.preHeatingSupported = demoPlant.isPreHeatingSupported
        }
        database.plantFeaturesRealm.addOrUpdate(plantFeatures)
        // A null hasSlp counts as false. SLP data is added only after the features row that
        // reports it is stored.
        if (plantFeatures.hasSlp ?: false)
        {
            populateDatabaseForSlp(plant)
        }

        database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                        demoPlant.gatewayId,
                        0,
                        eDataItemId.Weather,
                        eWeather.Clear.value.toInt(),
                        Range(
                            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(0.0) else 0.0,
                            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(136.0) else 136.0
                        ),
                        1,
                        0.0,
                        ""
                )
        )

        // Min and max are both 40, so the flow setpoint cannot move. With US customary units all
        // three values are converted, e.g. 40 °C becomes 104 °F.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.ChFlowSetpointTemp,
                if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0,
                Range(
                    if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0,
                    if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0
                ),
                1,
                0.5,
                if(measurementSystem == eMeasurementSystem.UsCustomary) "°F" else "°C"
            )
        )

        // Pressure is in bar and is never converted, whatever the measurement system.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.HeatingCircuitPressure,
                0.6,
                Range(
                    0.1,
                    1.3
                ),
                1,
                0.1,
                "bar"
            )
        )
        // Only true for heat-pump or hybrid plants, because only they default to TimeBased.
        if (dhwModeOption.value == eDhwMode.TimeBased)
        {
            database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.Dhw))
        }

        if (demoPlant.isHp)
        {

            // The antilegionella temperature defaults to 65, within 60..80, in steps of 1.
            val sourceTemp = NumericVariable().also {
                it.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(65.0) else 65.0
                it.step = 1.0
                it.max = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(80.0) else 80.0
                it.min = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(60.0) else 60.0
            }.let { convertTemperature(it) }
            database.dataItemRealm.addOrUpdate(
                    DataItem.createNumeric(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.AntilegionellaTemp,
                            sourceTemp.value,
                            Range(
                                    sourceTemp.min,
                                    sourceTemp.max
                            ),
                            1,
                            sourceTemp.step,
                            if(measurementSystem == eMeasurementSystem.UsCustomary) "°F" else "°C"
                    )
            )
            // Frequency is in hours. 168 h is one week, adjustable from 24 to 248 h.
            database.dataItemRealm.addOrUpdate(
                    DataItem.createNumeric(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.AntilegionellaFreq,
                            168.0,
                            Range(
                                    24.0,
                                    248.0
                            ),
                            1,
                            1.0,
                            "h"
                    )
            )

            database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.IsDhwBoost,
                            false
                    )
            )
            database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.IsQuite,
                            false
                    )
            )
            database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.IsHeatingPumpOn,
                            false
                    )
            )
            database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                            demoPlant.gatewayId,
                            0,
                            eDataItemId.IsResistorOn,
                            true
                    )
            )
        }

        if (demoPlant.isHyBrid){
            // Option maps are keyed by enum ordinal. Reordering eHybridTankChargeMode, eHybridMode
            // or eHybridSetting changes the stored keys.
            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.HybridTankChargeMode,
                    eHybridTankChargeMode.Standard,
                    eHybridTankChargeMode.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridTankChargeMode(e.ordinal)) }
                )
            )

            // Heat-pump plants also write IsQuite and IsHeatingPumpOn. A plant flagged as both
            // gets these hybrid writes last.
            database.dataItemRealm.addOrUpdate(
                DataItem.createBoolean(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.IsQuite,
                    false
                )
            )

            database.dataItemRealm.addOrUpdate(
                DataItem.createBoolean(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.IsHeatingPumpOn,
                    false
                )
            )

            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.HybridMode,
                    eHybridMode.Auto,
                    eHybridMode.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridModeOption(e.ordinal)) }
                )
            )

            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.SavingEcologyLogic,
                    eHybridSetting.MaxSaving,
                    eHybridSetting.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridSettingsOption(e.ordinal)) }
                )
            )

            database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.GasCostHybrid,
                    22.5,
                    Range(
                        1.0,
                        9999.0
                    ),
                    1,
                    0.1,
                    "\$"
                )
            )
            database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.ElectricityCostHybrid,
                    54.5,
                    Range(
                        1.0,
                        9999.0
                    ),
                    1,
                    0.1,
                    "\$"
                )
            )

            // hasBoiler equals isHyBrid, so inside this block it is always true. The flame shows
            // only in Winter mode.
            if(plantFeatures.hasBoiler && plantData.plantMode.value == ePlantMode.Winter){
                database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                        demoPlant.gatewayId,
                        0,
                        eDataItemId.IsFlameOn,
                        true
                    )
                )

            }
            // && binds tighter than ||, so CoolingOnly switches the pump on regardless of
            // hasBoiler. This overrides the false written for IsHeatingPumpOn above.
            if (plantFeatures.hasBoiler && plantData.plantMode.value == ePlantMode.Cooling
                || plantData.plantMode.value == ePlantMode.CoolingOnly){
                database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                        demoPlant.gatewayId,
                        0,
                        eDataItemId.IsHeatingPumpOn,
                        true
                    )
                )
            }
        }

        // Plants that are neither heat pump nor hybrid always show the flame on.
        if (!demoPlant.isHp && !demoPlant.isHyBrid){
            database.dataItemRealm.addOrUpdate(
                DataItem.createBoolean(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.IsFlameOn,
                    true
                )
            )
        }

        for (zoneNumber in demoPlant.zoneNumbers)
        {
            // The zone, its data and its time programs share gatewayId and zoneNumber as their
            // key.
            database.zoneRealm.addOrUpdate(Zone().apply {
                this.gatewayId = gatewayId
                this.zoneNumber = zoneNumber.toInt()
            })
            database.zoneDataRealm.addOrUpdate(convertToSystemMeasure(ZoneData().apply {
                this.gatewayId = gatewayId
                this.zoneNumber = zoneNumber.toInt()
                this.comfortTemp = NumericVariable(0.5, 10.0, 30.0, 20.0)
                this.economyTemp = NumericVariable(0.5, 10.0, 30.0, 18.0)
                // The override starts inactive, with a zero value and today's date.
                this.deroga = Deroga(false, 0.0, DateHelper.date(DateHelper.getNow()))
                this.mode = OptionVariable(eZoneMode.TimeProg, listOf(eZoneMode.Off, eZoneMode.Manual, eZoneMode.TimeProg))
                this.roomTemp = 19.0
                this.desiredRoomTemp = 20.5
            }))
            // Program ids are laid out one per zone from ChZn1. For example, zone 3 maps to
            // ChZn1.value + 2. first() throws if no eProgId has that value, so zone numbers must
            // stay within the defined programs.
            val winterZoneProgId = eProgId.ChZn1.value + zoneNumber.toInt() - 1
            database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.values().first { e -> e.value == winterZoneProgId }, demoPlant.timeProgIsTempRangeMode))

            // Computed for every zone but used only when the plant mode supports cooling. Its
            // lookup throws the same way as the winter one.
            val coolingZoneProgId = eProgId.CoolZn1.value + zoneNumber.toInt() - 1
            if (PlantModeHelper.isCoolingSupported(demoPlant.plantMode)){
                database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.values().first { e -> e.value == coolingZoneProgId }, demoPlant.timeProgIsTempRangeMode))
            }
        }

        // Old energy accounts and sequences for this gateway are cleared before the fillers and
        // account builders run. Without this, repeated population would pile up duplicates.
        database.energyAccountRealm.removeWhere { it.gatewayId == gatewayId }
        database.sequenceRealm.removeWhere { it.gatewayId == gatewayId }

        // Fillers run in ascending priority. sortedBy is stable, so equal priorities keep their
        // list order.
        for (seqFiller in sequencesFillers.sortedBy { it.priority })
        {
            seqFiller.populateDatabase(plant, 1.0)
        }

        // Hybrid plants get the hybrid account set instead of the standard one, never both.
        if (plantFeatures.isHybridSystem)
        {
            for (ea in createHybridEnergyAccount(1.0, plant))
            {
                database.energyAccountRealm.addOrUpdate(ea)
            }
        }
        else
        {
            for (ea in createEnergyAccount(1.0, plant))
            {
                database.energyAccountRealm.addOrUpdate(ea)
            }
        }

        database.co2ReportRealm.addOrUpdate(CO2Report().apply {
            this.gatewayId = gatewayId
            this.savedAsKilograms = 100
            this.savedCarKilometers = 200
        })

        val catProfile = doGetCatProfile(gatewayId)
        database.catProfileRealm.addOrUpdate(catProfile)

        for (menuItemInfo in loadMenuItemInfo(gatewayId))
        {
            database.menuItemInfoRealm.addOrUpdate(menuItemInfo)
        }
    }

    // Defaults to Metric. Every US customary branch in populateDatabase reads this field at call
    // time.
    private var measurementSystem: eMeasurementSystem = eMeasurementSystem.Metric
}
