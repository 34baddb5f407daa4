/*
 * Passes the Double unchanged to the activity's updateReducedText, without checks.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.applyReducedText(d: Double) {
    updateReducedText(d)
}
