/*
 * A flow collector that passes every emitted Timebar to the activity's refreshBar with the day
 * fixed to Friday, so the activity redraws that day's bar.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshFridayBar internal constructor(
    private val activity: TimeProgrammingActivity
) : FlowCollector<Timebar> {
    override suspend fun emit(value: Timebar) {
        activity.refreshBar(DayOfWeek.Friday, value)
    }
}
