/*
 * Passes the given Boolean unchanged to the fragment's onAnyBlockingError handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

private fun HomeZoneNoRoomSensorFragment.bindAnyBlockingError20(value: Boolean) {
    onAnyBlockingError(value)
}
