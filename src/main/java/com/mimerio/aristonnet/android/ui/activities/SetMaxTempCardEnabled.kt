/*
 * Suspend (Boolean) -> Unit callback that writes the received flag to isEnabled on the activity's
 * lytMaxTempCard.
 */
package com.mimerio.aristonnet.android.ui.activities

class SetMaxTempCardEnabled(private val activity: SlpChooseTemperatureActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(cardEnabled: Boolean) {
        activity.lytMaxTempCard.isEnabled = cardEnabled
    }
}
