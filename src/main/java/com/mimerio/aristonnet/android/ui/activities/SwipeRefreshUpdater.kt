/*
 * Copies the received flag into swipeGesture.isRefreshing, so the refresh indicator follows it.
 */
package com.mimerio.aristonnet.android.ui.activities

class SwipeRefreshUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.swipeGesture.isRefreshing = value
    }
}
