/*
 * Logs an analytics event only when the value sits exactly on the max or min bound; values in
 * between log nothing.
 */
package com.mimerio.aristonnet.presentation

import androidx.lifecycle.viewModelScope
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import kotlinx.coroutines.launch

fun HomeWheViewModel.setTempByPercentage(value: Double, max: Double, min: Double) {
    viewModelScope.launch {
        // Exact Double equality: a value of 59.9 against a max of 60.0 logs nothing.
        if (value == max) {
            AnalyticsService.current?.logEvent("whe_maxtemp")
        }
        // Checked separately from the max test, so when min equals max both events are logged.
        if (value == min) {
            AnalyticsService.current?.logEvent("whe_mintemp")
        }
    }
}
