/*
 * On a plant type change, redraws both the manual and prog buttons from the view model's current
 * state values, manual first.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

class OnPlantTypeChange(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(t: HomeWheViewModel.eVelisPlantType) {
        activity.updateManualButton(activity.viewModel.manualState.value)
        activity.updateProgButton(activity.viewModel.progState.value)
    }
}
