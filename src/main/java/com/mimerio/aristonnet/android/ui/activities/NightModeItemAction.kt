/*
 * Callback that passes each settings list entry it receives straight to the activity's
 * updateNightMode, adding no logic of its own.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class NightModeItemAction(private val activity: WhePlantSettingsActivity) : Function1<WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition, Unit> {
    override fun invoke(entry: WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) {
        activity.updateNightMode(entry)
    }
}
