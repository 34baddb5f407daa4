/*
 * Maps m3 to Smc and returns every other unit unchanged, so callers can treat the two as one unit.
 * The mapping is offered both as an extension and as a plain call.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit

object GasEnergyUnitHelper {
    fun eGasEnergyUnit.normalize(): eGasEnergyUnit {
        return when (this) {
            eGasEnergyUnit.m3 -> eGasEnergyUnit.Smc
            else -> this
        }
    }

    // Plain form, as callers write it: GasEnergyUnitHelper.normalize(unit).
    @JvmName("normalizeOf")
    fun normalize(unit: eGasEnergyUnit): eGasEnergyUnit = unit.normalize()
}
