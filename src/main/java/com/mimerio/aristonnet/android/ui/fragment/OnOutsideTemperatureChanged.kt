package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in outside temperature.
 *
 * @param value The new outside temperature value.
 *
 * This function takes the provided outside temperature value and sets it as the outside temperature
 * within the [BsbHomeZoneFragment], which can then be used or displayed as required.
 */
fun BsbHomeZoneFragment.onOutsideTemperatureChanged(value: Double) {
    // Set the outside temperature in the fragment
    outsideTemperature(value)
}
