package com.mimerio.aristonnet.android.ui.fragment

/**
 * Forwards the zone-off state to the fragment.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings14_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * Runs on every emission, including false, so onZoneOff sees both states.
     */
    suspend fun invoke(value: Boolean) {
        fragment.onZoneOff(value)
    }
}
