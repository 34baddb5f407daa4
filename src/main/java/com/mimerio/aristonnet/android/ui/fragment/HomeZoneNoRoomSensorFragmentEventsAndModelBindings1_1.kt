package com.mimerio.aristonnet.android.ui.fragment

/**
 * Invalidates the knob step button whenever the observed value changes.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings1_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * The value itself is unused; any change just forces a redraw.
     */
    suspend fun invoke(value: Double) {
        fragment.homeKnobStepButton.invalidate()
    }
}
