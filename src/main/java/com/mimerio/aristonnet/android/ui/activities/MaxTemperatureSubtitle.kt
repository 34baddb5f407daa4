/*
 * Callback that writes a temperature and its unit into a settings entry's subtitle, or clears the
 * subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.toGrade

internal class MaxTemperatureSubtitle(private val temp: Int?, private val activity: WhePlantSettingsActivity) : Function1<WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition, Unit> {
    override fun invoke(entry: WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) {
        // For temp 60 the subtitle becomes "60 " plus the toGrade text; a null temp gives "".
        // unitLabel.value is forced non-null only when temp is set.
        entry.item?.let { item ->
            item.subTitle = if (temp != null) "$temp ${activity.mModel.unitLabel.value!!.toGrade()}" else ""
        }
    }
}
