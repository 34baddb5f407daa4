/*
 * Sorts Sequence objects by the position of their kind in a supplied list of eSequenceKind values.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind

internal class WheDataSequenceComparator(
    private val sequenceKinds: List<eSequenceKind>
) : Comparator<Sequence> {

    /**
     * When a kind appears twice in the list, only its first position counts; unlisted kinds get -1
     * and sort first.
     */
    override fun compare(first: Sequence, second: Sequence): Int =
        compareValues(sequenceKinds.indexOf(first.kind), sequenceKinds.indexOf(second.kind))
}
