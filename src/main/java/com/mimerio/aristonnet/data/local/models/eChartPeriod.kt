/*
 * Chart periods keyed by integer codes 1 to 3.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eChartPeriod(override val value: Int) : EnumWithValue
{
    Year(1),
    Month(2),
    Day(3);

    companion object
    {
        // first has no fallback, so an unmatched code such as 4 throws NoSuchElementException.
        fun initWith(value: Int): eChartPeriod
        {
            return entries.first { it.value == value }
        }
    }
}
