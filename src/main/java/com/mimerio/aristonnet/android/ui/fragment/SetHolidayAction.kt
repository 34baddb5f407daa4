/*
 * Both classes read the ExpiresOnResult long from the date dialog, convert it with
 * DateHelper.toLocalDateTime, and execute the setHoliday command on their fragment's view model.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.DateHelper

internal class SetHolidayAction(private val fragment: DateDialogFragment, private val homeZoneFragment: HomeZoneFragment) : () -> Unit {
    override fun invoke() {
        // With no arguments the date is null rather than an exception, and that null is still
        // passed to execute.
        val newDate = fragment.arguments?.getLong("ExpiresOnResult")?.let { DateHelper.toLocalDateTime(it) }
        homeZoneFragment.viewModel.setHoliday.execute(newDate)
    }
}

/**
 * The variant of SetHolidayAction for the fragment of a zone without room sensor.
 */
internal class NoRoomSensorSetHolidayAction(
    private val dateDialog: DateDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        val holidayExpireDate = dateDialog.arguments?.getLong("ExpiresOnResult")?.let { value ->
            DateHelper.toLocalDateTime(value)
        }
        fragment.viewModel.setHoliday.execute(holidayExpireDate)
    }
}
