/*
 * Forwards a night button state unchanged to the activity; being suspend, it needs a coroutine
 * caller.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

class HomeVelisActivityNightButtonUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: HomeWheViewModel.eButtonState) {
       activity.updateNightButton(value)
    }
}
