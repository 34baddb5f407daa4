/*
 * Makes the same call as setZoneManual24 and setZoneManual26: executes viewModel.setZoneManual
 * directly.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneNoRoomSensorFragment.setZoneManual27() {
    viewModel.setZoneManual.execute()
}
