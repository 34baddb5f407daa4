/*
 * Comparator that puts blocking errors before non-blocking ones by comparing the arguments in
 * swapped order.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BusError

internal class BusErrorBlockingDescendingComparator : Comparator<BusError> {
    override fun compare(a: BusError, b: BusError): Int {
        return compareValues(b.isBlocking, a.isBlocking)
    }
}
