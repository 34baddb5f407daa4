package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the unit label - String
 */
internal class KnobUnitLabelCollector(private val knob: HomeVelisKnob) {
    /**
     * Gives the label to the knob view as it comes, without formatting.
     */
    operator fun invoke(label: String) {
        knob.binding.homeKnob.setUnitLabel(label)
    }
}
