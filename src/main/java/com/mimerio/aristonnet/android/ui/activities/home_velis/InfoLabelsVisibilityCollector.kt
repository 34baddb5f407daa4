package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

/**
 * Collector for info labels visibility changes.
 * Forwards each visibility state to the activity.
 */
internal class InfoLabelsVisibilityCollector(private val activity: HomeVelisActivity) {
    /**
     * Every emitted visibility state reaches the activity as is, including repeats of the previous
     * one.
     */
    suspend operator fun invoke(visibility: HomeWheViewModel.InfoLabelsVisibility) {
        activity.updateInfoLabelsVisibility(visibility)
    }
}
