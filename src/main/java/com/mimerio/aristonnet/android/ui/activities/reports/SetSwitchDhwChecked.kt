/*
 * Sets the checked state of the activity's switchDhw to the given value.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

private fun ConsumptionProactiveSavingActivity.setSwitchDhwChecked(checked: Boolean) {
    switchDhw.isChecked = checked
}
