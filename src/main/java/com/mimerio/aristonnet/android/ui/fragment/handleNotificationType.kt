/*
 * Passes a view-model notification type straight to the fragment's manageNotification method.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.BsbHomeViewModel

internal fun BsbHomeZoneFragment.handleNotificationType(type: BsbHomeViewModel.eNotificationType) {
    manageNotification(type)
}
