/*
 * Four time windows, from shortest to longest, mapped to the Int values 1 to 4.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eSequencePeriod(override val value: Int) : EnumWithValue {
    Last24Hours(1),
    Last7Days(2),
    Last30Days(3),
    Last12Months(4),

}
