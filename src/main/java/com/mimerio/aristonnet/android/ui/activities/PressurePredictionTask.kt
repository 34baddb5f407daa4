/*
 * Suspends while HomeActivity checks the pressure prediction for the given gateway using the app
 * state.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState

private suspend fun pressurePredictionTask(appState: IReadOnlyAppState, gatewayId: String) {
    HomeActivity.checkPressurePredictionAsync(appState, gatewayId)
}
