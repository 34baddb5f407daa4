package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {
    private lateinit var mEnergy: eEnergy

    // Builds the sequence of consumption kinds for the API 8 plant features.
    private fun sequenceKindsApi8(features: PlantFeatures): Iterable<eSequenceKind> {
        // Lazy: the body runs each time the returned Iterable is iterated, not here. So mEnergy is
        // read at that point and must already be set, or the lateinit access throws.
        return sequence {
            // Room temperature leads every list except solar production.
            if (mEnergy != eEnergy.ProducedSolar)
                yield(eSequenceKind.RoomTemp)
            // A null hasSlp counts as false, as do the other nullable flags below.
            if (features.hasSlp ?: false) {
                yield(eSequenceKind.DhwHeatingPumpElec)
                yield(eSequenceKind.DhwResistorElec)
            }
            when {
                // This is checked before the heat-pump test, so a system that both helpers accept
                // is treated as hybrid.
                HpCascadeHelper.isHybridSystemForConsumptions(features) -> when (mEnergy) {
                    eEnergy.ConsumedGas -> {
                        val isDhwHidden = features.isDhwHidden ?: false
                        if (!isDhwHidden) {
                            yield(eSequenceKind.DhwBoilerGas)
                            yield(eSequenceKind.DhwHpGas)
                        }

                        yield(eSequenceKind.ChBoilerGas)
                        yield(eSequenceKind.ChHpGas)
                    }
                    eEnergy.ConsumedElectricity -> {
                        if (features.hasEm30)
                            yield(eSequenceKind.StandbyElec)
                        yield(eSequenceKind.ChHpResAggr)
                        val isDhwHidden = features.isDhwHidden ?: false
                        // Show DHW heat pump bar if:
                        // 1. DHW is NOT hidden, OR
                        // 2. DHW is hidden BUT there's a DHW boiler present
                        if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                            yield(eSequenceKind.DhwHpResAggr)
                        }
                        if (isCoolingSupported(features.gatewayId))
                            yield(eSequenceKind.Cool)
                    }

                    eEnergy.ProducedSolar -> {
                        if (features.hasSolar)
                            yield(eSequenceKind.Solar)
                    }

                    else -> throw IllegalArgumentException()
                }

                // VmcElectricity is handled only in this branch. Elsewhere it throws
                // IllegalArgumentException during iteration, after RoomTemp and any DHW items were
                // already yielded.
                HpCascadeHelper.isHpSystemForConsumptions(features) -> when (mEnergy) {
                    eEnergy.ConsumedGas -> when {
                        // Without GAHP, gas adds nothing here beyond the items above.
                        features.hasGahp -> {
                            yield(eSequenceKind.ChGahpBoilerAggr)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                    }

                    eEnergy.ConsumedElectricity -> {
                        if (features.hasEm30)
                            yield(eSequenceKind.StandbyElec)
                        yield(eSequenceKind.ChHpResAggr)
                        val isDhwHidden = features.isDhwHidden ?: false
                        // Same rule as the hybrid branch: hidden DHW still shows its heat pump bar
                        // when a DHW boiler is present.
                        if (!isDhwHidden || (features.isDhwBoilerPresent ?: false)) {
                            yield(eSequenceKind.DhwHpResAggr)
                        }
                        if (isCoolingSupported(features.gatewayId))
                            yield(eSequenceKind.Cool)
                    }

                    eEnergy.ProducedSolar -> when {
                        features.hasSolar -> yield(eSequenceKind.Solar)
                    }

                    eEnergy.VmcElectricity -> when {
                        features.hasVmc -> {
                            yield(eSequenceKind.ChVmcElec)
                            yield(eSequenceKind.CoolVmcElec)
                        }
                    }

                    else -> throw IllegalArgumentException()
                }

                else -> when (mEnergy) {
                    eEnergy.ConsumedGas -> {
                        // Central heating comes before DHW here, the reverse of the hybrid gas
                        // order.
                        yield(eSequenceKind.ChBoilerGas)
                        if (!(features.isDhwHidden ?: false))
                            yield(eSequenceKind.DhwBoilerGas)
                    }
                    eEnergy.ConsumedElectricity -> if (isCoolingSupported(features.gatewayId))
                        yield(eSequenceKind.Cool)
                    eEnergy.ProducedSolar -> when {
                        features.hasSolar -> yield(eSequenceKind.Solar)
                    }

                    else -> throw IllegalArgumentException()
                }
            }
        }.asIterable()
    }
}
