/*
 * Forwards each boost button state it receives, unchanged, to the activity so it can update the
 * boost button.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal class BoostButtonCollector(private val activity: HomePacmanActivity) {
    suspend operator fun invoke(buttonState: HomePacmanViewModel.eButtonState) {
        activity.updateBoostButton(buttonState)
    }
}
