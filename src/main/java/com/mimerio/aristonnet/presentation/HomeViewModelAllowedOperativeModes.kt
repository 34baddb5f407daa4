package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.presentation.HomeViewModel.eOperMode
import kotlin.jvm.internal.Ref
import kotlin.sequences.SequenceScope

/**
 * Operative modes that can be selected for the plant.
 *
 * Winter, Summer and Off are always offered. Cooling is added when the plant mode supports cooling,
 * Heating when HeatingOnly is among the allowed plant mode options, and Holiday while the plant is on.
 */

internal suspend fun SequenceScope<eOperMode>.yieldAllowedOperativeModes(
    plantData: Ref.ObjectRef<PlantData?>,
    self: HomeViewModel,
) {
    // Modes are yielded in this order, and plantData.element is read only when iteration reaches
    // each check.
    yield(eOperMode.Winter)
    yield(eOperMode.Summer)
    // A null plant counts as no cooling support, so Cooling is left out.
    if (plantData.element?.let { pD -> PlantModeHelper.isCoolingSupported(pD.plantMode) } == true)
    {
        yield(eOperMode.Cooling)
    }

    if (plantData.element?.plantMode?.allowedOptions?.contains(ePlantMode.HeatingOnly) == true)
    {
        yield(eOperMode.Heating)
    }
    yield(eOperMode.Off)
    // Read lazily, so Holiday follows the on state at iteration time.
    if (self.isOn.value)
        yield(eOperMode.Holiday)
}
