/*
 * Passes each collected unit label string unchanged to the fragment's home knob.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class HomeKnobUnitLabelCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: String) {
        fragment.homeKnob.setUnitLabel(value)
    }
}
