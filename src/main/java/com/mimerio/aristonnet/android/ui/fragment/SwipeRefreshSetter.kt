package com.mimerio.aristonnet.android.ui.fragment

/**
 * Class Name: SwipeRefreshSetter
 * Description:
 * Swipe refresh setter
 */

class SwipeRefreshSetter(private val fragment: HomeZoneFragment) {
  /**
   * Copies the emitted flag directly onto the refreshing state of swipeGesture.
   */
  suspend operator fun invoke(value: Boolean) {
      fragment.binding.swipeGesture.isRefreshing = value
  }
}
