package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.HomeViewModel

/**
 * Forwards each emitted operative mode straight to the fragment's handler.
 */
internal class OperativeModeCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: HomeViewModel.eOperMode) {
        fragment.operativeModeChange(value)
    }
}
