/*
 * Hands each emitted HomeViewModel notification type unchanged to the fragment's
 * manageNotification method.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.HomeViewModel

/**
 * Notification collector.
 */
internal suspend fun HomeZoneFragmentBase.NotificationCollector(it: HomeViewModel.eNotificationType) {
    manageNotification(it)
}
