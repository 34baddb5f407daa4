/*
 * Logs a parameterless self-consumption opt-in analytics event when an analytics service is
 * current.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

internal fun WheConsumptionActivity.logSelfConsumptionOptIn() {
    AnalyticsService.current?.logEvent("self_consumption_optin", emptyMap())
}
