/*
 * Writes the given string unchanged into the activity's txtHybridMode label when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class HybridModeText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(format: String) {
        activity.txtHybridMode.text = format
    }
}
