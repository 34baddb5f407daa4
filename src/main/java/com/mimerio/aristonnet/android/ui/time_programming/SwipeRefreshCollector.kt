/*
 * Copies each emitted Boolean onto the activity's swipe gesture, so the refreshing indicator shows
 * while the flow holds true.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlinx.coroutines.flow.FlowCollector

class SwipeRefreshCollector internal constructor(
    private val activity: TimeProgrammingActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.swipeGesture.isRefreshing = value
    }
}
