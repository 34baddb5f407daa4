/*
 * Copies the given Boolean directly into the isRefreshing property of swipeGesture.
 */
package com.mimerio.aristonnet.android.ui.fragment

private fun HomeZoneNoRoomSensorFragment.bindSwipeRefreshing21(value: Boolean) {
    swipeGesture.isRefreshing = value
}
