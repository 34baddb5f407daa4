/*
 * Shows the auto power-off banner on the bottom sheet only while the view model's current
 * notification type is AutoPowerOffOn. Other types leave the banner unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.HomeWheViewModel

suspend fun HomeVelisBottomSheet.handleAutoPowerOffValue(autoPowerOffValue: Int?) {
    if (viewModel.notificationType.value == HomeWheViewModel.eNotificationType.AutoPowerOffOn) {
        composeBannerNotification(
            context.getString(R.string.bottomDialog_modAutoSpegnimento),
            context.getString(R.string.bottomDialog_subScaldabagnoSpegnimento)
                .formatMe((autoPowerOffValue ?: 0).toString())
        )
    }
}
