package com.mimerio.aristonnet.android.ui.activities.home_velis

/**
 * Helper to invalidate button - Int
 */
internal class KnobButtonInvalidator(private val knob: HomeVelisKnob) {
    operator fun invoke(block: Int) {
        // Every emitted value redraws the knob button, whatever the value is.
        knob.binding.homeKnobButton.invalidate()
    }
}
