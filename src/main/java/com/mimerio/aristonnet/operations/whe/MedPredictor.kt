/*
 * Derives the water heater's computed fields in place on the passed WheMedPlantData and returns
 * nothing. Checks run in a fixed order: switched off first, then eco, then the current mode. Each
 * case writes some of four fields: processed requested temperature, heat request, remaining time
 * and boost requested temperature. Any field a case does not write keeps the value it had before.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.helpers.TimeSpan
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedPredictor : IMedPredictor, KoinComponent {
    private val database: IRealmDatabase by inject()
    private val wheCalculatorFactory: IWheCalculatorFactory by inject()

    /**
     * Sentinel written as the processed requested temperature while the plant is off.
     */
    private val kOffTemperature = -1.0

    override fun predict(plantData: WheMedPlantData) {
        // Being off takes priority over eco and every mode, and this branch leaves remainingTime
        // as it was.
        if (!plantData.on) {
            plantData.processedRequestedTemperature = kOffTemperature
            plantData.heatRequest = false
            return
        }

        // Eco copies the requested temperature and clears the remaining time, but leaves
        // heatRequest as it was.
        if (plantData.ecoActive) {
            plantData.processedRequestedTemperature = plantData.requestedTemperature
            plantData.remainingTime = WhePlantData.undefinedRemainingTime
            return
        }

        val plant: WhePlant? = database.whePlantRealm.get(plantData.gatewayId)

        when (plantData.mode) {
            eMedPlantMode.Manual -> {
                plantData.processedRequestedTemperature = plantData.requestedTemperature
                plantData.heatRequest = false

                // Both conditions must hold: water at 40 with a request of 55 heats only if 55 is
                // above idleTemperature.
                if (
                    plantData.waterTemperature < plantData.requestedTemperature
                    && plantData.requestedTemperature > WheMedPlantData.idleTemperature
                ) {
                    plantData.heatRequest = true
                    plantData.remainingTime = WhePlantData.undefinedRemainingTime
                } else {
                    // Zero when the water has reached the target or the target is not above idle.
                    plantData.remainingTime = TimeSpan.zero
                }
            }

            // Boost never writes processedRequestedTemperature or remainingTime.
            eMedPlantMode.Boost -> {
                plantData.boostRequestedTemperature = plantData.requestedTemperature
                plantData.heatRequest = false

                // Unlike Manual, there is no idle-temperature check here.
                if (
                    plantData.waterTemperature < plantData.boostRequestedTemperature
                ) {
                    plantData.heatRequest = true
                }
            }

            else -> {}
        }
    }
}
