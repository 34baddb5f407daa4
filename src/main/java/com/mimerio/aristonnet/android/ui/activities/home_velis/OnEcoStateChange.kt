/*
 * Forwards each new eco button state to the activity's updateEcoButton, which redraws that button
 * on screen.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

class OnEcoStateChange(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(state: HomeWheViewModel.eButtonState) {
        activity.updateEcoButton(state)
    }
}
