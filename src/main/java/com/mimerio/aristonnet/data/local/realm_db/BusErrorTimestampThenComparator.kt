package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.BusError

internal class BusErrorTimestampThenComparator(
    private val previous: Comparator<BusError>
) : Comparator<BusError> {

    override fun compare(a: BusError, b: BusError): Int {
        val previousResult = previous.compare(a, b)
        // utcTimestamp, by its natural ordering, is used only when the previous comparator ties.
        return if (previousResult != 0) previousResult else compareValues(a.utcTimestamp, b.utcTimestamp)
    }
}
