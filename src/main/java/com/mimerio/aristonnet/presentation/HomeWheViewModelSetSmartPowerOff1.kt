/*
 * Logs the fixed "whe_smart_power_off" analytics event on the view model's coroutine scope, if an
 * AnalyticsService is current.
 */
package com.mimerio.aristonnet.presentation

import androidx.lifecycle.viewModelScope
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import kotlinx.coroutines.launch

fun HomeWheViewModel.setSmartPowerOff() {
    viewModelScope.launch {
        AnalyticsService.current?.logEvent("whe_smart_power_off")
    }
}
