package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum

/**
 * Class Name: FanFlameIconCollector
 * Description:
 * Fan flame icon collector
 */

class FanFlameIconCollector(private val fragment: HomeZoneFragment) {
  /**
   * Forwards each emitted fan or flame icon mode unchanged to onFanFlameIconMode.
   */
  suspend operator fun invoke(iconMode: FanFlameIconEnum) = fragment.onFanFlameIconMode(iconMode)
}
