package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle

class StackedColumnsViewModel : VwModelBase(), ITutorialLifeCycle {

	// Builds the sequence of consumption kinds to display for a given plant.
	private fun sequenceKinds(plant: WhePlant): Iterable<eSequenceKind> =
		sequence {
			if (energy == eEnergy.Whe)
			{
				val isSuperEfficientWhe =
					plant.wheType == eWheType.SplitLongPipe
						|| plant.wheType == eWheType.SuperEfficient
				// Both super-efficient types replace Dhw with the resistor share, followed by the
				// heat pump share.
				yield(if (isSuperEfficientWhe) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
				if (isSuperEfficientWhe)
				{
					yield(eSequenceKind.DhwHeatingPumpElec)
				}
			}

			// A null flag counts as -1, so null, zero and negative values all hide the HEM kinds.
			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.PeakManagement)
			{
				yield(eSequenceKind.HemPeakManagementShutdowns)
				yield(eSequenceKind.HemPeakManagementLowPowerMode)
			}

			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.SelfConsumption)
			{
				yield(eSequenceKind.HemSelfConsumptionFromNet)
				yield(eSequenceKind.HemSelfConsumption)
			}

			if ((plant.hemPeakMgmtAndSelfConsSupported ?: -1) > 0
				&& energy == eEnergy.SelfConsumptionMultipleBar)
			{
				val isSuperEfficientWhe =
					plant.wheType == eWheType.SplitLongPipe
						|| plant.wheType == eWheType.SuperEfficient
				yield(if (isSuperEfficientWhe) eSequenceKind.DhwResistorElec else eSequenceKind.Dhw)
				if (isSuperEfficientWhe)
				{
					yield(eSequenceKind.DhwHeatingPumpElec)
				}

				// Self consumption always comes after the DHW kinds.
				yield(eSequenceKind.HemSelfConsumption)
			}
		}.asIterable()
}
