/*
 * Forwards each iMemory button state it receives, unchanged, to the activity's updateiMemoryButton
 * method.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

internal class IMemoryButtonState(private val activity: HomeVelisActivity)
{
    suspend fun update(state: HomeWheViewModel.eButtonState) {
        activity.updateiMemoryButton(state)
    }
}
