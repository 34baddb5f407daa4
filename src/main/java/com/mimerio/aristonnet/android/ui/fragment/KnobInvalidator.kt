/*
 * Forces the home knob button to redraw on each emitted value, which it ignores.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Knob invalidator collector
 */

class KnobInvalidator(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: Double) {
        fragment.binding.homeKnobButton.invalidate()
    }
}
