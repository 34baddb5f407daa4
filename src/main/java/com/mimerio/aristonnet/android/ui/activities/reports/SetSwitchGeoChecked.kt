/*
 * Sets the checked state of the activity's switchGeo to the given value.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

private fun ConsumptionProactiveSavingActivity.setSwitchGeoChecked(checked: Boolean) {
    switchGeo.isChecked = checked
}
