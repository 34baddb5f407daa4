/*
 * Maps a plant's heater type to the energy usages that apply to it, returned as a lazy sequence.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eWheType

/**
 * Usage enum values relevant to the given plant.
 */
internal fun usages(plant: WhePlant) = when (plant.wheType) {
    // Only these two types split hot-water use into two electric usages; every other type falls to
    // the single Dhw usage.
    eWheType.SuperEfficient, eWheType.SplitLongPipe -> sequenceOf(
        eEnergyUsage.DhwResistorElec,
        eEnergyUsage.DhwHeatingPumpElec
    )
    else -> sequenceOf(eEnergyUsage.Dhw)
}
