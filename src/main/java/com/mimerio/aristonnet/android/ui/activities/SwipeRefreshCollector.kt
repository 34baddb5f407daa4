/*
 * Copies each refreshing flag onto the isRefreshing property of the activity's swipeGesture view.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class SwipeRefreshCollector(private val activity: HomePacmanActivity) {

    suspend operator fun invoke(isRefreshing: Boolean) {
        activity.binding.swipeGesture.isRefreshing = isRefreshing
    }
}
