/*
 * Builds an energy converter for a gas genre by collecting conversion arcs and handing them to
 * EnergyConverter together with the genre. forGasGenre delegates to the companion factory, which
 * creates a new list and converter on every call, so no state is shared between results. Three
 * arcs are added for every genre, then the when adds arcs that depend on the genre. Every arc has
 * kWh as one of its two units.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.graphs.ArcHelper.addArc
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverter
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository

class EnergyConverterRepository : IEnergyConverterRepository {
    override fun forGasGenre(gasGenre: eGasGenre): IEnergyConverter {
        return factory(gasGenre)
    }

    companion object {
        private fun factory(gasGenre: eGasGenre): IEnergyConverter {
            val arcs = mutableListOf<IArcConverterCoefficient>()

            // Common to all
            arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.MegaBtu, { value -> value * 0.0034121 }, { value -> value / 0.0034121 })
            // Each arc carries two lambdas that undo each other, e.g. 1 kWh times 0.0036 gives
            // 0.0036, and 0.0036 divided by 0.0036 gives back 1.
            arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.GigaJoule, { value -> value * 0.0036 }, { value -> value / 0.0036 })
            arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Therm, { value -> value * 0.034121 }, { value -> value / 0.034121 })

            // Each matched genre gets a kWh–Smc arc with its own factor, and propane also gets
            // liter and gallon arcs. Genres that fall to else keep only the three common arcs.
            when (gasGenre) {
                eGasGenre.NaturalGas -> {
                    // E.g. 105 kWh / 10.5 = 10 Smc, and 10 Smc * 10.5 = 105 kWh.
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, { value -> value / 10.5 }, { value -> value * 10.5 })
                }

                eGasGenre.Gpl -> {
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, { value -> value / 30.75 }, { value -> value * 30.75 })
                }

                eGasGenre.AirPropaned -> {
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, { value -> value / 7.1 }, { value -> value * 7.1 })
                }

                eGasGenre.Gpo -> {
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, { value -> value / 13.2 }, { value -> value * 13.2 })
                }

                eGasGenre.Propane -> {
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, { value -> value / 25.861 }, { value -> value * 25.861 })
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Liter, { value -> value / 6.724 }, { value -> value * 6.724 })
                    // Gallons reuse the liter factor and then scale: 6.724 kWh / 6.724 = 1 liter,
                    // and 1 * 0.264172 = 0.264172 gallons.
                    arcs.addArc(eGasEnergyUnit.kWh, eGasEnergyUnit.Gallons, { value -> value / 6.724 * 0.264172 }, { value -> value / 0.264172 * 6.724 })
                }

                else -> { // nothing more
                }
            }
            return EnergyConverter(gasGenre, arcs)
        }
    }
}
