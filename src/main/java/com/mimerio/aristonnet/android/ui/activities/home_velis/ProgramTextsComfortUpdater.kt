package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector that updates program texts whenever a new int value is emitted.
 */
internal class ProgramTextsComfortUpdater(private val activity: HomeVelisActivity) {
    /**
     * The int value is unused; any emission re-renders the program texts.
     */
    suspend operator fun invoke(value: Int) {
        activity.updateProgramTexts()
    }
}
