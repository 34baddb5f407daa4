/*
 * Pressure value changes trigger the same activity redraw as measurement-system changes.
 */
package com.mimerio.aristonnet.android.ui.activities

class PressureTextUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Double) {
        activity.updatePressureTextAndImage()
    }
}
