/*
 * Builds a lazy sequence of the kinds to export for the energy selected in the excel object,
 * choosing the kinds from the plant features. The checks run in a fixed order. RoomTemp and the
 * SLP kinds come first, then the GAHP case, then hybrid, then heat pump, then a final branch for
 * all other systems. Each system branch returns after yielding, so only the first one that matches
 * contributes. featuresKindsSequence wraps this suspend builder so that callers get a plain
 * Sequence, and nothing is evaluated until it is iterated.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import kotlin.sequences.SequenceScope

/** Yields the sequence kinds to export for the selected energy and the plant's features. */
internal suspend fun SequenceScope<eSequenceKind>.yieldSequenceKinds(
    energies: List<eEnergy>?,
    excel: ConsumptionTrendExcel,
    features: PlantFeatures,
) {
    // A null energy list yields an empty sequence.
    if (energies == null)
        return

    // indexEnergySelected must be a valid index into energies, otherwise iteration throws
    // IndexOutOfBoundsException.
    val energy = energies[excel.indexEnergySelected]

    if (energy != eEnergy.ProducedSolar) {
        yield(eSequenceKind.RoomTemp)
    }

    // A null hasSlp counts as false, and these two kinds are added on top of whatever the later
    // branches yield.
    if (features.hasSlp ?: false) {
        yield(eSequenceKind.DhwHeatingPumpElec)
        yield(eSequenceKind.DhwResistorElec)
    }

    // The GAHP kinds are yielded whatever energy is selected, and the return skips the hybrid,
    // heat pump and fallback branches.
    if (excel.isGahpSystemForConsumptions(features)) {
        yield(eSequenceKind.ChGahpBoilerAggr)
        yield(eSequenceKind.DhwGahpBoilerAggr)
        return
    }

    if (features.isHybridSystem) {
        // An energy not listed here throws IllegalArgumentException while the sequence is being
        // iterated, not when it is built.
        when (energy) {
            eEnergy.ConsumedElectricity -> {
                yield(eSequenceKind.ChHeatingPumpElec)

                val isDhwHidden = features.isDhwHidden ?: false
                // DHW is yielded unless it is hidden, and a present DHW boiler overrides hiding.
                // For example, isDhwHidden true with isDhwBoilerPresent null yields no DHW kind.
                if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                    yield(eSequenceKind.DhwHeatingPumpElec)
                }

                if (excel.isCoolingSupported(features.gatewayId)) {
                    yield(eSequenceKind.Cool)
                }
            }

            eEnergy.ConsumedGas -> {
                if (!(features.isDhwHidden ?: false)) {
                    yield(eSequenceKind.DhwBoilerGas)
                }
                yield(eSequenceKind.ChBoilerGas)
            }

            eEnergy.ProducedSolar -> {
                if (features.hasSolar) {
                    yield(eSequenceKind.Solar)
                }
            }

            else -> throw IllegalArgumentException()
        }
        return
    }

    if (features.isHpSystem) {
        when (energy) {
            eEnergy.ConsumedElectricity -> {
                yield(eSequenceKind.Ch)

                val isDhwHidden = features.isDhwHidden ?: false
                if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                    yield(eSequenceKind.Dhw)
                }

                if (excel.isCoolingSupported(features.gatewayId)) {
                    yield(eSequenceKind.Cool)
                }
            }

            eEnergy.ProducedSolar -> {
                if (features.hasSolar) {
                    yield(eSequenceKind.Solar)
                }
            }

            eEnergy.VmcElectricity -> {
                if (features.hasVmc) {
                    yield(eSequenceKind.ChVmcElec)
                    yield(eSequenceKind.CoolVmcElec)
                }
            }

            else -> throw IllegalArgumentException()
        }
        return
    }

    // For electricity this branch yields only Cool, and only when the gateway supports cooling.
    when (energy) {
        eEnergy.ConsumedElectricity -> {
            if (excel.isCoolingSupported(features.gatewayId)) {
                yield(eSequenceKind.Cool)
            }
        }

        eEnergy.ConsumedGas -> {
            yield(eSequenceKind.Ch)
            if (!(features.isDhwHidden ?: false)) {
                yield(eSequenceKind.Dhw)
            }
        }

        eEnergy.ProducedSolar -> {
            if (features.hasSolar) {
                yield(eSequenceKind.Solar)
            }
        }

        else -> throw IllegalArgumentException()
    }
}

/**
 * Each new iteration of the returned sequence reruns the builder, so the selection and features
 * are read again every time.
 */
internal fun featuresKindsSequence(energies: List<eEnergy>?, excel: ConsumptionTrendExcel, features: PlantFeatures): Sequence<eSequenceKind> =
    sequence { yieldSequenceKinds(energies, excel, features) }
