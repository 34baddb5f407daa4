package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in measured temperature.
 *
 * @param value The new temperature value.
 *
 * This function passes the received temperature value on to the fragment's measured temperature handling.
 */
fun BsbHomeZoneFragment.onMeasuredTempChanged(value: Double) {
    // Invoke the measuredTempChange function from the fragment, passing in the received temperature value.
    measuredTempChange(value)
}
