package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to manage the visibility of the outside temperature display.
 *
 * @param value A boolean indicating whether the outside temperature should be visible (`true`) or hidden (`false`).
 *
 * This function controls the visibility of the outside temperature within the [BsbHomeZoneFragment]
 * based on the provided boolean value.
 */
fun BsbHomeZoneFragment.onOutsideTemperatureVisibilityChanged(value: Boolean) {
    // Invoke the outsideTemperatureVisible function from the fragment, passing in the provided value
    // to manage the visibility of the outside temperature display.
    outsideTemperatureVisible(value)
}
