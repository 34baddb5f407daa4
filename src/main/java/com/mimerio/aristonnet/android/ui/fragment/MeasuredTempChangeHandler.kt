/*
 * Passes each measured temperature straight to the fragment's measuredTempChange.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class MeasuredTempChangeHandler(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: Double) {
        fragment.measuredTempChange(value)
    }
}
