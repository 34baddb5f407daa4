/*
 * Sets swipeGesture's isRefreshing to the given flag, starting or stopping its indicator.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun DhwActivity.showRefreshing(refreshing: Boolean) {
	swipeGesture.isRefreshing = refreshing
}
