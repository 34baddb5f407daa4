package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode

/**
 * Collector for operative mode changes.
 * Forwards each mode to the activity.
 */
internal class SlpOperativeModeCollector(private val activity: HomeVelisActivity) {
    /**
     * Each emitted mode goes to the activity unchanged, with no filtering of repeats.
     */
    suspend operator fun invoke(mode: eSlpOperativeMode) {
        activity.updateSlpOperativeMode(mode)
    }
}
