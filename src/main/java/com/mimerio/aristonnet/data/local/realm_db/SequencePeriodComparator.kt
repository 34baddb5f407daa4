package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence

class SequencePeriodComparator : Comparator<Sequence>
{
    /**
     * Orders by the natural order of period. A null record or null period sorts first.
     */
    override fun compare(o: Sequence?, o1: Sequence?): Int = compareValues(o?.period, o1?.period)
}
