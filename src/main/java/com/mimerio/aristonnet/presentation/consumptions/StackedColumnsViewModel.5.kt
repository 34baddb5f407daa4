package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {
    private var mEnergy: eEnergy? = null

    // Builds the sequence of consumption kinds to display for the given plant features,
    // depending on the selected energy and the plant's system type.
    private fun sequenceKinds(features: PlantFeatures) = sequence {
        // The block runs again on every iteration of the returned Iterable and reads mEnergy at
        // that moment, not when sequenceKinds was called. A null mEnergy still yields RoomTemp
        // here before failing below.
        if (mEnergy != eEnergy.ProducedSolar) {
            yield(eSequenceKind.RoomTemp)
        }

        // hasSlp is nullable, and null counts as no SLP.
        if (features.hasSlp == true) {
            yield(eSequenceKind.DhwHeatingPumpElec)
            yield(eSequenceKind.DhwResistorElec)
        }

        if (!features.isHybridSystem) {
            if (features.isHpSystem) {
                when (mEnergy) {
                    eEnergy.ConsumedElectricity -> {
                        yield(eSequenceKind.Ch)
                        // A null isDhwHidden counts as visible. A present DHW boiler shows Dhw
                        // even when DHW is hidden.
                        if (features.isDhwHidden != true || features.isDhwBoilerPresent == true) {
                            yield(eSequenceKind.Dhw)
                        }
                        if (isCoolingSupported(features.gatewayId)) {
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

                    else -> {
                        // Thrown lazily, only when iteration reaches this branch, after RoomTemp
                        // and any SLP kinds were already delivered. ConsumedGas and null land here
                        // for heat-pump plants.
                        throw IllegalArgumentException()
                    }
                }
            } else {
                when (mEnergy) {
                    eEnergy.ConsumedGas -> {
                        yield(eSequenceKind.Ch)
                        if (features.isDhwHidden != true) {
                            yield(eSequenceKind.Dhw)
                        }
                    }

                    eEnergy.ConsumedElectricity -> {
                        if (isCoolingSupported(features.gatewayId)) {
                            yield(eSequenceKind.Cool)
                        }
                    }

                    eEnergy.ProducedSolar -> {
                        if (features.hasSolar) {
                            yield(eSequenceKind.Solar)
                        }
                    }

                    else -> {
                        // VmcElectricity and null land here for plants that are neither hybrid nor
                        // heat-pump.
                        throw IllegalArgumentException()
                    }
                }
            }
        } else {
            when (mEnergy) {
                eEnergy.ConsumedGas -> {
                    if (features.isDhwHidden != true) {
                        // Unlike the other branches, DHW kinds come before CH here, so they are
                        // iterated first.
                        yield(eSequenceKind.DhwBoilerGas)
                        yield(eSequenceKind.DhwHpGas)
                    }
                    yield(eSequenceKind.ChBoilerGas)
                    yield(eSequenceKind.ChHpGas)
                }
                eEnergy.ConsumedElectricity -> {
                    yield(eSequenceKind.ChHeatingPumpElec)
                    if (features.isDhwHidden != true || features.isDhwBoilerPresent == true) {
                        yield(eSequenceKind.DhwHeatingPumpElec)
                    }
                    if (isCoolingSupported(features.gatewayId)) {
                        yield(eSequenceKind.Cool)
                    }
                }
                eEnergy.ProducedSolar -> {
                    if (features.hasSolar) {
                        yield(eSequenceKind.Solar)
                    }
                }
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
    }.asIterable()
}
