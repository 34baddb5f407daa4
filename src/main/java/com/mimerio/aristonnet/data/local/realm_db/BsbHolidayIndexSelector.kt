/*
 * Stateless selector that returns a holiday's index as its comparable sort key.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal object BsbHolidayIndexSelector : (BsbHoliday) -> Comparable<*> {
    override fun invoke(item: BsbHoliday): Int {
        return item.index
    }
}
