/*
 * Forwards a non-null water temperature unchanged to the activity's updateTemperatureWater.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

class HomeVelisActivityTemperatureWaterUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: Int) {
        activity.updateTemperatureWater(value)
    }
}
