package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: HeatingRequestCollector
 * Description:
 * Heating request collector
 */

class HeatingRequestCollector(private val fragment: HomeZoneFragment) {
  /**
   * Passes the heating request flag straight through to the fragment.
   */
  suspend operator fun invoke(value: Boolean) = fragment.onHeatingRequestChanged(value)
}
