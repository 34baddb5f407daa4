/*
 * Extension that hands the holiday status flag unchanged to the fragment's onHolidayStatusChange.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applyHolidayStatus(value: Boolean) {
    onHolidayStatusChange(value)
}
