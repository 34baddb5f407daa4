/*
 * Records an analytics event whose name embeds the given minute count.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

fun logAutoPowerOff(time: Int) {
    // Safe call skips logging when no service is set; time 30 gives whe_auto_power_off_30_min.
    AnalyticsService.current?.logEvent("whe_auto_power_off_${time}_min")
}
