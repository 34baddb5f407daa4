package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

/**
 * Collector for holiday button state changes.
 * Updates the holiday button from its state.
 */
internal class HolidayButtonStateCollector(private val activity: HomeVelisActivity) {
    /**
     * Each button state is handed to the activity unchanged, once per emission.
     */
    suspend operator fun invoke(state: HomeWheViewModel.eButtonState) {
        activity.updateHolidayButton(state)
    }
}
