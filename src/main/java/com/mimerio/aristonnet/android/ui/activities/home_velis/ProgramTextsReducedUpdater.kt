package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector that updates program texts whenever a new int value is emitted.
 */
internal class ProgramTextsReducedUpdater(private val activity: HomeVelisActivity) {
    /**
     * Only the emission matters here; the value itself is ignored.
     */
    suspend operator fun invoke(value: Int) {
        activity.updateProgramTexts()
    }
}
