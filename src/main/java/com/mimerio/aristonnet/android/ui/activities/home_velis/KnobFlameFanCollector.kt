/*
 * Mirrors one Boolean onto both flame/fan images in the knob's central text, so the large and
 * small images always match.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View

/**
 * Collector for the flame/fan state - Boolean
 */
internal class KnobFlameFanCollector(private val knob: HomeVelisKnob) {
    operator fun invoke(on: Boolean) {
        // INVISIBLE rather than GONE keeps each image's layout space when hidden.
        knob.binding.homeCentralText.imageFlameFan.visibility = if (on) View.VISIBLE else View.INVISIBLE
        knob.binding.homeCentralText.imageFlameFanSmall.visibility = if (on) View.VISIBLE else View.INVISIBLE
    }
}
