/*
 * Suspend (Boolean) -> Unit callback that writes the received flag to isEnabled on the activity's
 * lytReducedCard.
 */
package com.mimerio.aristonnet.android.ui.activities

class SetReducedCardEnabled(private val activity: SlpChooseTemperatureActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(cardEnabled: Boolean) {
        activity.lytReducedCard.isEnabled = cardEnabled
    }
}
