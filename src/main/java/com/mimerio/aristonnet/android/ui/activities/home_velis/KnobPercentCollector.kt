package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the knob button percent - Double
 */
internal class KnobPercentCollector(private val knob: HomeVelisKnob) {
    /**
     * Sends the percent straight to the knob button, with no clamping here.
     */
    operator fun invoke(percent: Double) {
        knob.binding.homeKnobButton.updatePercentValue(percent)
    }
}
