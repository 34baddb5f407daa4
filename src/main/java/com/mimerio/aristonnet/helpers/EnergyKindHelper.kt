/*
 * Classifies an energy usage as electricity, gas or undefined with one when expression, and throws
 * IllegalArgumentException for any usage it does not list.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eEnergyKind
import com.mimerio.aristonnet.data.local.models.eEnergyUsage

object EnergyKindHelper {
    @Suppress("LocalVariableName")
    fun fromUsage(usage: eEnergyUsage): eEnergyKind {
        return when (usage) {
            // Plain Ch and Dhw usages have no single energy kind, like the production usages
            // below.
            eEnergyUsage.Ch, eEnergyUsage.Dhw -> eEnergyKind.Undefined

            eEnergyUsage.Cooling,
            eEnergyUsage.ChHeatingPumpElec, eEnergyUsage.ChResistorElec,
            eEnergyUsage.DhwHeatingPumpElec, eEnergyUsage.DhwResistorElec,
            eEnergyUsage.ChVmcElec, eEnergyUsage.CoolVmcElec,
            eEnergyUsage.ChBoilerElec, eEnergyUsage.DhwBoilerElec,
            eEnergyUsage.ChHpResAggr, eEnergyUsage.DhwHpResAggr,
            eEnergyUsage.StandbyElec
                -> eEnergyKind.Electricity

            eEnergyUsage.ChBoilerGas, eEnergyUsage.DhwBoilerGas,
            eEnergyUsage.ChHpGas, eEnergyUsage.DhwHpGas,
            eEnergyUsage.ChGahpBoilerAggr, eEnergyUsage.DhwGahpBoilerAggr
                -> eEnergyKind.Gas

            // Production usages report energy produced rather than consumed, and all of them map
            // to Undefined.
            eEnergyUsage.ProdSolar, eEnergyUsage.ProdChBoiler, eEnergyUsage.ProdChHeatingPump, eEnergyUsage.ProdDhwBoiler, eEnergyUsage.ProdDhwHeatingPump, eEnergyUsage.ProdCoolHeatingPump, eEnergyUsage.ProdChResitor, eEnergyUsage.ProdDhwResistor -> eEnergyKind.Undefined

            else -> throw IllegalArgumentException("Invalid energy usage: $usage")
        }
    }
}
