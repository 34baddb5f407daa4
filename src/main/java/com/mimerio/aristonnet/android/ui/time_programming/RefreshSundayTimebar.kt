/*
 * Passes a Timebar to the activity's refreshBar with DayOfWeek.Sunday fixed, so only Sunday's bar
 * is redrawn from it.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar

internal fun refreshSundayTimebar(activity: TimeProgrammingActivity,
                                  timebar: Timebar) {
    activity.refreshBar(DayOfWeek.Sunday, timebar)
  }
