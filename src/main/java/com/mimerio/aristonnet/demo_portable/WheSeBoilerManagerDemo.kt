/*
 * Works out, for one gateway, the target water temperature of an SE boiler from its stored plant
 * data and mode, and whether heat is requested. The private resolver maps each mode to a
 * temperature. heatRequestFor then compares that temperature with the injected probe reading and
 * the idle temperature.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WheSeBoilerManagerDemo : KoinComponent
{
    private val database: IRealmDatabase by inject()
    private val wheCalculatorFactory: IWheCalculatorFactory by inject()
    private val probe: WheWaterTempProbeDemo by inject()

    // Without an explicit heat request, heat is requested above the probe and idle temperatures
    fun heatRequestFor(gatewayId: String): Boolean
    {
        val res = _processedRequestedTemperatureFor(gatewayId)

        // For example, a Green target of 50.0 with the probe at 40.0 requests heat only if 50.0
        // also exceeds the idle temperature.
        val additinalControl = res.first > probe.value && res.first > WheSePlantData.idleTemperature

        // Every path of the resolver returns a null second value, so this comparison decides the
        // result.
        return res.second ?: additinalControl
    }

    fun processedRequestedTemperatureFor(gatewayId: String) = _processedRequestedTemperatureFor(gatewayId).first

    // Controll board logic
    private fun _processedRequestedTemperatureFor(gatewayId: String): Pair<Double, Boolean?>
    {
        val plant: WhePlant? = database.whePlantRealm.get(gatewayId)
        val data: WheSePlantData? = database.wheSePlantDataRealm.get(gatewayId)

        // Boiler is off, no heat request hor sure
        if (data?.on == false)
            // A missing record skips this check, reaches the mode switch and throws.
            return Pair(-1.0, null)

        // In Program temperature is ignored and boiler will be automatically turned on/off
        when (data?.mode)
        {
            // Scheduled modes give 0.0 rather than a temperature.
            eSePlantMode.P1, eSePlantMode.P2, eSePlantMode.P1P2, eSePlantMode.Program -> return Pair(0.0, null)
            eSePlantMode.Green -> return Pair(data.requestedTemperature, null)
            eSePlantMode.Imemory -> return Pair(data.requestedTemperature, null)
            // Both boost modes target the boost temperature, not the requested one.
            eSePlantMode.BoostTemporary, eSePlantMode.BoostPermanent -> return Pair(data.boostRequestedTemperature, null)
            else -> throw IllegalArgumentException()
        }
    }
}
