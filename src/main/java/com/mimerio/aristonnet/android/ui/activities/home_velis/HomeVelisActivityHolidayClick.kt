/*
 * Converts the fragment's stored result timestamp to a local date-time and sets it as the view
 * model's holiday end date.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.helpers.DateHelper

class HomeVelisActivityHolidayClick(
    private val fragment: DateDialogFragment,
    private val activity: HomeVelisActivity
) : () -> Unit {
    override fun invoke() {
        // Missing arguments or a missing key both give 0L.
        val time =
            DateHelper.toLocalDateTime(fragment.arguments?.getLong("ExpiresOnResult") ?: 0L)
        activity.viewModel.setHolidayEndDate(time)
    }
}
