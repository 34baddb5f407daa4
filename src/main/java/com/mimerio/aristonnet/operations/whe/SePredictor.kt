/*
 * Works out the temperature a water heater plant actually targets and whether it asks for heat,
 * and writes both back into the given WheSePlantData. A plant that is off gets a sentinel
 * temperature and no heat request. For a plant that is on, the mode decides the result. Imemory
 * follows the request, and Green does the same but is capped by a stored plant setting. Program
 * modes read the stored weekly plan and the heating calculator. Boost modes aim at the boost
 * temperature. Any other mode throws IllegalArgumentException.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SePredictor : ISePredictor, KoinComponent
{
    private val database: IRealmDatabase by inject()
    private val wheCalculatorFactory: IWheCalculatorFactory by inject()

    // This sentinel is stored as the processed temperature while the plant is off.
    private val kOffTemperature: Double = -1.0

    override fun predict(plantData: WheSePlantData)
    {
        if (!plantData.on) // off
        {
            plantData.processedRequestedTemperature = kOffTemperature
            plantData.heatRequest = false
            return
        }

        // on, processing the mode
        val plant = database.whePlantRealm.get(plantData.gatewayId)
        when (plantData.mode)
        {
            eSePlantMode.Imemory -> {
                plantData.processedRequestedTemperature = plantData.requestedTemperature
                // Heat is asked only when the water is below the request and the request is above
                // the idle temperature.
                plantData.heatRequest = plantData.waterTemperature < plantData.requestedTemperature &&
                                        plantData.requestedTemperature > WheSePlantData.idleTemperature
            }

            eSePlantMode.Green -> {
                plantData.processedRequestedTemperature = plantData.requestedTemperature
                val greenModeTemperature =
                    database.whePlantSettingRealm.get(plantData.gatewayId, eWhePlantSettingId.SeMaxGreenSetpointTemperature)?.value
                // The setting must exist, because a null value throws here. Example: a request of
                // 60 with a maximum of 55 clamps both the processed and the stored request to 55.
                // Heat is then asked if the water is under 55.
                if (plantData.processedRequestedTemperature > greenModeTemperature!!)
                    plantData.processedRequestedTemperature = greenModeTemperature
                if (plantData.requestedTemperature > greenModeTemperature)
                    plantData.requestedTemperature = greenModeTemperature
                plantData.heatRequest = plantData.waterTemperature < plantData.requestedTemperature &&
                                        plantData.requestedTemperature > WheSePlantData.idleTemperature
            }

            // Each null guard below returns without touching plantData, so the earlier values
            // stay.
            eSePlantMode.P1, eSePlantMode.P2, eSePlantMode.P1P2, eSePlantMode.Program -> {
                plant ?: return
                val localTime = plant.localTime(DateHelper.utcNow)
                localTime ?: return
                val program = database.wheTimeProgRealm.getOrDefault(plantData.gatewayId).weeklyPlan
                program ?: return
                val nearestTemperatureSetpoint = program.nearestTemperatureSetpoint(localTime)
                if (nearestTemperatureSetpoint == null)
                {
                    plantData.heatRequest = false
                    plantData.processedRequestedTemperature = WheSePlantData.idleTemperature
                }
                else
                {
                    val calculator = wheCalculatorFactory.create(plant.gatewayId)
                    // Without a calculator the heating time is zero, so heat is asked only once
                    // the setpoint time is not after local time. Example: setpoint at 07:00, now
                    // 06:30, heating needs 40 minutes. Since 30 minutes is at most 40, heat is
                    // asked at the setpoint temperature.
                    val seconds = calculator?.timeRequiredToHeatWater(plantData.waterTemperature, nearestTemperatureSetpoint.second) ?: TimeSpan.zero
                    plantData.heatRequest = DateHelper.subtract(nearestTemperatureSetpoint.first, localTime) <= seconds &&
                                            plantData.requestedTemperature > WheSePlantData.idleTemperature
                    if (plantData.heatRequest)
                        plantData.processedRequestedTemperature = nearestTemperatureSetpoint.second
                    else
                        plantData.processedRequestedTemperature = WheSePlantData.idleTemperature
                }
            }

            // Boost skips the idle check and asks for heat whenever the water is below the boost
            // temperature.
            eSePlantMode.BoostPermanent, eSePlantMode.BoostTemporary -> {
                plantData.processedRequestedTemperature = plantData.boostRequestedTemperature
                plantData.heatRequest = plantData.waterTemperature < plantData.boostRequestedTemperature
            }

            else -> throw IllegalArgumentException()
        }
    }
}
