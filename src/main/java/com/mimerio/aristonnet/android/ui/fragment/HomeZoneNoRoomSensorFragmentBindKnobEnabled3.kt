/*
 * Passes the given Boolean unchanged to the fragment's onKnobEnabled handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

private fun HomeZoneNoRoomSensorFragment.bindKnobEnabled3(value: Boolean) {
    onKnobEnabled(value)
}
