/*
 * Passes each ShowersInfo value unchanged to the knob's setShowers; the invoke operator lets an
 * instance be called like a function.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

/**
 * Collector for the showers info - ShowersInfo
 */
internal class KnobShowersCollector(private val knob: HomeVelisKnob) {
    operator fun invoke(showers: HomeWheViewModel.ShowersInfo) {
        knob.setShowers(showers)
    }
}
