/*
 * Writes the given message unchanged into the activity's txtPlantName label when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class PlantNameText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(message: String) {
        activity.txtPlantName.text = message
    }
}
