/*
 * Sets the checked state of the activity's switchProg to the given value.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

private fun ConsumptionProactiveSavingActivity.setSwitchProgChecked(checked: Boolean) {
    switchProg.isChecked = checked
}
