/*
 * Orders Sequence objects by where their kind appears in a given list of eSequenceKind values.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind

internal class HeaDataSequenceComparator(
    private val sequenceKinds: List<eSequenceKind>
) : Comparator<Sequence> {
    /**
     * indexOf gives -1 for a kind missing from the list, so with list [A, B] a kind C sorts before
     * both.
     */
    override fun compare(first: Sequence, second: Sequence): Int =
        compareValues(sequenceKinds.indexOf(first.kind), sequenceKinds.indexOf(second.kind))

}
