/*
 * Seeds the Realm-backed local store with a fixed demo installation for one gateway, and every
 * record is keyed by the demo plant's gatewayId. populateDatabase drives the whole run. It first
 * writes the plant, consumption settings, plant data and features. It then adds data items, time
 * programs and zone records chosen by the demo plant's flags: heat pump, hybrid, cascade, buffer,
 * SLP and cooling support. The overrides createTimeProg and createEmptyWeeklyPlan build every time
 * program stored here. Energy statistics are rebuilt after the gateway's old accounts and
 * sequences are removed, and the DHW option texts are filled in at the end.
 */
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
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eBufferControlMode
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList

/**
 * Fills the local database with fixed, deliberately fake data for a demo plant.
 */
class DebugDemoBootstrapper : DemoBootstrapper() {

    /**
     * Each call returns a new OptionVariable, so the instance that dataItemsForHpCascade assigns
     * to plantData is a separate object from the one picked in populateDatabase.
     */
    companion object {
        /**
         * Starts in TimeBased and offers three modes. It is used for heat pump and hybrid plants,
         * and for cascades whose config reports a DHW mode.
         */
        private fun dhwModeProgrammable(): OptionVariable<eDhwMode> {
            return OptionVariable<eDhwMode>(
                eDhwMode.TimeBased,
                listOf(eDhwMode.TimeBased, eDhwMode.AlwaysActive, eDhwMode.Green)
            )
        }

        /**
         * Single-option variable: AlwaysActive is both the current value and the only choice, so
         * there is no other mode to switch to.
         */
        private fun dhwModeAlwaysActive(): OptionVariable<eDhwMode> {
            return OptionVariable<eDhwMode>(eDhwMode.AlwaysActive, listOf(eDhwMode.AlwaysActive))
        }
    }

    /**
     * Order matters here. The plant is stored before energyStatistics and the energy accounts use
     * it. plantData and plantFeatures exist before the type-specific items read them. Energy
     * accounts come after energyStatistics, which deletes every account for this gateway.
     * addDhwModeTexts runs last and reads the DhwMode item back from the store.
     */
    override fun populateDatabase(
        demoPlant: IDemoPlant
    ) {
        val plant = addPlant(demoPlant)
        addConsumptionSettings(demoPlant)
        // A heat pump or hybrid plant gets the programmable DHW mode, and every other plant gets
        // the fixed AlwaysActive mode. The same object is stored in plantData and also decides the
        // Dhw time program check further down.
        val dhwMode = if (demoPlant.isHp || demoPlant.isHyBrid)
            dhwModeProgrammable()
        else
            dhwModeAlwaysActive()

        val plantData = addPlantData(demoPlant, dhwMode)
        val plantFeatures = addPlantFeatures(demoPlant)

        // The explicit == true means only a true value adds the SLP data; false, and null if the
        // property allows it, skip it.
        if (plantFeatures.hasSlp == true)
            populateDatabaseForSlp(plant)

        // These three items are written for every plant type, all with 0 as the second argument,
        // like every data item in this class.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.Weather,
                eWeather.Clear.value.toDouble(),
                Range(0.0, 136.0),
                1,
                0.0,
                ""
            )
        )
        // Min and max are both 40.0, so the range leaves no room to change the setpoint from 40 °C
        // despite the 0.5 step.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.ChFlowSetpointTemp,
                40.0,
                Range(40.0, 40.0),
                1,
                0.5,
                "°C"
            )
        )
        // 0.6 bar sits inside the 0.1–1.3 range, which moves in 0.1 steps.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.HeatingCircuitPressure,
                0.6,
                Range(0.1, 1.3),
                1,
                0.1,
                "bar"
            )
        )
        // Buffer plants always get Extra1, and also get Extra2 only when the plant mode supports
        // cooling.
        if (demoPlant.hasBuffer)
            addBufferTimeProg(demoPlant)
        // This checks the local mode chosen above, not plantData. A cascade that later switches
        // plantData to the programmable mode gets its DHW time program in dataItemsForHpCascade.
        if (dhwMode.value == eDhwMode.TimeBased) {
            addDhwTimeProgs(demoPlant)
        }
        // The heat pump and hybrid branches are independent ifs. A plant flagged as both gets both
        // sets, and the later hybrid call writes IsQuite and IsHeatingPumpOn again. Conventional
        // boiler items are added only when neither flag is set.
        if (demoPlant.isHp) {
            dataItemsForHp(demoPlant)
        }
        if (demoPlant.isHyBrid) {
            dataItemsForHybrid(demoPlant, plantFeatures, plantData)
        }
        if (!demoPlant.isHp && !demoPlant.isHyBrid) {
            dataItemsForConventionalBoiler(demoPlant)
        }
        // Runs after the type-specific items and after the DHW check above. Depending on the
        // cascade config, it may rewrite plantData and add the Dhw time program a second time.
        if (demoPlant.isHpCascade) {
            dataItemsForHpCascade(demoPlant, plantFeatures, plantData)
        }
        if (demoPlant.hasBuffer)
            dataItemsForBuffer(demoPlant)

        // Each listed zone gets its zone record, zone data and a heating program, plus a cooling
        // program when cooling is supported. addTimeProg throws for any zone number outside 1–6,
        // so such a value stops the run after addZoneItems has stored that zone.
        for (zoneNumber in demoPlant.zoneNumbers) {
            addZoneItems(demoPlant, zoneNumber = zoneNumber.toInt())
            addHeatingTimeProg(demoPlant, zoneNumber.toInt())
            if (PlantModeHelper.isCoolingSupported(demoPlant.plantMode))
                addCoolingTimeProg(demoPlant, zoneNumber.toInt())
        }
        // energyStatistics removes all energy accounts for this gateway. The accounts below must
        // therefore be written after it; if they came first, they would be deleted.
        energyStatistics(demoPlant, plant)
        // Hybrid systems get the hybrid account set and all other systems the standard set. Both
        // are built with 1.0, the same value energyStatistics passes to the sequence fillers.
        if (plantFeatures.isHybridSystem) {
            createHybridEnergyAccount(1.0, plant).forEach {
                database.energyAccountRealm.addOrUpdate(it)
            }
        } else {
            createEnergyAccount(1.0, plant).forEach {
                database.energyAccountRealm.addOrUpdate(it)
            }
        }


        addOtherDataItems(demoPlant)
        addCatProfiles(demoPlant)
        addMenuItemInfos(demoPlant)
        addDhwModeTexts(demoPlant)
    }

    /**
     * The weekly plan always comes from createEmptyWeeklyPlan with isExtendedTimeProg set to
     * false, so every program built through this method is non-extended, whatever its progId.
     */
    override fun createTimeProg(
        gatewayId: String,
        progId: eProgId,
        tempRangeModeHint: Boolean
    ): TimeProg {
        return TimeProg().apply {
            this.gatewayId = gatewayId
            this.progId = progId
            weeklyPlan = createEmptyWeeklyPlan(progId, false)
        }
    }

    /**
     * Builds a new plan on each call. Dhw, Extra1 and Extra2 are always non-extended. Heating and
     * cooling zone programs are extended, with maxDailySwitches 12, only when isExtendedTimeProg
     * is true. Any other progId throws IllegalArgumentException with the enum name as message.
     * Example: (ChZn2, true) gives the three-number extended plan; (ChZn2, false) gives the same
     * two-entry plan as Dhw.
     */
    override fun createEmptyWeeklyPlan(
        progId: eProgId,
        isExtendedTimeProg: Boolean
    ): WeeklyPlan {
        when (progId) {
            eProgId.Dhw -> {
                return WeeklyPlan(intArrayOf(0, 1)).apply {
                    isExtended = false
                }
            }

            eProgId.ChZn1,
            eProgId.ChZn2,
            eProgId.ChZn3,
            eProgId.ChZn4,
            eProgId.ChZn5,
            eProgId.ChZn6 -> {
                if (isExtendedTimeProg) {
                    return WeeklyPlan(
                        10.0,
                        30.0,
                        0.5
                    ).apply {
                        isExtended = true
                        maxDailySwitches = 12
                    }
                }
                return WeeklyPlan(intArrayOf(0, 1)).apply {
                    isExtended = false
                }

            }

            // The extended cooling plan differs from the extended heating plan only by the fourth
            // constructor argument.
            eProgId.CoolZn1,
            eProgId.CoolZn2,
            eProgId.CoolZn3,
            eProgId.CoolZn4,
            eProgId.CoolZn5,
            eProgId.CoolZn6 -> {
                if (isExtendedTimeProg) {
                    return WeeklyPlan(
                        10.0,
                        30.0,
                        0.5,
                        30.0
                    ).apply {
                        isExtended = true
                        maxDailySwitches = 12
                    }
                }
                return WeeklyPlan(intArrayOf(0, 1)).apply {
                    isExtended = false
                }
            }


            eProgId.Extra1,
            eProgId.Extra2 -> {
                return WeeklyPlan(intArrayOf(0, 1))
                    .apply {
                        isExtended = false

                    }
            }

            else -> throw IllegalArgumentException(progId.name)
        }

    }

    /**
     * Builds the Plant, stores it, then returns it. The link type is always WiFi, and the UTC
     * offset is DateHelper's value at the time of the run.
     */
    private fun addPlant(demoPlant: IDemoPlant): Plant {
        return Plant().apply {
            gatewayId = demoPlant.gatewayId
            gatewaySerial = demoPlant.gatewaySerial
            name = getPlantName(demoPlant)
            this.systemType = demoPlant.gwSystemType
            linkType = eGwLinkTypeDto.WiFi
            utcOffset = DateHelper.utcOffsetMinutes
            this.location = demoPlant.location
            // The this@ label is needed because, inside apply, an unqualified measurementSystem
            // would resolve to the Plant's own property and assign it to itself.
            this.measurementSystem = this@DebugDemoBootstrapper.measurementSystem
            mqttApiVersion = 8
        }.also {
            database.plantRealm.addOrUpdate(it)
        }
    }

    /**
     * Stores the result of convertToSystemMeasure but returns the object built in apply.
     * dataItemsForHpCascade later changes that returned object and stores it again through the
     * same conversion.
     */
    private fun addPlantData(
        demoPlant: IDemoPlant,
        dhwMode: OptionVariable<eDhwMode>
    ): PlantData {
        return PlantData().apply {
            gatewayId = demoPlant.gatewayId
            automaticThermoregulation = true
            dhwComfortTemp = NumericVariable(1.0, 0.0, 60.0, 45.0)
            this.dhwMode = dhwMode
            holidayUntil = null
            outsideTemp = 12.0
            plantMode = demoPlant.plantMode
            // Only heat pumps get a storage temperature; every other plant keeps null until a
            // cascade config may set it.
            dhwStorageTemperature = if (demoPlant.isHp) 48.0 else null
            dhwTimeProgEconomyTemp = NumericVariable(1.0, 0.0, 60.0, 55.0)
            dhwTimeProgComfortTemp = NumericVariable(1.0, 0.0, 60.0, 57.0)
        }.also {
            database.plantDataRealm.addOrUpdate(convertToSystemMeasure(it))
        }
    }

    /**
     * Most flags mirror the demo plant and the rest are fixed. The features are stored before the
     * method returns the same instance, which populateDatabase and the hybrid and cascade steps
     * then read.
     */
    private fun addPlantFeatures(demoPlant: IDemoPlant): PlantFeatures {
        return PlantFeatures().apply {
            gatewayId = demoPlant.gatewayId
            isHpSystem = demoPlant.isHp
            isHybridSystem = demoPlant.isHyBrid
            isCascadeSystem = false
            // Virtual zones are reported exactly when the demo plant lists no zone numbers. In
            // that case the zone loop in populateDatabase adds no zones or zone programs.
            hasVirtualZones = demoPlant.zoneNumbers.isEmpty()
            hasVmc = demoPlant.hasVmc
            hasExtendedTimeProg = false
            // isDhwBoilerPresent follows isHp and hasBoiler follows isHyBrid, so hasBoiler is
            // always true by the time dataItemsForHybrid checks it.
            isDhwBoilerPresent = demoPlant.isHp
            isDhwProgSupported = true
            isHvInputOff = null
            hasSolar = demoPlant.hasSolar
            hasConventionalBoiler = false
            hasBoiler = demoPlant.isHyBrid
            isPilotSupported = demoPlant.isPilotSupported
            isVmcR2 = false
            isEvo2 = false
            hasAutomaticThermoregulation = false
            isDhwHidden = false
            isDhwModeChangeable = true
            weatherProvider = eWeatherProvider.OpenWeatherMap
            hasFireplace = false
            hasSlp = demoPlant.hasSlp
            bmsActive = null
            hasEm20 = demoPlant.hasEm20
            hasEm30 = demoPlant.hasEm30
            // A buffer turns on three flags together: two cooling temps, buffer time program
            // availability and distinct heat/cool setpoints.
            hasTwoCoolingTemp = demoPlant.hasBuffer
            // isCascadeSystem stays false even for a heat pump cascade. The cascade path reads
            // hpCascadeConfig from this object.
            isHpCascadeSystem = demoPlant.isHpCascade
            hpCascadeConfig = demoPlant.hpCascadeConfig
            bufferTimeProgAvailable = demoPlant.hasBuffer
            hasDistinctHeatCoolSetpoints = demoPlant.hasBuffer
            lastUpdate = DateHelper.now
            hasMetering = true
            hasZoneManagerStandAlone = false
            preHeatingSupported = demoPlant.isPreHeatingSupported
        }.also {
            database.plantFeaturesRealm.addOrUpdate(it)
        }
    }

    /**
     * Reached only for plants that are neither heat pump nor hybrid, and shows the flame as on.
     */
    private fun dataItemsForConventionalBoiler(demoPlant: IDemoPlant) {
        database.dataItemRealm.addOrUpdate(
            DataItem.createBoolean(
                demoPlant.gatewayId,
                0,
                eDataItemId.IsFlameOn,
                true
            )
        )
    }

    private fun dataItemsForHybrid(
        demoPlant: IDemoPlant,
        plantFeatures: PlantFeatures,
        plantData: PlantData
    ) {
        database.dataItemRealm.addOrUpdate(
            DataItem.createEnum<eHybridTankChargeMode>(
                demoPlant.gatewayId,
                0,
                eDataItemId.HybridTankChargeMode,
                eHybridTankChargeMode.Standard,
                optionsDict = eHybridTankChargeMode.entries.associate {
                    it.ordinal to textProvider.textForHybridTankChargeMode(it.ordinal)
                })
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
            DataItem.createEnum<eHybridMode>(
                demoPlant.gatewayId,
                0,
                eDataItemId.HybridMode,
                eHybridMode.Auto,
                optionsDict = eHybridMode.entries.associate {
                    it.ordinal to textProvider.textForHybridModeOption(it.ordinal)
                }
            )
        )
        database.dataItemRealm.addOrUpdate(
            DataItem.createEnum<eHybridSetting>(
                demoPlant.gatewayId,
                0,
                eDataItemId.SavingEcologyLogic,
                eHybridSetting.MaxSaving,
                optionsDict = eHybridSetting.entries.associate {
                    it.ordinal to textProvider.textForHybridSettingsOption(it.ordinal)
                }
            )
        )
        // The gas and electricity costs share the 1–9999 range and the 0.1 step.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.GasCostHybrid,
                22.5,
                Range(1.0, 9999.0),
                1,
                0.1,
                "$"
            )
        )
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.ElectricityCostHybrid,
                54.5,
                Range(1.0, 9999.0),
                1,
                0.1,
                "$"
            )
        )
        // hasBoiler mirrors isHyBrid, so on this path it is true. The flame therefore shows on
        // exactly when plantData's mode is Winter.
        if (plantFeatures.hasBoiler && (plantData.plantMode.value == ePlantMode.Winter))
            database.dataItemRealm.addOrUpdate(
                DataItem.createBoolean(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.IsFlameOn,
                    true
                )
            )
        // Cooling needs hasBoiler, while CoolingOnly needs nothing more. Example: a hybrid demo in
        // CoolingOnly gets a second IsHeatingPumpOn write with true after the false one above; in
        // Winter only the false one exists.
        if ((plantFeatures.hasBoiler && (plantData.plantMode.value == ePlantMode.Cooling)) || (plantData.plantMode.value == ePlantMode.CoolingOnly))
            database.dataItemRealm.addOrUpdate(
                DataItem.createBoolean(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.IsHeatingPumpOn,
                    true
                )
            )
    }

    /**
     * The antilegionella variable goes through convertTemperature first. Its value, min, max and
     * step then fill the data item.
     */
    private fun dataItemsForHp(demoPlant: IDemoPlant) {
        val antilegionella =
            convertTemperature(
                NumericVariable(1.0, 60.0, 80.0, 65.0)
            )
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.AntilegionellaTemp,
                antilegionella.value,
                Range(antilegionella.min, antilegionella.max),
                1,
                antilegionella.step,
                "°C"
            )
        )
        // The frequency is in hours: 168 h is one week, inside the 24–248 h range, in 1 h steps.
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.AntilegionellaFreq,
                168.0,
                Range(24.0, 248.0),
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
        // The resistor is shown on while the heat pump itself is shown off.
        database.dataItemRealm.addOrUpdate(
            DataItem.createBoolean(
                demoPlant.gatewayId,
                0,
                eDataItemId.IsResistorOn,
                true
            )
        )
    }

    /**
     * Does nothing when hpCascadeConfigAsEnum returns null. Each helper check is independent.
     * Every check that passes stores plantData again through convertToSystemMeasure, so the stored
     * row carries all changes made up to that point.
     */
    private fun dataItemsForHpCascade(
        demoPlant: IDemoPlant,
        plantFeatures: PlantFeatures,
        plantData: PlantData
    ) {
        val cascadeConfig = plantFeatures.hpCascadeConfigAsEnum()
        if (cascadeConfig != null) {
            if (HpCascadeHelper.hasDhwBoost(cascadeConfig))
                database.dataItemRealm.addOrUpdate(
                    DataItem.createBoolean(
                        demoPlant.gatewayId,
                        0,
                        eDataItemId.IsDhwBoost,
                        false
                    )
                )

            if (HpCascadeHelper.hasDhwMode(cascadeConfig)) {
                // Swaps in a new programmable mode and stores it before adding the Dhw program.
                // For heat pump plants that program was already added in populateDatabase.
                plantData.dhwMode = dhwModeProgrammable()
                database.plantDataRealm.addOrUpdate(convertToSystemMeasure(plantData))
                addDhwTimeProgs(demoPlant)
            }
            if (HpCascadeHelper.hasTimeProgTemperatures(cascadeConfig)) {
                // These are the same economy and comfort values addPlantData sets; the row is
                // stored again with them.
                plantData.dhwTimeProgEconomyTemp = NumericVariable(1.0, 0.0, 60.0, 55.0)
                plantData.dhwTimeProgComfortTemp = NumericVariable(1.0, 0.0, 60.0, 57.0)
                database.plantDataRealm.addOrUpdate(convertToSystemMeasure(plantData))
            }
            if (HpCascadeHelper.hasStorageTemperature(cascadeConfig)) {
                // 61.0 replaces the 48.0 a heat pump got in addPlantData, or the null any other
                // plant got.
                plantData.dhwStorageTemperature = 61.0
                database.plantDataRealm.addOrUpdate(convertToSystemMeasure(plantData))
            }
        }
    }

    /**
     * Buffer items. Unlike the hybrid enums, the control mode options map ordinals to raw enum
     * names instead of textProvider texts.
     */
    private fun dataItemsForBuffer(demoPlant: IDemoPlant) {
        database.dataItemRealm.addOrUpdate(
            DataItem.createEnum<eBufferControlMode>(
                demoPlant.gatewayId,
                0,
                eDataItemId.BufferControlMode,
                eBufferControlMode.TimeBased,
                optionsDict = eBufferControlMode.entries.associate {
                    it.ordinal to it.name
                }
            )
        )
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.BufferTimeProgComfortHeatingTemp,
                50.0,
                Range(24.0, 248.0),
                0,
                1.0,
                "°C"
            )
        )
        database.dataItemRealm.addOrUpdate(
            DataItem.createNumeric(
                demoPlant.gatewayId,
                0,
                eDataItemId.BufferTimeProgEconomyHeatingTemp,
                50.0,
                Range(24.0, 248.0),
                0,
                1.0,
                "°C"
            )
        )
        // The cooling setpoints use the same cooling test as Extra2 in addBufferTimeProg, so
        // cooling items and the cooling buffer program appear together.
        if (PlantModeHelper.isCoolingSupported(demoPlant.plantMode)) {
            database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.BufferTimeProgComfortCoolingTemp,
                    50.0,
                    Range(24.0, 248.0),
                    0,
                    1.0,
                    "°C"
                )
            )
            database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.BufferTimeProgEconomyCoolingTemp,
                    50.0,
                    Range(24.0, 248.0),
                    0,
                    1.0,
                    "°C"
                )
            )
        }
    }

    /**
     * Reads back the gateway's DhwMode item and rebuilds its option texts, one textProvider text
     * per option in the same order. An item whose options are null gets an empty list.
     */
    private fun addDhwModeTexts(demoPlant: IDemoPlant) {
        val dhwModeItem = database.dataItemRealm.get(
            demoPlant.gatewayId,
            0,
            eDataItemId.DhwMode
        )
        dhwModeItem?.also { item ->
            item.optionTexts = item.options?.map {
                textProvider.textForDhwModeOption(it)
            }?.toRealmList() ?: realmListOf()
        }
        database.dataItemRealm.addOrUpdate(dhwModeItem)
    }


    /**
     * Maps zone numbers 1–6 to a heating or cooling program id. Example: zone 3 with isCooling
     * true gives CoolZn3. Zone 0 or 7 throws IndexOutOfBoundsException before anything is stored.
     */
    private fun addTimeProg(
        demoPlant: IDemoPlant,
        zoneNumber: Int,
        isCooling: Boolean
    ) {
        val progId =
            when (zoneNumber) {
                1 -> if (isCooling) eProgId.CoolZn1 else eProgId.ChZn1
                2 -> if (isCooling) eProgId.CoolZn2 else eProgId.ChZn2
                3 -> if (isCooling) eProgId.CoolZn3 else eProgId.ChZn3
                4 -> if (isCooling) eProgId.CoolZn4 else eProgId.ChZn4
                5 -> if (isCooling) eProgId.CoolZn5 else eProgId.ChZn5
                6 -> if (isCooling) eProgId.CoolZn6 else eProgId.ChZn6

                else -> throw IndexOutOfBoundsException("progId Out of Bound: $zoneNumber")
            }

        database.timeProgRealm.addOrUpdate(
            createTimeProg(
                demoPlant.gatewayId,
                progId,
                demoPlant.timeProgIsTempRangeMode
            )
        )
    }

    /**
     * Overload for fixed program ids (Dhw, Extra1, Extra2). It uses the two-argument
     * createTimeProg, with no temperature range hint from the demo plant.
     */
    private fun addTimeProg(demoPlant: IDemoPlant, progId: eProgId) {
        database.timeProgRealm.addOrUpdate(
            createTimeProg(demoPlant.gatewayId, progId)
        )

    }

    private fun addCoolingTimeProg(
        demoPlant: IDemoPlant,
        zoneNumber: Int
    ) {
        addTimeProg(demoPlant, zoneNumber, true)
    }

    private fun addHeatingTimeProg(
        demoPlant: IDemoPlant,
        zoneNumber: Int
    ) {
        addTimeProg(demoPlant, zoneNumber, false)
    }

    private fun addDhwTimeProgs(
        demoPlant: IDemoPlant,
    ) {
        addTimeProg(demoPlant, eProgId.Dhw)
    }

    private fun addBufferTimeProg(demoPlant: IDemoPlant) {
        addTimeProg(demoPlant, eProgId.Extra1)
        if (PlantModeHelper.isCoolingSupported(demoPlant.plantMode))
            addTimeProg(demoPlant, eProgId.Extra2)
    }

    /**
     * Writes the zone record and its data as separate rows; only the data passes through
     * convertToSystemMeasure. The zone starts in TimeProg mode with Off, Manual and TimeProg
     * offered. Its Deroga is built from false, 0.0 and today's date.
     */
    private fun addZoneItems(demoPlant: IDemoPlant, zoneNumber: Int) {
        database.zoneRealm.addOrUpdate(Zone().apply {
            gatewayId = demoPlant.gatewayId
            this.zoneNumber = zoneNumber
        })

        database.zoneDataRealm.addOrUpdate(
            convertToSystemMeasure(
                ZoneData().apply {
                    gatewayId = demoPlant.gatewayId
                    this.zoneNumber = zoneNumber
                    comfortTemp = NumericVariable(0.5, 10.0, 30.0, 20.0)
                    economyTemp = NumericVariable(0.5, 10.0, 18.0, 18.0)
                    deroga = Deroga(
                        false,
                        0.0,
                        DateHelper.date(DateHelper.now)
                    )
                    this.mode = OptionVariable<eZoneMode>(
                        eZoneMode.TimeProg,
                        listOf(eZoneMode.Off, eZoneMode.Manual, eZoneMode.TimeProg)
                    )
                    roomTemp = 19.0
                    desiredRoomTemp = 20.5
                }
            )

        )

    }

    /**
     * Removes every energy account and sequence for the gateway, then runs each sequence filler
     * once with the plant and 1.0, in ascending execOrder. sortedBy is stable, so fillers with
     * equal execOrder keep their list order.
     */
    private fun energyStatistics(
        demoPlant: IDemoPlant,
        plant: Plant
    ) {
        database.energyAccountRealm.removeWhere {
            it.gatewayId == demoPlant.gatewayId
        }
        database.sequenceRealm.removeWhere {
            it.gatewayId == demoPlant.gatewayId
        }


        sequencesFillers
            .sortedBy { it.execOrder }
            .forEach {
                it.populateDatabase(plant, 1.0)
            }
    }

    /**
     * Fixed settings: euro currency, natural gas, measured in cubic metres.
     */
    private fun addConsumptionSettings(demoPlant: IDemoPlant) {
        database.consumptionSettingsRealm.addOrUpdate(
            ConsumptionSettings().apply {
                gatewayId = demoPlant.gatewayId
                currency = eCurrency.Euro
                gasType = eGasType.NaturalGas
                gasEnergyUnit = eGasEnergyUnit.m3
            })
    }

    /**
     * Stores the profile that doGetCatProfile returns for this gateway.
     */
    private fun addCatProfiles(demoPlant: IDemoPlant) {
        val profile = doGetCatProfile(demoPlant.gatewayId)
        database.catProfileRealm.addOrUpdate(profile)
    }

    /**
     * Stores a CO2 report with fixed saved amounts.
     */
    private fun addOtherDataItems(demoPlant: IDemoPlant) {
        database.co2ReportRealm.addOrUpdate(
            CO2Report().apply {
                gatewayId = demoPlant.gatewayId
                savedAsKilograms = 100
                savedCarKilometers = 200
            })
    }

    /**
     * Stores each entry returned by loadMenuItemInfo for the gateway; an empty result stores
     * nothing.
     */
    private fun addMenuItemInfos(demoPlant: IDemoPlant) {
        val menuItemInfos = loadMenuItemInfo(demoPlant.gatewayId)
        menuItemInfos.forEach {
            database.menuItemInfoRealm.addOrUpdate(it)
        }
    }

}
