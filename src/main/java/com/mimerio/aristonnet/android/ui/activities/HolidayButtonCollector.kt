/*
 * Forwards each holiday button state it receives, unchanged, to the activity so it can update the
 * holiday button.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal class HolidayButtonCollector(private val activity: HomePacmanActivity) {
    suspend operator fun invoke(buttonState: HomePacmanViewModel.eButtonState) {
        activity.updateHolidayButton(buttonState)
    }
}
