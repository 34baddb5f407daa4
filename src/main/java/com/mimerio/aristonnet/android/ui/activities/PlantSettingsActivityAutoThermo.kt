/*
 * Shows the wait dialog while the view model saves automatic thermoregulation.
 */
package com.mimerio.aristonnet.android.ui.activities

suspend fun PlantSettingsActivity.setAutoThermo(
    isAutoThermoOn : Boolean
) {
    waitDialog.show()
    mModel.saveAutomaticThermoregulationTask(isAutoThermoOn)
    waitDialog.dismiss()
}
