package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: HolidayStatusCollector
 * Description:
 * Holiday status collector
 */

class HolidayStatusCollector(private val fragment: HomeZoneFragment) {
  /**
   * The value is not forwarded; onHolidayStatusChange takes no argument.
   */
  suspend operator fun invoke(value: Boolean) = fragment.onHolidayStatusChange()
}
