package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.HomeViewModel

/**
 * Class Name: OperativeModeCollector
 * Description:
 * Operative mode collector
 */

class OperativeModeCollector(private val fragment: HomeZoneFragment) {
  /**
   * Forwards each emitted operative mode unchanged to the fragment's operativeModeChange handler.
   */
  suspend operator fun invoke(mode: HomeViewModel.eOperMode) = fragment.operativeModeChange(mode)
}

/**
 * The variant of OperativeModeCollector for the fragment of a zone without room sensor: forwards
 * each emitted operative mode straight to the fragment's handler.
 */
internal class NoRoomSensorOperativeModeCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: HomeViewModel.eOperMode) {
        fragment.operativeModeChange(value)
    }
}
