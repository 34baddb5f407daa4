package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visible

/**
 * Shows or hides the mode buttons panel according to the observed flag.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings12_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * Applied on every emission, so the panel tracks the latest flag.
     */
    suspend fun invoke(value: Boolean) {
        fragment.lytModeButtons.visible(value)
    }
}
