/*
 * Writes the given plant name string directly into the txtPlantName view.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.showPlantName(value: String) {
    txtPlantName.text = value
}
