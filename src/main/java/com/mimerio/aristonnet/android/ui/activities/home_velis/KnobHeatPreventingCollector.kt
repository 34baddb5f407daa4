package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the heat preventing state - Boolean
 */
internal class KnobHeatPreventingCollector(private val knob: HomeVelisKnob) {
    /**
     * Passes the heat preventing flag to the knob on every emission.
     */
    operator fun invoke(on: Boolean) {
        knob.setHeatPreventing(on)
    }
}
