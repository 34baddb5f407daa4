/*
 * Logs the peak consumption graph details event with no parameters when an analytics service is
 * set.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

internal fun logPeakConsGraphDetailsEvent() {
    AnalyticsService.current?.logEvent("hem_peak_cons_graph_details", emptyMap())
}
