/*
 * Enables or disables the dialog's reduced card layout from the flag.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.applyReducedCardEnabled(z: Boolean) {
    lytReducedCard.isEnabled = z
}
