/*
 * An empty callback for notification actions. Invoking it has no effect.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal object ManageNotificationNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
