package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.Range

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in a temperature range.
 *
 * @param value A `Range` object containing temperature range details.
 *
 * The function does not utilize the `value` directly; it notifies the fragment that the range has changed.
 */
fun BsbHomeZoneFragment.onRangeChanged(value: Range<Double>) {
    // Invoke the onRangeTempChanged function from the fragment.
    // This function is responsible for handling the updates or actions needed when the temperature range changes.
    onRangeTempChanged()
}
