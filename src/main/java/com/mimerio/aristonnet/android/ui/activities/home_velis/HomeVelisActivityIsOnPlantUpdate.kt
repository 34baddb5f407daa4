/*
 * Forwards the on-plant flag unchanged to the activity's updateIsOnPlant.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

class HomeVelisActivityIsOnPlantUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.updateIsOnPlant(value)
    }
}
