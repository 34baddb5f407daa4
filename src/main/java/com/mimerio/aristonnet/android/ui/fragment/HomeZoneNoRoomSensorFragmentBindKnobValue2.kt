package com.mimerio.aristonnet.android.ui.fragment

/**
 * Updates the knob with the collected value.
 */
private fun HomeZoneNoRoomSensorFragment.bindKnobValue2(value: Double) {
    updateKnob(value)
}
