/*
 * Makes the same call as setZoneProgram23 and setZoneProgram26: executes viewModel.setZoneProgram
 * directly.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneNoRoomSensorFragment.setZoneProgram27() {
    viewModel.setZoneProgram.execute()
}
