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
