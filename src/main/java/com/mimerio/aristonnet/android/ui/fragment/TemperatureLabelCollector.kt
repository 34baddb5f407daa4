/*
 * Passes each collected temperature label string unchanged to the fragment's home knob for
 * display.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class TemperatureLabelCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: String) {
        fragment.homeKnob.setTemperatureLabel(value)
    }
}
