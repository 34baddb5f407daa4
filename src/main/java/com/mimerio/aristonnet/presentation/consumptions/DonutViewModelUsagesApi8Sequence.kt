/*
 * Lazily yields the Dhw usage categories for a plant, chosen only by its wheType.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eWheType

internal fun usagesApi8Sequence(plant: WhePlant) = sequence {
    // SplitLongPipe and SuperEfficient yield two separate Dhw electric entries; every other type
    // yields a single Dhw entry.
    if (plant.wheType == eWheType.SplitLongPipe || plant.wheType == eWheType.SuperEfficient) {
        yield(eEnergyUsage.DhwResistorElec)
        yield(eEnergyUsage.DhwHeatingPumpElec)
    } else {
        yield(eEnergyUsage.Dhw)
    }
}
