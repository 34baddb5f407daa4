/*
 * Seeds the local Realm database with fixed demo heating plants and water heaters. run() first
 * deletes the demo gateway records, then passes each heating demo plant, with a location chosen by
 * brand, to populateDatabase. That method writes the plant's settings, features, data items,
 * zones, time programs, energy figures, catalogue profile and menu items. For each water heater,
 * run() writes the plant and a shower step, calls the model-specific get...Data method, and then
 * writes consumption sequences and a support page. Temperatures are written in Celsius and
 * converted whenever measurementSystem is UsCustomary, so that field decides the units of every
 * stored value.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eFuncStepType
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eCurrencyDto
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.helpers.ProgIdHelper
import kotlin.sequences.asIterable
import kotlin.sequences.sequence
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
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.Range
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.models.eMenuItem
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.domain.models.getCurrentLocaleShared
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.unit_of_measurement.BusValueConverter

// Holds the injected dependencies, the measurement system picked from the brand,
// and run(), which resets and refills the demo data in the database.
// Members used here but declared elsewhere in the class:
//   protected fun getMedData(gatewayId: String): Double
//   protected fun getSlpData(gatewayId: String): Double
//   protected fun getSuperEfficientData(gatewayId: String): Double
//   protected fun createConsKwhSequences(fillPercentage: Double, gatewayId: String): Iterable<Sequence>
//   protected fun addSupportPage(gatewayId: String)
//   protected open fun populateDatabase(demoPlant: IDemoPlant)
open class DemoBootstrapper(
) : IDemoBootstrapper, KoinComponent {
    /**
     * Resolved lazily through Koin on first access; every realm this class writes to is reached
     * through it, with rows tied to a gatewayId.
     */
    protected val database by inject<IRealmDatabase>()
    /**
     * Supplies the heating demo plants and the water heater demo plants that run() iterates over;
     * it is read nowhere else in this class.
     */
    private val demoEnvironment by inject<IDemoEnvironment>()
    /**
     * Gives localised texts for DHW mode options, hybrid enum options and plant names, which
     * populateDatabase and getPlantName look up by ordinal or gateway id.
     */
    protected val textProvider by inject<IDemoTextProvider>()
    /**
     * Each filler writes consumption data for one heating plant from populateDatabase. They run
     * sorted by execOrder, so the order of this list does not set the run order.
     */
    protected val sequencesFillers: List<SequencesFillerBase> =
        listOf(
            BoilerSequencesFiller(),
            HpSequencesFiller(),
            HybridSequencesFiller(),
        )
    /**
     * Besides choosing measurementSystem, the brand is checked throughout to pick locations,
     * support contacts, catalogue profiles, extended time programs and which settings are written.
     */
    private val appSettings by inject<IAppSettings>()
    /**
     * run() overwrites its value for each water heater with the temperature returned by the
     * matching get...Data method, or with 0.0 for a gateway id not listed there.
     */
    private val probe by inject<WheWaterTempProbeDemo>()

    /**
     * Evaluated once at construction, which already reads appSettings, so IAppSettings must be
     * resolvable when this object is created. The when has no else branch, so every eBrand must be
     * listed: a new brand does not compile until it is put in one group. The field is declared
     * var; writes made before a change keep the old units.
     */
    protected var measurementSystem: eMeasurementSystem = when (appSettings.brand) {
        // Brands in this group use Metric, so the Celsius literals below are stored as written.
        eBrand.Ariston,
        eBrand.Chaffoteaux,
        eBrand.Elco,
        eBrand.Atag,
        eBrand.Racold,
        eBrand.Calorex,
        -> eMeasurementSystem.Metric

        // Brands in this group use UsCustomary. Every hard-coded Celsius value below then goes
        // through TemperatureValueConverter or BusValueConverter before it is stored.
        eBrand.Nti,
        eBrand.Htp,
        -> eMeasurementSystem.UsCustomary
    }

    /**
     * Heating plants are reset and populated first, then water heaters. Each gateway's old rows
     * are removed before new ones are written, so a repeated run() rewrites the same gateways.
     */
    override fun run() {
        // Only the four fixed heating demo gateway ids are removed here. Other realms for these
        // gateways are rewritten by populateDatabase through addOrUpdate, or cleared there in the
        // case of energy accounts and sequences.
        database.plantRealm.removeWhere {
            it.gatewayId in listOf(
                "DEMO1",
                "DEMO2",
                "DEMO3",
                "DEMO4",
            )
        }
        // Each plant's location is replaced before populateDatabase, which copies
        // demoPlant.location into the stored Plant, so the brand decides where every heating plant
        // appears to be.
        demoEnvironment.demoPlants.forEach {
            when (appSettings.brand) {
                // Two brands get their own country and city. Every other brand, including those
                // using UsCustomary, falls through to the default location in the else branch.
                eBrand.Elco -> {
                    it.location = Location().apply {
                        countryCode = "DE"
                        address = "Beispielweg 1"
                        cityName = "Hechingen"
                        admin2Name = "Baden-Württemberg"
                        admin1Name = ""
                    }
                }
                eBrand.Atag -> {
                    it.location = Location().apply {
                        countryCode = "NL"
                        address = "Main street 21"
                        cityName = "Amsterdam"
                        admin2Name = "The Netherlands"
                        admin1Name = ""
                    }
                }
                else -> {
                    it.location = Location().apply {
                        countryCode = "IT"
                        address = "via Esempio 10"
                        cityName = "Corsico"
                        admin2Name = "Milano"
                        admin1Name = "Lombardia"
                    }
                }
            }

            // Must come after the location assignment above, because the Plant built inside takes
            // its location from demoPlant.
            populateDatabase(it)
        }

        // Water Heaters

        database.whePlantRealm.removeWhere {
            it.gatewayId in listOf("DEMO5", "DEMO6", "DEMO7", "DEMO8")
        }

        // For each water heater: clear its old settings and data, write the plant and a first
        // shower step, write model-specific data through a get...Data method, make sure a time
        // program exists, rebuild its consumption sequences and write its support page.
        demoEnvironment.wheDemoPlants.forEach {
            val gatewayId = it.gatewayId
            val gatewaySerial = it.gatewaySerial

            // For every other brand the whole iteration returns early, so none of DEMO6's
            // settings, steps, sequences, time program or support page are written.
            if (gatewayId == "DEMO6"
                && appSettings.brand != eBrand.Ariston
                && appSettings.brand != eBrand.Chaffoteaux
                && appSettings.brand != eBrand.Htp
            ) {
                // DEMO6 is only set up for these brands
                return@forEach
            }

            // Clears settings, MED data, time program and super efficient data for this gateway
            // before they are written again below, so settings stored for a different model in an
            // earlier run do not remain.
            database.whePlantSettingRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheMedPlantDataRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheTimeProgRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheSePlantDataRealm.removeWhere { it.gatewayId == gatewayId }

            // Every water heater gets the same fixed location, UTC offset, notification flags and
            // Euro currency; only the name, serial and types come from the demo plant.
            database.whePlantRealm.addOrUpdate(
                WhePlant().apply {
                    this.gatewayId = gatewayId
                    this.gatewaySerial = gatewaySerial
                    this.location = Location().apply {
                        countryCode = "IT"

                        admin1Id = 3174618
                        admin1Name = "Lombardia"

                        admin2Id = 3173434
                        admin2Name = "Milano"

                        cityId = 3176322
                        cityName = "Garbagnate Milanese"

                        address = "via Esempio 20"
                    }
                    // Fixed value here, unlike heating plants, which take
                    // DateHelper.getUtcOffsetMinutes().
                    utcOffset = 120
                    name = it.name
                    notifyOnReadyShowers = true
                    notifyOnErrors = true
                    isHpSystem = true
                    wheType = it.wheType
                    // Maps the demo plant's raw model value to the eWheModel entry with the same
                    // value. A null stays null, but a value with no matching entry makes first
                    // throw NoSuchElementException, which aborts the rest of run().
                    wheModelType = it.wheModelType?.let { wheModelType ->
                        eWheModel.values().first { it.value == wheModelType }
                    }
                    currency = eCurrencyDto.Euro
                },
            )

            // Removing first leaves only the step written just below. getSuperEfficientData may
            // add more steps for the same gateway afterwards.
            database.wheStepItemRealm.removeWhere(gatewayId)

            database.wheStepItemRealm.addOrUpdate(
                WheStepItem().apply {
                    this.gatewayId = gatewayId
                    // One shower at 40 degrees Celsius, or its UsCustomary equivalent, is the
                    // first point of the temperature-versus-showers curve for every water heater.
                    this.type = eFuncStepType.WheTemperatureVsShowers
                    this.y = 1.0
                    this.x = if (measurementSystem == eMeasurementSystem.UsCustomary) {
                        TemperatureValueConverter.toUsCustomary(40.0)
                    } else {
                        40.0
                    }
                },
            )

            // Each get...Data call writes that model's settings and plant data and returns the
            // temperature kept in the probe. DEMO5 and DEMO8 share the MED set. getSlpData returns
            // its reduced temperature, not its water temperature.
            probe.value = when (gatewayId) {
                "DEMO5" -> getMedData(gatewayId)
                "DEMO6" -> getSlpData(gatewayId)
                "DEMO7" -> getSuperEfficientData(gatewayId)
                "DEMO8" -> getMedData(gatewayId)
                else -> 0.0
            }

            // Adds an empty weekly plan only when no time program is stored; the removal earlier
            // in this pass has already cleared this gateway's entry.
            if (database.wheTimeProgRealm.get(gatewayId) == null) {
                database.wheTimeProgRealm.addOrUpdate(
                    WheTimeProg().apply {
                        this.gatewayId = gatewayId
                        this.weeklyPlan = WheWeeklyPlan()
                    },
                )
            }

            // Cleared first, so only the sequences created just below remain for this gateway.
            database.sequenceRealm.removeWhere { it.gatewayId == gatewayId }

            // fillPercentage 1.0 requests full sequences. The lazy iterable builds each item only
            // as forEach pulls it, and each item is stored as it arrives.
            createConsKwhSequences(1.0, gatewayId)
                .forEach { database.sequenceRealm.addOrUpdate(it) }

            // Written last; addSupportPage decides per gateway and brand which contact fields are
            // filled.
            addSupportPage(gatewayId)
        }
    }

    companion object {
        // Rounds to the full hour, then down to an even hour
        internal fun roundHours(localTime: LocalDateTime): LocalDateTime {
            val time = DateHelper.roundToHours(localTime)
            // Worked example: if the rounded time is 15:00, its hour 15 is odd, so one hour is
            // subtracted to give 14:00; a rounded 14:00 is returned as it is.
            return if (DateHelper.timeOfDay(time).hours % 2 != 0) DateHelper.addHours(time, -1.0) else time
        }
    }

    // Seeds the demo MED plant settings and plant data for the gateway and returns its water temperature.
    protected fun getMedData(
        gatewayId: String
    ): Double {
        // Also returned, so the probe in run() shows the same value that is stored as
        // waterTemperature below.
        val waterTemperature = if (this.measurementSystem == eMeasurementSystem.UsCustomary)
            TemperatureValueConverter.toUsCustomary(40.0)
        else 40.0

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedAntilegionellaOnOff
            // Boolean setting stored as 1.0 (on) / 0.0 (off)
            this.value = 1.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperature
            // In UsCustomary the converted limit is truncated by toInt and then turned back into a
            // Double, so settings hold whole degrees; in Metric, 70 is stored directly. The
            // minimum and maximum written next bound it at 55 to 80.
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(70.0).toInt()
            else 70).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMin
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(55.0).toInt()
            else 55).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMax
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(80.0).toInt()
            else 80).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            // A heating rate is not a temperature, so it is stored unconverted in both systems.
            this.settingId = eWhePlantSettingId.MedHeatingRate
            this.value = 15.0
        })

        // The plant starts switched on and in manual mode, with no heat request, no
        // anti-legionella cycle running and zero remaining time.
        database.wheMedPlantDataRealm.addOrUpdate(WheMedPlantData().apply {
            this.gatewayId = gatewayId
            this.on = true
            this.mode = eMedPlantMode.Manual

            // The processed request of 40 matches the returned water temperature, while the
            // requested value is 45. Neither is truncated, unlike the setting limits above.
            this.processedRequestedTemperature =
                if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                    TemperatureValueConverter.toUsCustomary(40.0)
                else 40.0

            this.requestedTemperature =
                if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                    TemperatureValueConverter.toUsCustomary(45.0)
                else 45.0

            this.waterTemperature = waterTemperature
            this.antilegionellaRunning = false
            this.heatRequest = false
            this.remainingTime = TimeSpan.zero
        })

        return waterTemperature;
    }

    // Stores the demo SLP plant settings and plant data for the gateway and
    // returns the reduced temperature in the current measurement system.
    protected fun getSlpData(
        gatewayId: String,
    ): Double {
        // Computed once and reused for every conversion in this method.
        val isUsCustomary = measurementSystem == eMeasurementSystem.UsCustomary

        // Returned at the end instead of the water temperature, so run() puts this value into the
        // probe.
        val reducedTemperature: Double =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0

        // Setting limits are stored as whole degrees
        val maxTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(72.0).toInt() else 72
        // The maximum setpoint of 72 may be set between 50 and 75. Each limit is converted first
        // and then truncated to a whole number.
        val maxTemperatureMin: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(50.0).toInt() else 50
        val maxTemperatureMax: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(75.0).toInt() else 75
        // The minimum setpoint of 30 may be set between 10 and 40, following the same
        // convert-then-truncate rule.
        val minTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(30.0).toInt() else 30
        val minTemperatureMin: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(10.0).toInt() else 10
        val minTemperatureMax: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0).toInt() else 40
        // The green limit of 52 is converted and truncated like the other limits.
        val maxGreenTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(52.0).toInt() else 52

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperature
                value = maxTemperature.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperatureMin
                value = maxTemperatureMin.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperatureMax
                value = maxTemperatureMax.toDouble()
            },
        )

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperature
                value = minTemperature.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperatureMin
                value = minTemperatureMin.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperatureMax
                value = minTemperatureMax.toDouble()
            },
        )

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxGreenTemperature
                value = maxGreenTemperature.toDouble()
            },
        )
        // Anti-legionella, pre-heating and the HC/HP mode are stored as 1.0. The heating rate of
        // 10 is not a temperature and stays unconverted.
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpAntilegionellaOnOff
                value = 1.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpPreHeatingOnOff
                value = 1.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpHeatingRate
                value = 10.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpHcHpMode
                value = 1.toDouble()
            },
        )

        // Comfort is 45 and reduced is 40; the water is at 45 and the processed request at 40. The
        // plant is on, in manual mode and green operative mode, with the heat pump heating, boost
        // off and holidayUntil left null.
        val data = WheSlpPlantData()
        data.gatewayId = gatewayId
        data.on = true
        data.plantMode = eSlpPlantMode.Manual
        data.comfortTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(45.0) else 45.0
        data.reducedTemperature = reducedTemperature
        data.processedRequestedTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0
        data.waterTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(45.0) else 45.0
        data.operativeMode = eSlpOperativeMode.Green
        data.boostOn = false
        data.hpState = eSlpHpState.Heating
        data.holidayUntil = null
        database.wheSlpPlantDataRealm.addOrUpdate(data)

        return reducedTemperature
    }

    // Seeds the demo settings, plant data and step items of a super efficient water heater and returns its water temperature
    protected fun getSuperEfficientData(gatewayId: String) : Double {

        // Starts at 40 in Celsius and is replaced by the converted value only for UsCustomary. It
        // is both returned for the probe and stored as waterTemperature.
        var supereffDemoTemp = 40.0

        // Check the measurement system
        if (measurementSystem == eMeasurementSystem.UsCustomary)
            supereffDemoTemp = TemperatureValueConverter.toUsCustomary(40.0)

        // Store the water heater plant settings of the gateway; anti-legionella is not set for the Htp brand
        if(appSettings.brand != eBrand.Htp) {
            // Anti-legionella off (0.0) is written for every brand but one. That brand gets no
            // such row at all, and because run() removed this gateway's settings first, no row
            // from an earlier run is left either.
            database.whePlantSettingRealm.apply {
                val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntilegionellaOnOff; this.value = 0.0 }
                addOrUpdate(whePlantSetting)
            }
        }
        database.whePlantSettingRealm.apply {
            // Limits are converted and then truncated to whole degrees in UsCustomary. In Metric
            // the green maximum is 53 and the setpoint maximum 65, within a range of 40 to 65.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxGreenSetpointTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(53.0).toInt().toDouble() else 53.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(65.0).toInt().toDouble() else 65.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperatureMin; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0).toInt().toDouble() else 40.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperatureMax; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(65.0).toInt().toDouble() else 65.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            // Anti-cooling is off, with its temperature of 18 inside a range of 10 to 26. These
            // limits follow the same convert-then-truncate rule.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperatureMin; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(10.0).toInt().toDouble() else 10.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperatureMax; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(26.0).toInt().toDouble() else 26.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(18.0).toInt().toDouble() else 18.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            // Night mode and permanent boost are both written as off (0.0).
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightModeOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SePermanentBoostOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            // The heating rate of 15 is not a temperature and is stored unconverted.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeHeatingRate; this.value = 15.0 }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            // No value is assigned to the night begin and end settings, so these two rows carry
            // whatever default WhePlantSetting gives value.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightBeginAsMinutes; }
            addOrUpdate(whePlantSetting)
        }
        database.whePlantSettingRealm.apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightEndAsMinutes; }
            addOrUpdate(whePlantSetting)
        }

        // Store the plant data of the gateway
        database.wheSePlantDataRealm.apply {
            // The requested 45 is converted without truncation. The water is at supereffDemoTemp,
            // in green mode, with one shower available.
            val wheSePlantData = WheSePlantData().apply { this.gatewayId = gatewayId; this.on = true; this.requestedTemperature = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(45.0).toDouble() else 45.0; this.waterTemperature = supereffDemoTemp; this.mode = eSePlantMode.Green; this.availableShowers = 1 }
            addOrUpdate(wheSePlantData)
        }

        // Store the temperature vs showers steps of the gateway
        database.wheStepItemRealm.apply {
            // Adds points for 2, 3 and 4 showers at 46, 50 and 60 degrees. Together with the
            // 1-shower step at 40 that run() wrote before calling this method, the gateway has
            // four steps.
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId ; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 2.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(46.0).toDouble() else 46.0 }
            addOrUpdate(wheStepItem)
        }
        database.wheStepItemRealm.apply {
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 3.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0).toDouble() else 50.0 }
            addOrUpdate(wheStepItem)
        }
        database.wheStepItemRealm.apply {
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 4.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(60.0).toDouble() else 60.0 }
            addOrUpdate(wheStepItem)
        }

        return supereffDemoTemp
    }

	/**
	 * Sequence in the return type is the imported data model, not kotlin.sequences.Sequence; the
	 * builder comes from kotlin.sequences.sequence. consKwhSequences runs inside the builder only
	 * while the iterable is consumed, and each new iteration runs it again.
	 */
	protected fun createConsKwhSequences(fillPercentage: Double, gatewayId: String): Iterable<Sequence> =
			sequence {
				consKwhSequences(gatewayId, fillPercentage)
			}.asIterable()

	@Throws(Exception::class)
	protected fun addSupportPage(gatewayId: String) {
		// The default mail depends on the brand. The gateway-specific rules below then set some
		// fields to empty strings or replace them.
		var mail = if (appSettings.brand == eBrand.Htp) "info@support-us.example" else "info@support.example"
		// DEMO1 gets no URL, DEMO2 no phone and DEMO3 neither; DEMO6 gets its own phone and no
		// mail. Since run() passes only water heater ids here, the DEMO6 rule is the only one of
		// these that fires from run().
		var url = if (gatewayId == "DEMO1") "" else "https://www.brand-a.example/it-it/supporto/#locazione"
		var phone = if (gatewayId == "DEMO2") "" else "5550100001"
		if (gatewayId == "DEMO3") {url = ""; phone = "" }
		if (gatewayId == "DEMO6") { phone = "+3905550100002"; mail = "" }

		val supportItem = WheSupportItem().apply {
			this.gatewayId = gatewayId;
			this.url = url;
			this.phone = phone;
			this.mail = mail;
		}
		// The brand label starts from one fixed value. For one brand it is replaced, along with a
		// WhatsApp number, complaint, contact, app and video links, and the URL set above is
		// overwritten.
		supportItem.brand = "Ariston"
		if(appSettings.brand == eBrand.Racold){
			supportItem.brand = "Racold"
			supportItem.whatsAppNumber  = "5550100003"
			supportItem.url = "https://www.brand-b.example/support"
			supportItem.complainsUrl = "https://service.example/Customer"
			supportItem.moreContactOptionsUrl = "https://service.example/Customer/";
			supportItem.discoverAppUrl = "https://www.brand-b.example/app";
			supportItem.videoProductUrl = "https://www.youtube.com/watch?v=Hwu15CWkY9k";
			supportItem.videoTutorialUrl = "https://www.youtube.com/watch?v=-onx-bIMhFM";
		}

		database.wheSupportItemRealm.addOrUpdate(supportItem)
	}

	/**
	 * Builds an empty plan that fits the program type. The extended temperature-range form needs
	 * both isExtendedTimeProg and one specific brand; otherwise a plan built from intArrayOf(0, 1)
	 * is used. A progId that is neither DHW, heating nor cooling throws IllegalArgumentException.
	 */
	protected open fun createEmptyWeeklyPlan(progId: eProgId, isExtendedTimeProg: Boolean = false): WeeklyPlan {
		val extended = isExtendedTimeProg && (appSettings.brand == eBrand.Atag)
		// A single PilotExtras with pilotQuality 50 is created per call. It is attached to the DHW
		// plan, to both extended plans and to the non-extended cooling plan, but not to the
		// non-extended heating plan.
		val pilotExtras = PilotExtras()
		pilotExtras.pilotQuality = 50
		return when {
			// DHW plans are never extended, whatever the flag or brand.
			progId == eProgId.Dhw ->
				WeeklyPlan(intArrayOf(0, 1)).apply {
					this.isExtended = false
					this.pilotExtras = pilotExtras
				}
			ProgIdHelper.isHeatingProg(progId) -> {
				// The extended heating plan covers temperatures from 10 to 30 degrees, converted
				// for UsCustomary, with a 0.5 tick and at most 12 switches a day.
				if (extended) {
					WeeklyPlan(
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(10.0)} else 10.0,
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
						tempTick = 0.5
					).apply {
						this.isExtended = extended
						this.maxDailySwitches = 12
						this.pilotExtras = pilotExtras
					}
				}
				else {
					WeeklyPlan(intArrayOf(0, 1)).apply { this.isExtended = false }
				}
			}
			ProgIdHelper.isCoolingProg(progId) -> {
				// Same as the extended heating plan, plus a defaultTemp of 30, the top of the
				// range.
				if(extended) {
					WeeklyPlan(
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(10.0)} else 10.0,
						if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
						tempTick = 0.5,
						defaultTemp = if(measurementSystem == eMeasurementSystem.UsCustomary){TemperatureValueConverter.toUsCustomary(30.0)} else 30.0,
					).apply {
						this.isExtended = extended
						this.maxDailySwitches = 12
						this.pilotExtras = pilotExtras
					}
				} else
					WeeklyPlan(intArrayOf(0, 1)).apply {
						this.isExtended = false;
						this.pilotExtras = pilotExtras
					}
			}
			else -> throw IllegalArgumentException("progId")
		}
	}

	/**
	 * tempRangeModeHint is passed on as isExtendedTimeProg, so it only has an effect on heating
	 * and cooling programs of the one brand that allows extended plans.
	 */
	protected open fun createTimeProg(gatewayId: String, progId: eProgId, tempRangeModeHint: Boolean = false): TimeProg =
			TimeProg().apply {
				this.gatewayId = gatewayId
				this.progId = progId
				this.weeklyPlan = createEmptyWeeklyPlan(progId, tempRangeModeHint)
			}

    /**
     * Fills the demo database for one plant: its plant, settings, features, data items, zones,
     * time programs, energy accounts, CO2 report, catalogue profile and menu items.
     */
    protected open fun populateDatabase(demoPlant: IDemoPlant)
    {
        val gatewayId = demoPlant.gatewayId
        // For one brand, solar is switched off on heat pump and hybrid plants. The adjusted flag
        // only reaches PlantFeatures.hasSolar.
        var hasSolar = demoPlant.hasSolar

        if (appSettings.brand == eBrand.Atag && (demoPlant.isHp || demoPlant.isHyBrid))
        {
            hasSolar = false
        }
        // The plant takes the location that run() set just before, and measurementSystem as this
        // bootstrapper computed it.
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
        // Every heating plant gets the same consumption settings: Euro, natural gas, measured in
        // cubic metres.
        database.consumptionSettingsRealm.addOrUpdate(ConsumptionSettings().apply {
            this.gatewayId = gatewayId
            this.currency = eCurrency.Euro
            this.gasType = eGasType.NaturalGas
            this.gasEnergyUnit = eGasEnergyUnit.m3
        })
        // Heat pump and hybrid plants default to TimeBased with three choices; other plants only
        // offer AlwaysActive. This choice also decides further down whether a DHW time program is
        // written.
        val dhwModeOption = if(demoPlant.isHp || demoPlant.isHyBrid) {
            OptionVariable(eDhwMode.TimeBased, listOf(eDhwMode.TimeBased, eDhwMode.AlwaysActive, eDhwMode.Green))
        } else {
            OptionVariable(eDhwMode.AlwaysActive, listOf(eDhwMode.AlwaysActive))
        }
        val plantData = PlantData().also {
            it.gatewayId = gatewayId
            it.automaticThermoregulation = true
            // The NumericVariable values here are in Celsius; convertToSystemMeasure converts the
            // whole PlantData when the system is not Metric.
            it.dhwComfortTemp = NumericVariable(1.0, 0.0, 60.0, 45.0)
            it.dhwMode = dhwModeOption
            it.holidayUntil = null
            it.outsideTemp = 12.0
            it.plantMode = demoPlant.plantMode
            // Only heat pumps get a storage temperature, 48; every other plant stores null.
            it.dhwStorageTemperature = if (demoPlant.isHp) 48.0 else null
            it.dhwTimeProgEconomyTemp = NumericVariable(1.0, 0.0, 60.0, 55.0)
            it.dhwTimeProgComfortTemp = NumericVariable(1.0, 0.0, 60.0, 57.0)
        }
        // What gets stored is the result of conversion, while plantData itself keeps its Celsius
        // values. Only its plantMode is read again below, and that field is not a temperature.
        database.plantDataRealm.addOrUpdate(convertToSystemMeasure(plantData))

        // Reads the DhwMode data item already stored for the gateway and zone 0, and fills its
        // option texts from the text provider. Each option is turned into an Int before the
        // lookup; an item without options gets an empty text list.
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
        // isDhwBoilerPresent follows isHp and hasBoiler follows isHyBrid. The energy account
        // generators read these features back from the database, so they must be stored before
        // those generators are iterated.
        val plantFeatures = PlantFeatures().also {
            it.gatewayId = gatewayId
            it.isHpSystem = demoPlant.isHp
            it.isHybridSystem = demoPlant.isHyBrid
            it.isDhwBoilerPresent = demoPlant.isHp
            it.isDhwProgSupported = true
            it.hasSolar = hasSolar
            it.hasBoiler = demoPlant.isHyBrid
            it.isDhwHidden = false
            it.isDhwModeChangeable = true
            it.weatherProvider = eWeatherProvider.OpenWeatherMap
            it.hasSlp = demoPlant.hasSlp
            it.hasMetering = true
            it.isPilotSupported = demoPlant.isPilotSupported
            it.preHeatingSupported = demoPlant.isPreHeatingSupported
        }
        database.plantFeaturesRealm.addOrUpdate(plantFeatures)
        // hasSlp may be null, and null counts as false.
        if (plantFeatures.hasSlp ?: false)
        {
            populateDatabaseForSlp(plant)
        }

        // Weather is stored as a numeric item holding the Clear enum value; its range is converted
        // like a temperature for UsCustomary.
        database.dataItemRealm.addOrUpdate(
                DataItem.createNumeric(
                        demoPlant.gatewayId,
                        0,
                        eDataItemId.Weather,
                        eWeather.Clear.value.toInt().toDouble(),
                        Range(
                            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(0.0) else 0.0,
                            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(136.0) else 136.0
                        ),
                        1,
                        0.0,
                        ""
                )
        )

        // The flow setpoint is fixed at 40, with a range whose minimum and maximum are both 40, a
        // step of 0.5 and a unit chosen by measurement system.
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

        // Pressure in bar is not a temperature and stays unconverted: 0.6 within 0.1 to 1.3, step
        // 0.1.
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
        // Holds only for heat pump and hybrid plants, because of how dhwModeOption was chosen
        // above.
        if (dhwModeOption.value == eDhwMode.TimeBased)
        {
            database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.Dhw))
        }

        if (demoPlant.isHp)
        {

            // Unlike convertToSystemMeasure, convertTemperature is called here in Metric too. It
            // passes measurementSystem on to BusValueConverter, so that converter decides the
            // result. The input here is value 65, min 60, max 80, step 1.
            val sourceTemp = NumericVariable().also {
                it.value = 65.0
                it.step = 1.0
                it.max = 80.0
                it.min = 60.0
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
            // Frequency in hours: 168 within 24 to 248, step 1, not converted.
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

            // Heat pump flags: DHW boost, quiet mode and heating pump start off, and the resistor
            // starts on.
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

        // Each enum item stores an options map from every entry's ordinal to the provider's text
        // for that ordinal. The defaults are Standard, Auto and MaxSaving.
        if (demoPlant.isHyBrid){
            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.HybridTankChargeMode,
                    eHybridTankChargeMode.Standard,
                    optionsDict = eHybridTankChargeMode.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridTankChargeMode(e.ordinal)) }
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
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.HybridMode,
                    eHybridMode.Auto,
                    optionsDict = eHybridMode.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridModeOption(e.ordinal)) }
                )
            )

            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    demoPlant.gatewayId,
                    0,
                    eDataItemId.SavingEcologyLogic,
                    eHybridSetting.MaxSaving,
                    optionsDict = eHybridSetting.entries.associate { e -> Pair(e.ordinal, textProvider.textForHybridSettingsOption(e.ordinal)) }
                )
            )

            // Gas and electricity costs are 22.5 and 54.5, each within 1 to 9999 with step 0.1 and
            // a dollar-sign unit, and are not converted.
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

            // A hybrid with a boiler in Winter shows the flame as on.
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
            // Because && binds tighter than ||, this holds for a hybrid with a boiler in Cooling,
            // or for any hybrid in CoolingOnly. It then rewrites IsHeatingPumpOn, written as false
            // above, to true.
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

        // Plain boilers, neither heat pump nor hybrid, show the flame as on.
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

        // For each zone: a Zone row, its ZoneData in the active measurement system, a heating time
        // program and, when the plant mode supports cooling, a cooling time program.
        for (zoneNumber in demoPlant.zoneNumbers)
        {
            database.zoneRealm.addOrUpdate(Zone().apply {
                this.gatewayId = gatewayId
                this.zoneNumber = zoneNumber.toInt()
            })
            database.zoneDataRealm.addOrUpdate(convertToSystemMeasure(ZoneData().apply {
                this.gatewayId = gatewayId
                this.zoneNumber = zoneNumber.toInt()
                // Comfort is 20 and economy 18, both within 10 to 30 with step 0.5. The room
                // temperature of 19 and desired 20.5 are converted with step 0.5 when needed.
                this.comfortTemp = NumericVariable(0.5, 10.0, 30.0, 20.0)
                this.economyTemp = NumericVariable(0.5, 10.0, 30.0, 18.0)
                this.deroga = Deroga(false, 0.0, DateHelper.date(DateHelper.getNow()))
                this.mode = OptionVariable(eZoneMode.TimeProg, listOf(eZoneMode.Off, eZoneMode.Manual, eZoneMode.TimeProg))
                this.roomTemp = 19.0
                this.desiredRoomTemp = 20.5
            }))
            // Heating program ids run consecutively from ChZn1: zone 1 maps to ChZn1's value and
            // zone 3 to that value plus 2. If no eProgId has the computed value, first throws
            // NoSuchElementException.
            val winterZoneProgId = eProgId.ChZn1.value + zoneNumber.toInt() - 1
            database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.values().first { e -> e.value == winterZoneProgId }, demoPlant.timeProgIsTempRangeMode))

            // Cooling ids use the same offset from CoolZn1. The id is always computed but only
            // looked up when cooling is supported.
            val coolingZoneProgId = eProgId.CoolZn1.value + zoneNumber.toInt() - 1
            if (PlantModeHelper.isCoolingSupported(demoPlant.plantMode)){
                database.timeProgRealm.addOrUpdate(createTimeProg(gatewayId, eProgId.values().first { e -> e.value == coolingZoneProgId }, demoPlant.timeProgIsTempRangeMode))
            }
        }

        // Must stay before the fillers and the energy accounts below; moved after them, it would
        // delete what they had just written.
        database.energyAccountRealm.removeWhere { it.gatewayId == gatewayId }
        database.sequenceRealm.removeWhere { it.gatewayId == gatewayId }

        // sortedBy builds a sorted copy on each call and keeps list order for equal execOrder
        // values. Each filler gets the stored plant and fillPercentage 1.0.
        for (seqFiller in sequencesFillers.sortedBy { it.execOrder })
        {
            seqFiller.populateDatabase(plant, 1.0)
        }

        // Hybrid plants get four usages per period and others three; the generator is iterated
        // here, so the features stored above are read during this loop.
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

        // A fixed report: 100 kg saved and 200 car kilometres.
        database.co2ReportRealm.addOrUpdate(CO2Report().apply {
            this.gatewayId = gatewayId
            this.savedAsKilograms = 100
            this.savedCarKilometers = 200
        })

        // The catalogue profile is chosen by brand; see doGetCatProfile.
        val catProfile = doGetCatProfile(gatewayId)
        database.catProfileRealm.addOrUpdate(catProfile)

        // One entry per listed menu item, tagged with the current locale.
        for (menuItemInfo in loadMenuItemInfo(gatewayId))
        {
            database.menuItemInfoRealm.addOrUpdate(menuItemInfo)
        }
    }

    /**
     * Writes the SLP data items for zone 0 of the plant. Temperatures default to 50 within 40 to
     * 75, converted for UsCustomary, with the unit "°". Measured, desired, comfort, economy and
     * green temperatures and the HC/HP support flag are marked read-only; the limits, boost and
     * anti-legionella items are not marked here.
     */
    protected fun populateDatabaseForSlp(plant: Plant)
    {
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpMeasuredDhwTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDesiredDhwTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwComfortTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwEconomyTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        // This run is the standard library scope function, not this class's run(), which takes no
        // arguments; the block executes once, in place.
        run {
            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    plant.gatewayId, 0,
                    eDataItemId.SlpDhwProgOrManual,
                    eSlpManualOrProgram.Manual
                ))
        } // Manual
        run {
            database.dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    plant.gatewayId, 0,
                    eDataItemId.SlpDhwOperMode,
                    eSlpOperMode.Comfort
                ))
        } // Comfort
        database.dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0, eDataItemId.SlpHcHpSupported, false
        ).also { item -> item.isReadOnly = true })
        // The minimum limit holds 40 and the maximum limit 75, both within the same 40 to 75
        // range.
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwTempMin,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ))
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwTempMax,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ))
        database.dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0,
            eDataItemId.SlpTemporaryBoostOnOff,
            false
        ))
        database.dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0, eDataItemId.SlpAntilegionellaOnOff, false
        ))
        // The green temperature is 57 and read-only.
        database.dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwGreenTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(57.0) else 57.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also{item -> item.isReadOnly = true})
    }

    /**
     * Builds one MenuItemInfo per listed item, all tagged with the locale name, which is read once
     * before mapping. Boost and quiet items get value 0.0. Tank charge mode and hybrid mode become
     * enum items whose options map each ordinal to the enum constant's name rather than to
     * provider texts. DhwMode gets no value or options.
     */
    protected fun loadMenuItemInfo(gatewayId : String) : Iterable<MenuItemInfo> =
        with(listOf(
            eMenuItem.HpSystemBoostDhw,
            eMenuItem.HpSystemQuiet,
            eMenuItem.VmcImmediateBoost,
            eMenuItem.VmcBoostMode,
            eMenuItem.HybridSystemTankChargeMode,
            eMenuItem.HybridSystemTankChargeModeEvo2,
            eMenuItem.HybridSystemHybridMode,
            eMenuItem.HybridSystemQuiet,
            eMenuItem.HybridSystemQuietEvo2,
            eMenuItem.DhwMode
        )){
            val currentLocaleShared = getCurrentLocaleShared()
            this.map {
                with(MenuItemInfo()) {
                    menuItem = it
                    this.gatewayId = gatewayId
                    this.culture =  currentLocaleShared.name
                    when (it) {
                        eMenuItem.HpSystemBoostDhw,
                        eMenuItem.HpSystemQuiet,
                        eMenuItem.VmcImmediateBoost,
                        eMenuItem.VmcBoostMode,
                        eMenuItem.HybridSystemQuiet,
                        eMenuItem.HybridSystemQuietEvo2 -> {
                            value = 0.0
                        }
                        eMenuItem.HybridSystemTankChargeMode,
                        eMenuItem.HybridSystemTankChargeModeEvo2 -> {
                            isEnum = true
                            value = eHybridTankChargeMode.Standard.ordinal.toDouble()
                            // The keys are ordinals, so reordering eHybridTankChargeMode changes
                            // what the stored value 0.0-based indices point to.
                            options = eHybridTankChargeMode.entries.associate {
                                Pair(it.ordinal, it.name)
                            }
                        }
                        eMenuItem.HybridSystemHybridMode -> {
                            isEnum = true
                            value = eHybridMode.Auto.ordinal.toDouble()
                            options = eHybridMode.entries.associate {
                                Pair(it.ordinal, it.name)
                            }
                        }
                        else -> { }
                    }
                    // Returns the configured object as the mapped element.
                    this
                }
            }
        }

    /**
     * In Metric the same instance is returned unchanged; otherwise clone() is converted, so
     * callers must store the returned value. Room temperatures use step 0.5, while NumericVariable
     * fields keep their own steps.
     */
    protected fun convertToSystemMeasure(zoneData: ZoneData): ZoneData =
        if(measurementSystem == eMeasurementSystem.Metric) zoneData else
            zoneData.clone().also { data ->
                data.comfortTemp = convertTemperature(data.comfortTemp)
                data.desiredRoomTemp = convertTemperature(data.desiredRoomTemp, 0.5)
                data.economyTemp = convertTemperature(data.economyTemp)
                data.roomTemp = convertTemperature(data.roomTemp, 0.5)
            }

    /**
     * Same pattern for PlantData; outsideTemp is converted with step 0.5.
     */
    protected fun convertToSystemMeasure(plantData: PlantData): PlantData =
        if(measurementSystem == eMeasurementSystem.Metric) plantData else
            plantData.clone().also { data ->
                data.dhwComfortTemp = convertTemperature(data.dhwComfortTemp)
                // A null storage temperature stays null. This field alone passes 1.0.
                data.dhwStorageTemperature = convertTemperature(data.dhwStorageTemperature, 1.0)
                data.dhwTimeProgComfortTemp = convertTemperature(data.dhwTimeProgComfortTemp)
                data.dhwTimeProgEconomyTemp = convertTemperature(data.dhwTimeProgEconomyTemp)
                data.outsideTemp = convertTemperature(data.outsideTemp, 0.5)
            }

    /**
     * Three profiles, chosen by brand. Only the last two set a phone and admin2Name; the first
     * leaves them at their defaults.
     */
    protected fun doGetCatProfile(gatewayId: String): CatProfile =
        if(appSettings.brand == eBrand.Elco){
            CatProfile().also {
                it.gatewayId = gatewayId
                it.name = "Example Heating Ltd"
                it.address = "Example Street 1"
                it.city = "00000 Example City"
            }
        } else if (appSettings.brand == eBrand.Atag){
            CatProfile().also { catProfile ->
                catProfile.gatewayId = gatewayId
                catProfile.name = "Example Support Desk"
                catProfile.address = "Example Street 2"
                catProfile.city = "Example Town"
                catProfile.admin2Name = ""
                catProfile.phone = "+00 (0) 000 000 000"
            }
        } else {
            CatProfile().also { catProfile ->
                catProfile.gatewayId = gatewayId
                catProfile.name = "Centro Assistenza"
                catProfile.address = "Example Avenue 3"
                catProfile.city = "Example City"
                catProfile.admin2Name = "Example Province"
                catProfile.phone = "+000000000000"
            }
        }

    /**
     * A null or blank provider text falls back to the gateway id.
     */
    protected fun getPlantName(demoPlant: IDemoPlant): String {
        val name = textProvider.plantName(demoPlant.gatewayId)
        return if (!name.isNullOrBlank()) name else demoPlant.gatewayId
    }

    /**
     * Lazy: for each eEnergyAccountPeriod, in entry order, yields Ch, Dhw and Cooling accounts
     * with the same figures. Each amount is (index + 1) * fillPercentage * 100, truncated by
     * toInt. With 1.0 the first period gets 100 and the third 300; with 0.25 the first gets 25.
     * Electric or gas is 0.0 when PlantFeaturesHelper says the stored features do not use it.
     */
    protected fun createEnergyAccount(fillPercentage: Double, plant: Plant) = sequence {
        // Features are read from the database once per period while the sequence is iterated, so
        // PlantFeatures must already be stored when a caller consumes it.
        eEnergyAccountPeriod.entries.forEachIndexed { index, eEnergyAccountPeriod ->
            val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Ch
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Dhw
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Cooling
            })
        }
    }.asIterable()

    /**
     * Same amounts and lazy reading as createEnergyAccount, but with four usages per period:
     * boiler gas heating, heat pump electric heating, DHW resistor and cooling. The cooling entry
     * always has gas 0.0.
     */
    protected fun createHybridEnergyAccount(fillPercentage: Double, plant: Plant) = sequence {
        eEnergyAccountPeriod.entries.forEachIndexed { index, eEnergyAccountPeriod ->
            val features = database.plantFeaturesRealm.getOrDefault(plant.gatewayId)

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.ChBoilerGas
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.ChHeatingPumpElec
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) ((index + 1) * fillPercentage * 100).toInt().toDouble() else 0.0
                gas = if (PlantFeaturesHelper.useGas(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.DhwResistorElec
            })

            yield(EnergyAccount().apply {
                gatewayId = plant.gatewayId
                electric = if (PlantFeaturesHelper.useElectricity(features)) (fillPercentage * (index + 1) * 100).toInt().toDouble() else 0.0
                gas = 0.0
                period = eEnergyAccountPeriod
                usage = eEnergyUsage.Cooling
            })
        }
    }.asIterable()

    /**
     * Works in tenths. The variable is scaled through NumericVariableHelper.multiply with 10.0;
     * value, max and min are each truncated to Int, converted by BusValueConverter with the scaled
     * step, and divided by 10. If multiply yields null, an empty NumericVariable is returned.
     */
    protected fun convertTemperature(numericVariable: NumericVariable): NumericVariable {
        val converted = NumericVariableHelper.multiply(numericVariable, 10.0)
            ?: return NumericVariable()

        converted.value = BusValueConverter.temperature.toMeasurementSystem(
            converted.value.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        converted.max = BusValueConverter.temperature.toMeasurementSystem(
            converted.max.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        converted.min = BusValueConverter.temperature.toMeasurementSystem(
            converted.min.toInt(),
            measurementSystem,
            true,
            converted.step.toInt()
        ) / 10.0

        // The step goes into the conversions in tenths and is only scaled back here; it is not
        // converted itself.
        converted.step /= 10.0

        return converted
    }

    /**
     * A null value passes through as null without calling the converter.
     */
    private fun convertTemperature(value: Double?, step: Double): Double? {
        return if (value != null) convertTemperature(value, step) else null
    }

    /**
     * Example: value 19.07 with step 0.5 becomes 190 and 5 after truncation, is converted, and is
     * then divided by 10, so the 0.07 is lost before conversion.
     */
    private fun convertTemperature(value: Double, step: Double): Double {
        return BusValueConverter.temperature.toMeasurementSystem(
            (value * 10).toInt(),
            measurementSystem,
            true,
            (step * 10).toInt()
        ) / 10.0
    }
}
