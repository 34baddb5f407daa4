/*
 * Forwards each ItemListWithPosition entry it receives to the activity's updateNightMode, adapting
 * that method to a one-argument function type.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class NightModeItemUpdater(private val activity: WhePlantSettingsActivity) : (WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) -> Unit {
    
    override fun invoke(entry: WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) {
        activity.updateNightMode(entry)
    }
}
