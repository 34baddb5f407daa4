/*
 * Passes the given Boolean unchanged to the fragment's onKnobHandlerEnabled handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

private fun HomeZoneNoRoomSensorFragment.bindKnobHandlerEnabled4(value: Boolean) {
    onKnobHandlerEnabled(value)
}
