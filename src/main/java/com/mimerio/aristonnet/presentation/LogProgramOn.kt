/*
 * Records the whe_planned analytics event, or does nothing if no service is current.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

fun logProgramOn() {
    AnalyticsService.current?.logEvent("whe_planned")
}
