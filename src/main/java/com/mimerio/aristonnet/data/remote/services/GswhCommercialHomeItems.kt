/*
 * Yields seven plant-level data item identifiers into a sequence builder, always in this fixed
 * order and with no conditions, so every caller gets the same list.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import com.mimerio.aristonnet.helpers.DataItemHelper
import kotlin.sequences.SequenceScope

/**
 * As a SequenceScope extension it is called inside a sequence builder, which hands out each
 * identifier lazily as the consumer iterates.
 */
suspend fun SequenceScope<DataItemIdentifier>.gswhCommercialHomeItems() {
    yield(DataItemHelper.plant(eDataItemId.Holiday))
    yield(DataItemHelper.plant(eDataItemId.GswhOpMode))
    yield(DataItemHelper.plant(eDataItemId.GswhComfortFunc))
    yield(DataItemHelper.plant(eDataItemId.GswhOnOffButton))
    yield(DataItemHelper.plant(eDataItemId.GswhTcomfort))
    yield(DataItemHelper.plant(eDataItemId.GswhTreduced))
    yield(DataItemHelper.plant(eDataItemId.GswhStatus))
}
