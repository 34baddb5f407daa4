/*
 * Sets txtSilentMode to the text the model's silentLevelsTextProvider gives for the received
 * level; SilentModeTextUpdater writes the same view.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels

class SilentLevelsTextUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: eSilentEm30Levels) {
        activity.txtSilentMode.text =
            activity.mModel.silentLevelsTextProvider.textFor(value)
    }
}
