/*
 * Orders Sequence records by period using compareValues, so a null record or period sorts before
 * any non-null one.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.Sequence

class SequencePeriodComparator : Comparator<Sequence>
{
    override fun compare(a: Sequence?, b: Sequence?): Int = compareValues(a?.period, b?.period)
}
