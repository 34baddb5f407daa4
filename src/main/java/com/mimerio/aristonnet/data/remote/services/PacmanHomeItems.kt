/*
 * Yields plant-level data item identifiers into a sequence builder. A base set is always produced,
 * and the plant's feature flags add further groups in a fixed order. For example, a plant that is
 * not hybrid, has no automatic thermoregulation, has hasEm30 true, Dhw services and no heat pump
 * yields 4 + 3 + 6 = 13 items.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSystemServices
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import com.mimerio.aristonnet.helpers.DataItemHelper
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<DataItemIdentifier>.pacmanHomeItems(features: PlantFeatures) {
    yield(DataItemHelper.plant(eDataItemId.PlantMode))
    yield(DataItemHelper.plant(eDataItemId.Holiday))
    if (features.hasAutomaticThermoregulation) {
        yield(DataItemHelper.plant(eDataItemId.AutomaticThermoregulation))
    }
    yield(DataItemHelper.plant(eDataItemId.IsFlameOn))
    yield(DataItemHelper.plant(eDataItemId.IsHeatingPumpOn))
    // These four hybrid items depend only on isHybridSystem, and the cost currency and gas items
    // below are gated by hasEm30 instead.
    if (features.isHybridSystem) {
        yield(DataItemHelper.plant(eDataItemId.HybridMode))
        yield(DataItemHelper.plant(eDataItemId.SavingEcologyLogic))
        yield(DataItemHelper.plant(eDataItemId.GasCostHybrid))
        yield(DataItemHelper.plant(eDataItemId.ElectricityCostHybrid))
    }
    if (features.hasEm30) {
        yield(DataItemHelper.plant(eDataItemId.CostCurrencyHybrid))
        yield(DataItemHelper.plant(eDataItemId.GasTypeHybrid))
        yield(DataItemHelper.plant(eDataItemId.GasUnitHybrid))

        // The hot-water items need both hasEm30 and Dhw services, so a Dhw plant without hasEm30
        // yields none of them.
        if (features.systemServices == eSystemServices.Dhw) {
            yield(DataItemHelper.plant(eDataItemId.DhwTimeProgComfortTemp))
            yield(DataItemHelper.plant(eDataItemId.DhwTimeProgEconomyTemp))
            yield(DataItemHelper.plant(eDataItemId.DhwMode))
            yield(DataItemHelper.plant(eDataItemId.DhwTemp))
            yield(DataItemHelper.plant(eDataItemId.DhwStorageTemperature))
            yield(DataItemHelper.plant(eDataItemId.HybridTankChargeMode))
            // The boost item needs a third condition, a heat pump system, on top of the two above.
            if(features.isHpSystem)
                yield(DataItemHelper.plant(eDataItemId.IsDhwBoost))
        }
    }

}
