package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the eco state - Boolean
 */
internal class KnobEcoCollector(private val knob: HomeVelisKnob) {
    operator fun invoke(eco: Boolean) {
        // Sets the eco flag directly on the knob icon view.
        knob.binding.homeKnobIcon.setIsEco(eco)
    }
}
