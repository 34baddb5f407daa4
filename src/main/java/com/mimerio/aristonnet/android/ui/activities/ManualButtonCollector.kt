/*
 * Forwards each manual button state it receives, unchanged, to the activity so it can update the
 * manual button.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal class ManualButtonCollector(private val activity: HomePacmanActivity) {

    suspend operator fun invoke(buttonState: HomePacmanViewModel.eButtonState) {
        activity.updateManualButton(buttonState)
    }
}
