/*
 * Applies the date chosen in a date dialog as the holiday mode setting. It reads a long from the
 * fragment's arguments, converts it with DateHelper to a LocalDateTime and passes that to the view
 * model. On a Pacman plant whose boost state is Enabled, boostOnOff is called first.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.presentation.HomePacmanViewModel

import kotlinx.datetime.LocalDateTime

internal class HolidayClickAction (
    private val fragment: DateDialogFragment, private val activity: HomePacmanActivity
) {

    operator fun invoke() {

        // A null arguments bundle gives 0L, which is still converted and sent to setHolidayMode.
        val date = fragment.arguments?.getLong("ExpiresOnResult") ?: 0L
        val localDateTime: LocalDateTime = DateHelper.toLocalDateTime(date)
        // A running boost is switched off before the holiday mode is set
        if (activity.viewModel.isPacmanPlant() && activity.viewModel.boostState.value ==
            HomePacmanViewModel.eButtonState.Enabled) {
            activity.viewModel.boostOnOff()
        }
        activity.viewModel.setHolidayMode(localDateTime)
    }
}
