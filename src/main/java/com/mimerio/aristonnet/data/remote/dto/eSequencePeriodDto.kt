/*
 * Codes the selectable history periods as the integers 1 to 4, from Last24Hours to Last12Months.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eSequencePeriodDto(override val value: Int) : EnumWithValue {
    Last24Hours(1),
    Last7Days(2),
    Last30Days(3),
    Last12Months(4)
}
