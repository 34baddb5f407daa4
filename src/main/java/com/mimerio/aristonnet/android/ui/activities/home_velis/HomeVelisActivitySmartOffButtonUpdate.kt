/*
 * Forwards a smart off button state unchanged to the activity; being suspend, it needs a coroutine
 * caller.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

class HomeVelisActivitySmartOffButtonUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: HomeWheViewModel.eButtonState) {
        activity.updateSmartOffButton(value)
    }
}
