/*
 * Forwards each iMemory button state it receives, unchanged, to the activity so it can update the
 * iMemory button.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.HomePacmanViewModel

internal class IMemoryButtonCollector(private val activity: HomePacmanActivity) {
    suspend operator fun invoke(iMemoryState: HomePacmanViewModel.eButtonState) {
        activity.updateIMemoryButton(iMemoryState)
    }
}
