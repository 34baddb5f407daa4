/*
 * Declares a converter for energy figures of one gas kind, where canConvert reports whether
 * convert supports a given pair of units.
 */
package com.mimerio.aristonnet.unit_of_measurement.interfaces

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.unit_of_measurement.eGasGenre

interface IEnergyConverter {
    val gasGenre: eGasGenre

    fun canConvert(fromUnit: eGasEnergyUnit, toUnit: eGasEnergyUnit): Boolean
    fun convert(fromUnit: eGasEnergyUnit, toUnit: eGasEnergyUnit, sourceValue: Double): Double
}
