/*
 * Forwards each power button state to the activity's updatePowerButton, leaving all handling to
 * the activity.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

internal class PowerButtonStateCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(state: HomeWheViewModel.eButtonState) {
        activity.updatePowerButton(state)
    }
}
