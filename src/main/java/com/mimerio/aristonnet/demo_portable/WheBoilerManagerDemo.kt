/*
 * Simulates a water heater in demo mode from the probe's water temperature and each plant's stored
 * mode, on flag and requested showers. For a gateway it reports whether heating is requested, how
 * long heating still takes, and how many requested showers count. The three public per-gateway
 * methods return their neutral value when the plant data is off, and throw when the data is
 * missing or has an unhandled mode.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.TimeSpan

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WheBoilerManagerDemo : KoinComponent {

    private companion object {
        /**
         * Base temperature added to every shower threshold below.
         */
        const val _coldTemp = 15.0
    }

    private val database: IRealmDatabase by inject()
    private val probe: WheWaterTempProbeDemo by inject()
    private val appSettings: IAppSettings by inject()

    // Time needed to heat the water up to the temperature required by the requested showers
    private fun remainingTime(requestedShowers: Int): TimeSpan {
        // The threshold grows by about 15.05 per shower. For 2 showers it is about 45.10, and with
        // a probe at 30 the result is 60 × 15.10 / 12.9 ≈ 70.2 minutes.
        val hotWaterTemp = requestedShowers * 1.4 * 3600000 / 334880 + _coldTemp
        val probeValue = probe.value
        return if (hotWaterTemp <= probeValue) TimeSpan.zero
               else TimeSpan.fromMinutes(60.0 * (hotWaterTemp - probeValue) / 12.9)
    }

    private fun isNight(gatewayId: String): Boolean {
        val plant = database.whePlantRealm[gatewayId]
        // A gateway with no stored plant is never treated as night.
        return plant?.let { appSettings.isNight(it) } ?: false
    }

    fun availableShowers(): Int {
        var availableShowers = 0
        // The thresholds rise with the count, so the last one passed wins. A probe at 40 passes
        // only the 1-shower threshold (≈30.05) and yields 1. The result is capped at 4.
        for (requestedShowers in 1..< 5)
            if (probe.value > (requestedShowers * 1.4 * 3600000 / 334880 + _coldTemp))
                availableShowers = requestedShowers
        return availableShowers
    }

    fun heatRequestFor(gatewayId: String): Boolean {
        val plant = database.whePlantRealm[gatewayId]
        val plantData = database.whePlantDataRealm[gatewayId]
        // Only an existing record that is off returns early. Missing data reaches the when with a
        // null mode and throws.
        if (plantData?.on == false) return false
        return when (plantData?.mode) {
            eVelisPlantMode.Manual -> plantData.requestedShowers > availableShowers()
            eVelisPlantMode.DailyProg -> false
            // In Night mode, heating is requested only during the night, and only if the probe
            // cannot yet supply the requested showers.
            eVelisPlantMode.Night -> isNight(gatewayId) && plantData.requestedShowers > availableShowers()
            eVelisPlantMode.WeeklyProg -> false
            else -> throw IllegalArgumentException()
        }
    }

    fun remainingTimeFor(gatewayId: String): TimeSpan {
        val plant = database.whePlantRealm[gatewayId]
        val plantData = database.whePlantDataRealm[gatewayId]
        if (plantData?.on == false) return TimeSpan.zero
        return when (plantData?.mode) {
            eVelisPlantMode.Manual -> remainingTime(plantData.requestedShowers)
            eVelisPlantMode.DailyProg -> TimeSpan.zero
            eVelisPlantMode.Night -> if (isNight(gatewayId)) remainingTime(plantData.requestedShowers) else TimeSpan.zero
            eVelisPlantMode.WeeklyProg -> TimeSpan.zero
            else -> throw IllegalArgumentException()
        }
    }

    fun processedRequestedShowersFor(gatewayId: String): Int {
        val plant = database.whePlantRealm[gatewayId]
        val plantData = database.whePlantDataRealm[gatewayId]
        if (plantData?.on == false) return 0
        return when (plantData?.mode) {
            eVelisPlantMode.Manual -> plantData.requestedShowers
            eVelisPlantMode.DailyProg -> 0
            // Unlike the other two methods, Night mode reports the requested showers even outside
            // the night.
            eVelisPlantMode.Night -> plantData.requestedShowers
            eVelisPlantMode.WeeklyProg -> 0
            else -> throw IllegalArgumentException()
        }
    }
}
