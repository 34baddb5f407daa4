/*
 * Suspend (Boolean) -> Unit callback that writes the received flag to isEnabled on the activity's
 * lytMinTempCard.
 */
package com.mimerio.aristonnet.android.ui.activities

class SetMinTempCardEnabled(private val activity: SlpChooseTemperatureActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(cardEnabled: Boolean) {
        activity.lytMinTempCard.isEnabled = cardEnabled
    }
}
