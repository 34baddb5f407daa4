/*
 * Sequence-builder extension that emits nine DHW data item ids lazily, each yield suspending until
 * the consumer asks for the next.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eDataItemId

import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<eDataItemId>.yieldDhwItems() {
    // DHW-related data item ids, in this order.
    yield(eDataItemId.PlantMode)
    yield(eDataItemId.IsDhwBoost)
    yield(eDataItemId.DhwMode)
    yield(eDataItemId.DhwTemp)
    yield(eDataItemId.DhwStorageTemperature)
    yield(eDataItemId.HybridTankChargeMode)
    yield(eDataItemId.DhwTimeProgComfortTemp)
    yield(eDataItemId.DhwTimeProgEconomyTemp)
    // Holiday also ends the GSWH list.
    yield(eDataItemId.Holiday)
}
