/*
 * Switches whether the manual card layout accepts input; its visibility is unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.setManualCardEnabled(value: Boolean) {
    lytManualCard.isEnabled = value
}
