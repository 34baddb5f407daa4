/*
 * Logs the self consumptions graph details event with no parameters when an analytics service is
 * set.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

internal fun logSelfConsumptionsGraphDetailsEvent() {
    AnalyticsService.current?.logEvent("self_consumptions_graph_details", emptyMap())
}
