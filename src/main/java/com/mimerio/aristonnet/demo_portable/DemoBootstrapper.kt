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
    protected val database by inject<IRealmDatabase>()
    private val demoEnvironment by inject<IDemoEnvironment>()
    protected val textProvider by inject<IDemoTextProvider>()
    private val sequencesFillers: List<SequencesFillerBase> =
        listOf(
            BoilerSequencesFiller(),
            HpSequencesFiller(),
            HybridSequencesFiller(),
        )
    private val appSettings by inject<IAppSettings>()
    private val probe by inject<WheWaterTempProbeDemo>()

    /**
     * The when has no else branch, so each new brand must be mapped here or the class will not
     * compile. Brands not listed as UsCustomary get Metric.
     */
    private var measurementSystem: eMeasurementSystem = when (appSettings.brand) {
        eBrand.Ariston,
        eBrand.Chaffoteaux,
        eBrand.Elco,
        eBrand.Atag,
        eBrand.Racold,
        eBrand.Calorex,
        -> eMeasurementSystem.Metric

        eBrand.Nti,
        eBrand.Htp,
        -> eMeasurementSystem.UsCustomary
    }

    override fun run() {
        // Clearing the four demo plant gateways first lets run() be called again without leaving
        // rows from an earlier run.
        database.plantRealm.removeWhere {
            it.gatewayId in listOf(
                "DEMO1",
                "DEMO2",
                "DEMO3",
                "DEMO4",
            )
        }
        demoEnvironment.demoPlants.forEach {
            when (appSettings.brand) {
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

            // The location is set just before this call, so the plant is stored with the address
            // that matches the current brand.
            populateDatabase(it)
        }

        // Water Heaters

        database.whePlantRealm.removeWhere {
            it.gatewayId in listOf("DEMO5", "DEMO6", "DEMO7", "DEMO8")
        }

        demoEnvironment.wheDemoPlants.forEach {
            val gatewayId = it.gatewayId
            val gatewaySerial = it.gatewaySerial

            // This skip happens before the per-gateway cleanup below. For other brands, DEMO6
            // settings, data and time program rows are left as they are.
            if (gatewayId == "DEMO6"
                && appSettings.brand != eBrand.Ariston
                && appSettings.brand != eBrand.Chaffoteaux
                && appSettings.brand != eBrand.Htp
            ) {
                // DEMO6 is only set up for these brands
                return@forEach
            }

            // These rows belong to one gateway and are rebuilt from scratch on each run.
            database.whePlantSettingRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheMedPlantDataRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheTimeProgRealm.removeWhere { it.gatewayId == gatewayId }
            database.wheSePlantDataRealm.removeWhere { it.gatewayId == gatewayId }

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
                    utcOffset = 120
                    name = it.name
                    notifyOnReadyShowers = true
                    notifyOnErrors = true
                    hpSystem = true
                    wheType = it.wheType
                    // A null model type stays null. A value that matches no eWheModel makes
                    // first() throw NoSuchElementException.
                    wheModelType = it.wheModelType?.let { wheModelType ->
                        eWheModel.values().first { it.value == wheModelType }
                    }
                    currency = eCurrencyDto.Euro
                },
            )

            database.wheStepItemRealm.removeWhere(gatewayId)

            database.wheStepItemRealm.addOrUpdate(
                WheStepItem().apply {
                    this.gatewayId = gatewayId
                    this.type = eFuncStepType.WheTemperatureVsShowers
                    this.y = 1.0
                    // The threshold is 40.0 in metric. It is converted so the stored x uses the
                    // same unit system the brand displays.
                    this.x = if (measurementSystem == eMeasurementSystem.UsCustomary) {
                        TemperatureValueConverter.toUsCustomary(40.0)
                    } else {
                        40.0
                    }
                },
            )

            // DEMO5 and DEMO8 both use the medium data set. An unknown gateway sets the probe to
            // 0.0.
            probe.value = when (gatewayId) {
                "DEMO5" -> getMedData(gatewayId)
                "DEMO6" -> getSlpData(gatewayId)
                "DEMO7" -> getSuperEfficientData(gatewayId)
                "DEMO8" -> getMedData(gatewayId)
                else -> 0.0
            }

            // A time program is only created when none is stored, and it starts with an empty
            // weekly plan.
            if (database.wheTimeProgRealm.get(gatewayId) == null) {
                database.wheTimeProgRealm.addOrUpdate(
                    WheTimeProg().apply {
                        this.gatewayId = gatewayId
                        this.weeklyPlan = WheWeeklyPlan()
                    },
                )
            }

            // Old sequences are removed first, so the refill with fill percentage 1.0 does not
            // pile on top of earlier rows.
            database.sequenceRealm.removeWhere { it.gatewayId == gatewayId }

            createConsKwhSequences(1.0, gatewayId)
                .forEach { database.sequenceRealm.addOrUpdate(it) }

            addSupportPage(gatewayId)
        }
    }

    companion object {
        // Rounds to the full hour, then down to an even hour
        internal fun roundHours(localTime: LocalDateTime): LocalDateTime {
            val time = DateHelper.roundToHours(localTime)
            // An odd hour moves back one hour and an even hour stays. For example, a rounded 15:00
            // becomes 14:00, while 14:00 stays 14:00.
            return if (DateHelper.timeOfDay(time).hours % 2 != 0) DateHelper.addHours(time, -1.0) else time
        }
    }
}
