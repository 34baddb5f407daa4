package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.DateHelper

internal class SetHolidayAction(
    private val dateDialog: DateDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        // Null arguments pass null to setHoliday; a missing key reads as 0L, not null.
        val holidayExpireDate = dateDialog.arguments?.getLong("ExpiresOnResult")?.let { value ->
            DateHelper.toLocalDateTime(value)
        }
        fragment.viewModel.setHoliday.execute(holidayExpireDate)
    }
}
