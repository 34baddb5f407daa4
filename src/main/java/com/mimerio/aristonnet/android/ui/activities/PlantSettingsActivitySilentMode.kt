package com.mimerio.aristonnet.android.ui.activities

/**
 * Switches silent mode on or off while the wait dialog is shown.
 */
suspend fun PlantSettingsActivity.setSilentMode(
    isQuiet : Boolean
){
    waitDialog.show()
    // Level, start and end keep the view model's defaults
    mModel.saveQuietTask(isQuiet, quietMode = PlantSettingsActivity.Companion.quietMode)
    waitDialog.dismiss()
}
