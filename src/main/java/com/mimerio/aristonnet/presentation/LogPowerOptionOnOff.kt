/*
 * Records the whe_power analytics event, or does nothing if no service is current.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

fun logPowerOptionOnOff() {
    AnalyticsService.current?.logEvent("whe_power")
}
