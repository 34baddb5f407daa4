/*
 * Forwards a new green button state to the activity's updateGreenButton.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal suspend fun HomePacmanActivity.onGreenButtonState(state: HomePacmanViewModel.eButtonState) {
    updateGreenButton(state)
}
