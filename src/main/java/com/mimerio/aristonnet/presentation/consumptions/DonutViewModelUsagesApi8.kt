/*
 * Builds the ordered, lazily produced list of energy-usage categories for a plant's consumption
 * donut, chosen by plant type. Storage-pump usages come first, then one branch for hybrid,
 * heat-pump or boiler plants. The heat-pump and boiler branches hand off to private SequenceScope
 * helpers that keep yielding into the same sequence. Since the sequence is lazy, the cooling
 * lookup runs only when iteration reaches it.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.helpers.HpCascadeHelper

internal fun donutViewModelUsagesApi8(
    states: PlantFeatures,
    model: DonutViewModel,
): Sequence<eEnergyUsage> = sequence<eEnergyUsage> {
    // A null hasSlp counts as false, so both storage-pump usages are skipped.
    if (states.hasSlp ?: false) {
        yield(eEnergyUsage.DhwHeatingPumpElec)
        yield(eEnergyUsage.DhwResistorElec)
    } // hasSlp?

    // The hybrid check runs before the heat-pump check, so a plant that passes both is handled as
    // hybrid.
    if (HpCascadeHelper.isHybridSystemForConsumptions(states)) {
        // case 3: HYBRID

        if (states.hasBoiler) {
            if (states.pacmanType != ePacmanType.DhwOnly) {
                yield(eEnergyUsage.ChBoilerGas)
                yield(eEnergyUsage.ChBoilerElec)
            } // !dhw only

            // The boiler DHW pair is dropped only when DHW is hidden and the plant is not
            // DHW-only. A DHW-only plant keeps it even if hidden.
            if (!(states.isDhwHidden == true && states.pacmanType != ePacmanType.DhwOnly)) {
                yield(eEnergyUsage.DhwBoilerGas)
                yield(eEnergyUsage.DhwBoilerElec)
            }
        } // has boiler

        if (states.pacmanType != ePacmanType.DhwOnly) {
            yield(eEnergyUsage.ChHpResAggr)
        } // !dhw only

        if (states.isDhwHidden != true || states.pacmanType == ePacmanType.DhwOnly) {
            yield(eEnergyUsage.DhwHpResAggr)
        }

        if (model.dataItemService.isCoolingSupported(states.gatewayId)) {
            yield(eEnergyUsage.Cooling)
        }

        if (states.hasEm30) {
            yield(eEnergyUsage.StandbyElec)
        }
    } else if (HpCascadeHelper.isHpSystemForConsumptions(states)) {
        // case 2: HEATPUMP

        if (states.pacmanType != ePacmanType.DhwOnly) {
            yield(eEnergyUsage.ChHpResAggr)
        } // !dhw only

        afterHpUsages(states, model)
    } else {
        // case 1: BOILER
        yield(eEnergyUsage.ChBoilerGas)

        afterBoilerUsages(states)
    }
}

private suspend fun SequenceScope<eEnergyUsage>.afterHpUsages(
    states: PlantFeatures,
    model: DonutViewModel,
) {
    if (states.isDhwHidden != true || states.pacmanType == ePacmanType.DhwOnly) {
        yield(eEnergyUsage.DhwHpResAggr)
    }

    if (model.dataItemService.isCoolingSupported(states.gatewayId)) {
        yield(eEnergyUsage.Cooling)
    }

    if (states.hasGahp) {
        yield(eEnergyUsage.DhwGahpBoilerAggr)
        yield(eEnergyUsage.ChGahpBoilerAggr)
    }
}

/**
 * The boiler case yields only one electric heating entry, then the DHW pair unless isDhwHidden is
 * true. A null value counts as shown.
 */
private suspend fun SequenceScope<eEnergyUsage>.afterBoilerUsages(states: PlantFeatures) {
    yield(eEnergyUsage.ChBoilerElec)

    if (states.isDhwHidden != true) {
        yield(eEnergyUsage.DhwBoilerGas)
        yield(eEnergyUsage.DhwBoilerElec)
    }
}
