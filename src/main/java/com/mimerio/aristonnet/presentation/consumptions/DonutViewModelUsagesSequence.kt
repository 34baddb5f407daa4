/*
 * Lazily yields which energy usage categories a plant has, branching first on hybrid, then
 * heat-pump, then any other system. In the first two branches, DhwOnly plants drop the Ch entries
 * and keep the Dhw ones even when Dhw is hidden. Cooling depends on a dataItemService lookup by
 * gateway id. VMC entries are appended after every branch when both VMC flags hold.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.ePacmanType

internal fun DonutViewModel.usagesSequence(features: PlantFeatures) = sequence {
    if (features.isHybridSystem) {
        if (features.hasBoiler) {
            if (features.pacmanType != ePacmanType.DhwOnly)
                yield(eEnergyUsage.ChBoilerGas)

            // isDhwHidden is compared with != true, so a null value counts as not hidden.
            if (features.isDhwHidden != true || features.pacmanType == ePacmanType.DhwOnly)
                yield(eEnergyUsage.DhwBoilerGas)
        }

        if (features.pacmanType != ePacmanType.DhwOnly) {
            yield(eEnergyUsage.ChResistorElec)
            yield(eEnergyUsage.ChHeatingPumpElec)
        }

        if (features.isDhwHidden != true || features.pacmanType == ePacmanType.DhwOnly) {
            yield(eEnergyUsage.DhwHeatingPumpElec)
            yield(eEnergyUsage.DhwResistorElec)
        }

        if (dataItemService.isCoolingSupported(features.gatewayId)) {
            yield(eEnergyUsage.Cooling)
        }

        if (features.hasEm30)
            yield(eEnergyUsage.StandbyElec)
    } else if (features.isHpSystem) {
        if (features.pacmanType != ePacmanType.DhwOnly)
            yield(eEnergyUsage.Ch)

        if (features.isDhwHidden != true || features.pacmanType == ePacmanType.DhwOnly)
            yield(eEnergyUsage.Dhw)

        if (dataItemService.isCoolingSupported(features.gatewayId))
            yield(eEnergyUsage.Cooling)

        if (features.hasEm30)
            yield(eEnergyUsage.StandbyElec)
    } else {
        // Other systems always yield Ch, and never Cooling or StandbyElec.
        yield(eEnergyUsage.Ch)

        if (features.isDhwHidden != true)
            yield(eEnergyUsage.Dhw)
    }

    if (features.hasVmc && features.isVmcR2) {
        yield(eEnergyUsage.ChVmcElec)
        yield(eEnergyUsage.CoolVmcElec)
    }
}
