/*
 * Forwards the visibility flag unchanged to the activity's onReducedVisible handler.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.applyReducedVisible(z: Boolean) {
    onReducedVisible(z)
}
