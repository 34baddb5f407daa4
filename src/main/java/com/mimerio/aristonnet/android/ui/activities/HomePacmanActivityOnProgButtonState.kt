/*
 * Forwards a new programming button state to the activity's updateProgButton.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal suspend fun HomePacmanActivity.onProgButtonState(state: HomePacmanViewModel.eButtonState) {
    updateProgButton(state)
}
