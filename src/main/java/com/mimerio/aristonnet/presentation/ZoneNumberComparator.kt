package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Zone

/**
 * Comparator of Zone object, to sort the list by zone number
 */
class ZoneNumberComparator<T> : Comparator<Zone> {
    /**
     * Sorts ascending by zoneNumber, e.g. zones 3, 1, 2 become 1, 2, 3.
     */
    override fun compare(a: Zone, b: Zone): Int {
        return compareValues(a.zoneNumber, b.zoneNumber)
    }
}
