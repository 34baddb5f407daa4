/*
 * Writes the given string unchanged into the activity's txtBufferMode label when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class BufferModeText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(format: String) {
        activity.txtBufferMode.text = format
    }
}
