/*
 * Extension that sets swipeGesture.isRefreshing directly to the given flag, with no other checks.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applySwipeRefresh(value: Boolean) {
    swipeGesture.isRefreshing = value
}
