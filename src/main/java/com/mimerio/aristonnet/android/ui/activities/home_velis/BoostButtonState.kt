/*
 * Forwards each boost button state it receives, unchanged, to the activity's updateBoostButton
 * method.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

internal class BoostButtonState(private val activity: HomeVelisActivity)
{
    suspend fun update(state: HomeWheViewModel.eButtonState) {
        activity.updateBoostButton(state)
    }
}
