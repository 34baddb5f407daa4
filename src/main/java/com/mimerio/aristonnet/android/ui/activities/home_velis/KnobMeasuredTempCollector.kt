package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Collector for the measured temperature - Int
 */
internal class KnobMeasuredTempCollector(private val knob: HomeVelisKnob) {
    /**
     * Passes the whole-number measured temperature to the knob unchanged.
     */
    operator fun invoke(temp: Int) {
        knob.measuredTempChange(temp)
    }
}
