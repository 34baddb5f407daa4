package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in the visibility of measured temperature views/components.
 *
 * @param value The new visibility flag. It is not passed on; the fragment handles the change itself.
 */
fun BsbHomeZoneFragment.onMeasuredTempVisibilityToggled(value: Boolean) {
    // Invoke the onMeasuredTempVisibilityChanged function from the fragment.
    onMeasuredTempVisibilityChanged()
}
