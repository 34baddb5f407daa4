/*
 * Logs which retry button, offline or online, was pressed on ScanningForApTouStep's failure popup.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

internal fun ScanningForApTouStep.reportTryAgainUploadFailure() {
    // Nothing is logged when no analytics service is current.
    AnalyticsService.current?.let { analytics ->
        val isConfigAvailabilityOffline = modelOfT?.isRoleTou == true
        analytics.logEvent(
            eventName = if (isConfigAvailabilityOffline) {
                "tou_offline_popup_failure_retry_button"
            } else {
                "tou_online_popup_failure_retry_button"
            },
            bundle = mapOf()
        )
    }
}
