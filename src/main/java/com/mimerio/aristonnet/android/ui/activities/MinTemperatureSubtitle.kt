/*
 * Callback that writes a temperature and its unit into a settings entry's subtitle, or clears the
 * subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.toGrade

internal class MinTemperatureSubtitle(private val temp: Int?, private val activity: WhePlantSettingsActivity) : Function1<WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition, Unit> {
    override fun invoke(entry: WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) {

        // A null temp gives an empty subtitle without reading unitLabel. Otherwise unitLabel.value
        // must already be set, or the force-unwrap throws.
        entry.item?.let { item ->
            item.subTitle = if (temp != null) "$temp ${activity.mModel.unitLabel.value!!.toGrade()}" else ""
        }

    }
}
