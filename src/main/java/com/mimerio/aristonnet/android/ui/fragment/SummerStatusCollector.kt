package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: SummerStatusCollector
 * Description:
 * Summer status collector
 */

class SummerStatusCollector(private val fragment: HomeZoneFragment) {
  /**
   * The value is not forwarded; onSummerStatusChange takes no argument.
   */
  suspend operator fun invoke(value: Boolean) = fragment.onSummerStatusChange()
}
