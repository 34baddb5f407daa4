/*
 * Saves night settings while the wait dialog shows.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.WhePlantSettingsViewModel

internal suspend fun WhePlantSettingsActivity.saveNightResult(isNightOn: Boolean, endTime: TimeSpan, startTime: TimeSpan) {
    waitDialog.show()
    // Packs the three arguments into one Night value, which is what saveNightTask accepts.
    val nightData = WhePlantSettingsViewModel.Night().apply {
        this.isNightOn = isNightOn
        this.endTime = endTime
        this.startTime = startTime
    }
    mModel.saveNightTask(nightData)
    // Reached once the suspending saveNightTask returns, so the dialog stays up for the whole
    // save.
    waitDialog.dismiss()
}
