package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector that updates program texts whenever a new int value is emitted.
 */
internal class ProgramTextsSliceTempUpdater(private val activity: HomeVelisActivity) {
    /**
     * The value is ignored; each emission triggers a program texts refresh.
     */
    suspend operator fun invoke(value: Int) {
        activity.updateProgramTexts()
    }
}
