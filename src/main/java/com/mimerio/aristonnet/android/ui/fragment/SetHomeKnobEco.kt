package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to set the HomeKnob icon's "eco" state.
 *
 * @param value A boolean indicating whether the HomeKnob icon should be set to "eco" mode.
 *
 * This function is responsible for altering the state of the "HomeKnob" icon
 * in the context of the [BsbHomeZoneFragment] based on the provided boolean value.
 */
fun BsbHomeZoneFragment.setHomeKnobEco(value: Boolean) {
    // Invoke the setIsEco method on the homeKnobIcon within the BsbHomeZoneFragment.
    homeKnobIcon.setIsEco(value)
}
