/*
 * Builds, lazily, the list of sequence kinds that belongs to the energy selected in the export and
 * to the plant's type. The selected energy picks the branch; the plant's wheType decides between
 * resistor and heat-pump kinds, and the hemPeakMgmtAndSelfConsSupported flag enables the
 * peak-management and self-consumption groups.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eWheType

// Sequence kinds to export for the currently selected energy of the plant.
internal fun plantKindsSequence(energies: List<eEnergy>?, excel: ConsumptionTrendExcel, plant: WhePlant): Sequence<eSequenceKind> =
        sequence {
            // Because the body runs only when the sequence is iterated, a null energies list
            // yields an empty sequence; indexEnergySelected is also read at that time, not at call
            // time.
            if(energies == null) return@sequence

            // indexEnergySelected must be a valid index into energies, or iteration throws.
            val energy = energies[excel.indexEnergySelected]
            val splitOrSuper = plant.wheType == eWheType.SplitLongPipe
                    || plant.wheType == eWheType.SuperEfficient
            val hemPeakMgmtAndSelfConsSupported = plant.hemPeakMgmtAndSelfConsSupported

            // For Whe on a SplitLongPipe or SuperEfficient plant this yields DhwResistorElec then
            // DhwHeatingPumpElec; on any other type it yields just Dhw.
            if (energy == eEnergy.Whe)
                yield(if (splitOrSuper) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
            if (splitOrSuper && energy == eEnergy.Whe)
                yield(eSequenceKind.DhwHeatingPumpElec)
            // When the flag is null or at most zero, the PeakManagement, SelfConsumption and
            // SelfConsumptionMultipleBar energies all yield nothing.
            if (hemPeakMgmtAndSelfConsSupported != null
                && hemPeakMgmtAndSelfConsSupported > 0
                && energy == eEnergy.PeakManagement)
            {
                yield(eSequenceKind.HemPeakManagementShutdowns)
                yield(eSequenceKind.HemPeakManagementLowPowerMode)
            }
            if (hemPeakMgmtAndSelfConsSupported != null
                && hemPeakMgmtAndSelfConsSupported > 0
                && energy == eEnergy.SelfConsumption)
            {
                yield(eSequenceKind.HemSelfConsumptionFromNet)
                yield(eSequenceKind.HemSelfConsumption)
            }
            // Example: SelfConsumptionMultipleBar with a flag of 1 on a non-split plant yields Dhw
            // then HemSelfConsumption.
            if (hemPeakMgmtAndSelfConsSupported != null
                && hemPeakMgmtAndSelfConsSupported > 0
                && energy == eEnergy.SelfConsumptionMultipleBar)
            {
                yield(if (splitOrSuper) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
                if (splitOrSuper)
                    yield(eSequenceKind.DhwHeatingPumpElec)
                yield(eSequenceKind.HemSelfConsumption)
            }
        }
