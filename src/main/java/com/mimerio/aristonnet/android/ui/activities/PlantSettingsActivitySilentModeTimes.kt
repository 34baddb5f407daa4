/*
 * Shows the wait dialog while the view model saves silent-mode on/off and times, passing the
 * companion's shared quietMode.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.TimeSpan

suspend fun PlantSettingsActivity.setSilentModeTimes(
    isQuiet : Boolean,
    quietStart: TimeSpan?,
    quietEnd : TimeSpan?
) {
    // Null start or end times are passed through unchanged.
    waitDialog.show()
    // The level keeps the view model's default
    mModel.saveQuietTask(
        isQuiet,
        quietStart = quietStart,
        quietEnd = quietEnd,
        quietMode = PlantSettingsActivity.Companion.quietMode
    )
    waitDialog.dismiss()
}
