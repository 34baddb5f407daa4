/*
 * Sets the holiday-until notification text by formatting the incoming string into the
 * holidayModeSettingSubtitle resource.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.formatMe

internal class HolidayUntilTextUpdater(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: String?) {
        // A null value sets the text to null, so the template is never shown without a date.
        fragment.binding.homeZoneFragmentNotifications.txtHolidayUntil.text =
            value?.let { fragment.getString(R.string.holidayModeSettingSubtitle).formatMe(it) }
    }
}
