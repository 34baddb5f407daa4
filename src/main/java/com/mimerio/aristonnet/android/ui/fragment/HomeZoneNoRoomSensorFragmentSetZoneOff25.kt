/*
 * Calls execute on the view model's setZoneOff, passing nothing and checking nothing first.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneNoRoomSensorFragment.setZoneOff25() {
    viewModel.setZoneOff.execute()
}
