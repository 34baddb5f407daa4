/*
 * Forwards the showers info unchanged to the activity's updateShowers; being suspend, it needs a
 * coroutine caller.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

class HomeVelisActivityShowersUpdate(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(value: HomeWheViewModel.ShowersInfo) {
        activity.updateShowers(value)
    }
}
