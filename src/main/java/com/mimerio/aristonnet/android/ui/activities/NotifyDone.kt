/*
 * Suspend callback that passes a Boolean completion flag straight to the activity's onDone.
 */
package com.mimerio.aristonnet.android.ui.activities

class NotifyDone(private val activity: SlpChooseTemperatureActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(isDone: Boolean) {
        activity.onDone(isDone)
    }
}
