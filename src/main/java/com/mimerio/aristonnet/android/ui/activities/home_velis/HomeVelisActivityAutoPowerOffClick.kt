/*
 * Logs a whe_auto_power_off analytics event with no parameters; when AnalyticsService.current is
 * null, nothing is logged.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

class HomeVelisActivityAutoPowerOffClick {
    suspend operator fun invoke() {
        // Analytics
        AnalyticsService.current?.logEvent("whe_auto_power_off", emptyMap());
    }
}
