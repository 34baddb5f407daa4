package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to handle the invalidation of the home knob button.
 *
 * @param value The provided value which triggers the invalidation. This value is not used.
 */
fun BsbHomeZoneFragment.invalidateHomeKnob(value: Double) {
    // Call invalidate method on the homeKnobButton member of the BsbHomeZoneFragment class
    // to trigger its redrawing.
    homeKnobButton.invalidate()
}
