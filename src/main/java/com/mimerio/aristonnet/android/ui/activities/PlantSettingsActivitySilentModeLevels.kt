/*
 * Shows the wait dialog while the view model saves silent-mode levels and times, passing the
 * companion's shared quietMode.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.helpers.TimeSpan

suspend fun PlantSettingsActivity.setSilentModeLevels(
    levels: eSilentEm30Levels,
    quietStart: TimeSpan?,
    quietEnd : TimeSpan?
){
    waitDialog.show()
    // The on/off flag keeps the view model's default
    mModel.saveQuietTask(
        quietLevel = levels,
        quietStart = quietStart,
        quietEnd = quietEnd,
        quietMode = PlantSettingsActivity.Companion.quietMode
    )
    // Runs only after the suspending save call returns.
    waitDialog.dismiss()
}
