/*
 * Sets the auto-thermo subtitle to the flow-temperature label string, one space, then tempValue
 * formatted by TemperatureFormatter.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

internal suspend fun PlantSettingsActivity.autoThermoFlowTempChanged(tempValue: Double) {
    txtAutoThermoTempSubtitle.text = "${getString(R.string.plantItem_flowTemp)} ${TemperatureFormatter.formatTemperature(tempValue)}"
}
