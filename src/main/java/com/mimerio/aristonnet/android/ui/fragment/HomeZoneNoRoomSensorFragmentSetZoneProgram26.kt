/*
 * Makes the same call as setZoneProgram23: executes viewModel.setZoneProgram with no arguments.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneNoRoomSensorFragment.setZoneProgram26() {
    viewModel.setZoneProgram.execute()
}
