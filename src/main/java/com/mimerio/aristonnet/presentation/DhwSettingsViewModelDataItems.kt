/*
 * Lazily yields data item ids for the given plant features: DhwMode and DhwTemp always come first,
 * then items gated by feature flags, in the order written.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId

internal fun dhwSettingsViewModelDataItems(features: PlantFeatures) = sequence<eDataItemId> {
    yield(eDataItemId.DhwMode)

    yield(eDataItemId.DhwTemp)

    // The == true test treats a null flag as false, so only an explicit true yields the item.
    if(features.isDhwBoilerPresent == true)
        yield(eDataItemId.DhwStorageTemperature)

    if (features.isHybridSystem)
        yield(eDataItemId.HybridTankChargeMode)

    if (features.isHpSystem)
        yield(eDataItemId.IsDhwBoost)

    if (features.isDhwProgSupported == true) {
        yield(eDataItemId.DhwTimeProgComfortTemp)
        yield(eDataItemId.DhwTimeProgEconomyTemp)
    }
}
