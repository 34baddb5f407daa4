/*
 * Shows the given plant name as the "PlantName" settings item's subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

internal suspend fun WhePlantSettingsActivity.onPlantName(value: String) {
    executeIfNotNull("PlantName") { item ->
        item.item?.subTitle = value
    }
}
