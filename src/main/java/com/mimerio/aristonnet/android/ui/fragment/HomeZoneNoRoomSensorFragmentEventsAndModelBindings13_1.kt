package com.mimerio.aristonnet.android.ui.fragment

/**
 * Forwards the zone manual-mode state to the fragment.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings13_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * Passes the flag unchanged; true and false are both handled by onZoneManual.
     */
    suspend fun invoke(value: Boolean) {
        fragment.onZoneManual(value)
    }
}
