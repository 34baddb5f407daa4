/*
 * Forwards each manual button state it receives, unchanged, to the activity's updateManualButton
 * method.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

internal class ManualButtonState(private val activity: HomeVelisActivity)
{
    suspend fun update(state: HomeWheViewModel.eButtonState) {
        activity.updateManualButton(state)
    }
}
