/*
 * A singleton predicate that accepts a sequence only when its period equals
 * eSequencePeriod.Last12Months.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequencePeriod

object StackedColumnsViewModelIsLast12Months : (Sequence) -> Boolean by {
    it.period == eSequencePeriod.Last12Months
}
