/*
 * Hands each isOnPlant flag received straight to the activity's updateIsOnPlant.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class IsOnPlantCollector(private val activity: HomePacmanActivity) {
    suspend operator fun invoke(isOnPlant: Boolean) {
        activity.updateIsOnPlant(isOnPlant)
    }
}
