/*
 * Logs a switch toggle as one analytics event with an empty parameter map.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

private fun logSwitch(
    check: Boolean,
    contentType: String
) {
    // Nothing is logged when current is null; contentType x with check true logs x_on.
    AnalyticsService.current?.logEvent(
        "${contentType}_${if (check) "on" else "off"}",
        mapOf(),
        false
    )
}
