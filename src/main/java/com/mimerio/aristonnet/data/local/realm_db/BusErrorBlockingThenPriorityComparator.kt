/*
 * Uses the previous comparator's nonzero result as the answer. Only ties fall back to ascending
 * priority, so priority 1 sorts before priority 3.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BusError

internal class BusErrorBlockingThenPriorityComparator(
    private val previous: Comparator<BusError>
) : Comparator<BusError> {

    override fun compare(a: BusError, b: BusError): Int {
        val previousResult = previous.compare(a, b)
        return if (previousResult != 0) previousResult else compareValues(a.priority, b.priority)
    }
}
