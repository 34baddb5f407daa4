/*
 * Sets only the comfort card's enabled state from the given flag.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun SlpChooseTemperatureActivity.setComfortCardEnabled(enabled: Boolean) {
    lytComfortCard.isEnabled = enabled
}
