package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.formatMe

fun BsbHomeZoneFragment.applyHolidayUntil(value: String) {
    // formatMe takes its arguments as varargs, so the wrapped value is spread.
    val args = arrayOf(value)
    // Rebuilds the subtitle from the template on each call, replacing earlier text.
    txtHolidayUntil.text = getString(R.string.holidayModeSettingSubtitle).formatMe(*args)
}
