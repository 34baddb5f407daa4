/*
 * Stateless selector that returns a holiday's zone number, so it can serve as a comparable sort
 * key.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BsbHoliday

internal object BsbHolidayZoneNumberSelector : (BsbHoliday) -> Comparable<*> {
    override fun invoke(item: BsbHoliday): Int {
        return item.zoneNumber
    }
}
