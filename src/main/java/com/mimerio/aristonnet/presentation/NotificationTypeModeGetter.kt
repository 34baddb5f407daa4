/*
 * Returns receiver.notificationTypeMode() on every invoke, reading the view model's notification
 * type again each time.
 */
package com.mimerio.aristonnet.presentation

internal class NotificationTypeModeGetter(private val receiver: BsbHomeViewModel) : Function0<BsbHomeViewModel.eNotificationType> {
    override fun invoke(): BsbHomeViewModel.eNotificationType = receiver.notificationTypeMode()
}
