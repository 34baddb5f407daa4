package com.mimerio.aristonnet.android.ui.activities

/**
 * Sets the refresh indicator on swipeGesture: true shows it, false hides it.
 */
internal fun SlpChooseTemperatureActivity.setSwipeRefreshing(refreshing: Boolean) {
    swipeGesture.isRefreshing = refreshing
}
