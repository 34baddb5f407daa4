/*
 * Copies each refreshing value straight onto the swipe gesture view's isRefreshing flag.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class SwipeRefreshing(private val activity: HomeVelisActivity)
{
    suspend fun update(refreshing: Boolean) {
        activity.binding.swipeGesture.isRefreshing = refreshing
    }
}
