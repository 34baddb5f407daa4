/*
 * Sets the swipe-refresh spinner for two activities, with a private suspend version and an
 * internal plain version.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.setSwipeRefreshing(refreshing: Boolean) {
    swipeGesture.isRefreshing = refreshing;
}

internal fun SlpChooseTemperatureActivity.setSwipeRefreshing(refreshing: Boolean) {
    swipeGesture.isRefreshing = refreshing
}
