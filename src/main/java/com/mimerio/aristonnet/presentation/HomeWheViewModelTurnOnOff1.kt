/*
 * Logs the "whe_off_on" analytics event on the view model's coroutine scope, and sends the same
 * event whether the device is switched on or off.
 */
package com.mimerio.aristonnet.presentation

import androidx.lifecycle.viewModelScope
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import kotlinx.coroutines.launch

fun HomeWheViewModel.turnOnOff() {
    viewModelScope.launch {
        AnalyticsService.current?.logEvent("whe_off_on")
    }
}
