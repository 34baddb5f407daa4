/*
 * Orders SequencesFillerBase items by ascending execOrder; equal execOrder values compare as
 * equal.
 */
package com.mimerio.aristonnet.demo_portable

class PopulateDatabaseSortedByComparator<T> : Comparator<SequencesFillerBase> {
    override fun compare(o1: SequencesFillerBase, o2: SequencesFillerBase): Int {
            return compareValues<Int>(o1.execOrder, o2.execOrder)
    }
}
