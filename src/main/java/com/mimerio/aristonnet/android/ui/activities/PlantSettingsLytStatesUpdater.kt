/*
 * Forwards each received integer unchanged to the activity's setLytStates method.
 */
package com.mimerio.aristonnet.android.ui.activities

class PlantSettingsLytStatesUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Int) {
        activity.setLytStates(value)
    }
}
