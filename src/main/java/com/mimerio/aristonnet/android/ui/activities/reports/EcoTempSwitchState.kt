/*
 * Invoking it sets the checked state of the activity's switchEcoTemp to the given value.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

internal class EcoTempSwitchState(val activity: ConsumptionProactiveSavingActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.switchEcoTemp.isChecked = value
    }
}
