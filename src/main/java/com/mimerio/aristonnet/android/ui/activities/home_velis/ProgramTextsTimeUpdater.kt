package com.mimerio.aristonnet.android.ui.activities.home_velis

import kotlinx.datetime.LocalDateTime

/**
 * Collector for time changes.
 * Updates program texts whenever a new time is emitted.
 */
internal class ProgramTextsTimeUpdater(private val activity: HomeVelisActivity) {
    /**
     * The time value is unused; each emission just refreshes the program texts.
     */
    suspend operator fun invoke(time: LocalDateTime) {
        activity.updateProgramTexts()
    }
}
