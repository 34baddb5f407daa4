/*
 * Responds to a string value by recomputing the activity's pressure text through
 * updatePressureText.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun BsbPlantSettingsActivity.refreshPressureTextOnString(value: String) {
    updatePressureText()
}
