/*
 * A comparator that orders historic values by ascending timestamp through a compareBy delegate.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.helpers.HistoricValue

class StackedColumnsViewModelNormalizeComparator : Comparator<HistoricValue<*>> by compareBy<HistoricValue<*>>({ it.timestamp })
