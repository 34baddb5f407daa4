/*
 * Comparator that orders holidays by ascending index, so index 1 sorts before index 2.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal class BsbHolidayWhereComparator : Comparator<BsbHoliday> {
    override fun compare(a: BsbHoliday, b: BsbHoliday): Int {
        return compareValues(a.index, b.index)
    }
}
