/*
 * Logs an analytics event for the chosen operative mode, named "whe_" followed by the enum
 * constant's name in lowercase, on the view model's coroutine scope.
 */
package com.mimerio.aristonnet.presentation

import androidx.lifecycle.viewModelScope
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import kotlinx.coroutines.launch

fun HomeWheViewModel.setSlpOperativeMode(opMode: eSlpOperativeMode) {
    viewModelScope.launch {
        // Nothing is logged when AnalyticsService.current is null, because the ?. call then skips
        // logEvent.
        AnalyticsService.current?.logEvent("whe_" + opMode.name.lowercase())
    }
}
