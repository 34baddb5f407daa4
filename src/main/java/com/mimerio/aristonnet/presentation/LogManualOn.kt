/*
 * Records the whe_manual analytics event, or does nothing if no service is current.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

fun logManualOn() {
    AnalyticsService.current?.logEvent("whe_manual")
}
