package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: BlockingErrorCollector
 * Description:
 * Blocking error collector
 */

class BlockingErrorCollector(private val fragment: HomeZoneFragment) {
  /**
   * Operator invoke lets the instance act as a suspend Boolean callback.
   */
  suspend operator fun invoke(value: Boolean) = fragment.onAnyBlockingError(value)
}
