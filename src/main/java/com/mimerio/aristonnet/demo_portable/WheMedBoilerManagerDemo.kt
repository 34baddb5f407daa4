package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each public query reruns the whole board logic, so results follow the stored data and probe at
 * call time.
 */
class WheMedBoilerManagerDemo : KoinComponent
{
    private val database: IRealmDatabase by inject()
    private val wheCalculatorFactory: IWheCalculatorFactory by inject()
    private val probe: WheWaterTempProbeDemo by inject()

    fun heatRequestFor(gatewayId: String): Boolean = _processedRequestedTemperatureFor(gatewayId).second

    fun processedRequestedTemperatureFor(gatewayId: String) = _processedRequestedTemperatureFor(gatewayId).first

    fun remainingTimeFor(gatewayId: String) = _processedRequestedTemperatureFor(gatewayId).third

    // Controll board logic
    private fun _processedRequestedTemperatureFor(gatewayId: String): Triple<Double, Boolean, TimeSpan>
    {
        val plant: WhePlant? = database.whePlantRealm.get(gatewayId)
        // Missing plant data leaves mode null, which falls to the throwing else branch.
        val data: WheMedPlantData? = database.wheMedPlantDataRealm.get(gatewayId)

        // Boiler is off, no heat request hor sure
        if (data?.on == false)
            // Off reports -1.0 as the temperature, with no heat request and zero remaining time.
            return Triple(-1.0, false, TimeSpan.zero)

        // In Program temperature is ignored and boiler will be automatically turned on/off
        when (data?.mode)
        {
            // Program modes report 0.0, with no request and no remaining time.
            eMedPlantMode.P1, eMedPlantMode.P2, eMedPlantMode.P1P2, eMedPlantMode.Program ->
            {
                plant?.localTime(DateHelper.utcNow)
                return Triple(0.0, false, TimeSpan.zero)
            }
            // Boost overwrites the stored requestedTemperature with the boost value on every
            // query. The heat request compares against data.waterTemperature, not the probe.
            eMedPlantMode.Boost ->
            {
                // In Boost we heat to a special tmperature
                data.requestedTemperature = data.boostRequestedTemperature

                val comfortRequest = when {
                    // Heat Request is valid only below Boost temperature
                    data.boostRequestedTemperature > data.waterTemperature -> true
                    else -> false
                }
                return Triple(data.requestedTemperature, comfortRequest, TimeSpan.zero)
            }

            // The factory must return a calculator here, or the !! throws. Time to heat is
            // returned even when no request is made. Example: requested 50 with probe 45 requests
            // heat only if 50 also exceeds the idle temperature.
            eMedPlantMode.Manual, eMedPlantMode.AutoPowerOff ->
            {
                // Calculate the time required to heat the water
                val timeToHeat = wheCalculatorFactory.create(gatewayId)!!.timeRequiredToHeatWater(probe.value, data.requestedTemperature)

                val additionalState = when {
                    // Heat Request is valid only below requested temperature and above idle temperature
                    data.requestedTemperature > probe.value && data.requestedTemperature > WheMedPlantData.idleTemperature -> true
                    else -> false
                }
                return Triple(data.requestedTemperature, additionalState, timeToHeat)
            }
            else -> throw IllegalArgumentException()
        }
    }
}
