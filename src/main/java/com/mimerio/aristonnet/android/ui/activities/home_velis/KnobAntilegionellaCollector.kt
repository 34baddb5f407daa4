package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the antilegionella state - Boolean
 */
internal class KnobAntilegionellaCollector(private val knob: HomeVelisKnob) {
    /**
     * Passes the antilegionella flag to the knob on every emission.
     */
    operator fun invoke(on: Boolean) {
        knob.setAntilegionella(on)
    }
}
