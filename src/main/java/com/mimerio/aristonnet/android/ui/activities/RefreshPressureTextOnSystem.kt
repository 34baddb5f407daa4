/*
 * Responds to a measurement-system value by recomputing the activity's pressure text through
 * updatePressureText.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

private suspend fun BsbPlantSettingsActivity.refreshPressureTextOnSystem(system: eMeasurementSystem) {
    updatePressureText()
}
