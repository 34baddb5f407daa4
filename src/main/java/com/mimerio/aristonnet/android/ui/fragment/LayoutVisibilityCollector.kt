package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: LayoutVisibilityCollector
 * Description:
 * Layout visibility collector
 */

class LayoutVisibilityCollector(private val fragment: HomeZoneFragment) {
  /**
   * Operator invoke lets this instance be called like a suspend function of Boolean.
   */
  suspend operator fun invoke(value: Boolean) = fragment.handleLayoutVisibility(value)
}
