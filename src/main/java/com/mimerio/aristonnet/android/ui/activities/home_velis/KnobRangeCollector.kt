package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.helpers.Range

/**
 * Collector for the knob temperature range - Range<Double>
 */
internal class KnobRangeCollector(private val knob: HomeVelisKnob) {
    /**
     * Each new range only signals the knob through onRangeTempChanged.
     */
    operator fun invoke(range: Range<Double>) {
        knob.onRangeTempChanged()
    }
}
