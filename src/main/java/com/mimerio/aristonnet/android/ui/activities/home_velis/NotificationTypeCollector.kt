/*
 * Forwards each notification type emitted by a flow straight to the sheet's manageNotification,
 * and suspends until that handling returns.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.presentation.HomeWheViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationTypeCollector(
    private val sheet: HomeVelisBottomSheet,
) : FlowCollector<HomeWheViewModel.eNotificationType> {
    override suspend fun emit(value: HomeWheViewModel.eNotificationType) {
        sheet.manageNotification(value)
    }
}
