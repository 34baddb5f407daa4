/*
 * Sequence-builder extension emitting seven GSWH data item ids, for use inside a sequence block.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eDataItemId

import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<eDataItemId>.yieldGswhItems() {
    // GSWH-related data item ids, in this order.
    yield(eDataItemId.GswhOpMode)
    yield(eDataItemId.GswhComfortFunc)
    yield(eDataItemId.GswhOnOffButton)
    yield(eDataItemId.GswhTcomfort)
    yield(eDataItemId.GswhTreduced)
    yield(eDataItemId.GswhStatus)
    // A sequence built from both helpers yields Holiday twice.
    yield(eDataItemId.Holiday)
}
