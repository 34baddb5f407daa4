/*
 * Exposes an observable list of ZoneSummaryViewModel.Item entries for views to bind to, plus a
 * refresh call.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.presentation.ZoneSummaryViewModel

interface IZoneSummaryViewModel {
    var zoneItems: ObservableProperty<List<ZoneSummaryViewModel.Item>>
    fun refresh()
}
