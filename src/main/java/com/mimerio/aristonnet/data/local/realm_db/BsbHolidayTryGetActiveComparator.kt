/*
 * Comparator that orders holidays by ascending index, giving the same order as
 * BsbHolidayWhereComparator.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal class BsbHolidayTryGetActiveComparator : Comparator<BsbHoliday> {
    override fun compare(a: BsbHoliday, b: BsbHoliday): Int {
        return compareValues(a.index, b.index)
    }
}
