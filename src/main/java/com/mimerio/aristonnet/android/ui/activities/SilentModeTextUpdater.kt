/*
 * Writes the silent-mode flag into txtSilentMode via toOnOff; whichever updater runs last sets the
 * shown text.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

class SilentModeTextUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.txtSilentMode.text = value.toOnOff(activity)
    }
}
