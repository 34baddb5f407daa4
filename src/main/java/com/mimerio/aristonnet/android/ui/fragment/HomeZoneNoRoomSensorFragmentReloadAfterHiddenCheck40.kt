package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Queries the zone's hidden state, then refreshes the temperature buttons
 * and reloads the view model.
 */
private suspend fun HomeZoneNoRoomSensorFragment.reloadAfterHiddenCheck40(scope: CoroutineScope) {
    // Gateway id and token are read fresh from appState on every call.
    val gwId = appState.currentGatewayId
    val authToken = appState.authToken
    zoneService.getIsHidden(authToken, gwId)
    // Runs only after the hidden-state query returns, before the reload starts.
    checkTemperatureButtonsVisibility()
    viewModel.reload.execute()
}
