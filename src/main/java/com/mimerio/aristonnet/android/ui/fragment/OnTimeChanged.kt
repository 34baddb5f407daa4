package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in time (`LocalDateTime`).
 *
 * @param value The new `LocalDateTime` value.
 *
 * This function updates the program-related text displays within the [BsbHomeZoneFragment],
 * ensuring that they reflect any changes in the provided time value.
 */
fun BsbHomeZoneFragment.onTimeChanged(value: LocalDateTime) {
    // Invoke the updateProgramTexts function from the fragment to refresh or update any time-related text displays.
    updateProgramTexts()
}
