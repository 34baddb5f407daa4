/*
 * A comparator that orders sequence fillers by execOrder, smallest first, via compareBy
 * delegation.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.demo_portable.SequencesFillerBase

class StackedColumnsViewModelRefreshWheComparator : Comparator<SequencesFillerBase> by compareBy<SequencesFillerBase>({it.execOrder}) {
}
