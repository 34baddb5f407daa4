/*
 * Shows the value in txtVmcHumidity through TemperatureFormatter, passing 0 and the " %" unit
 * string.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

class VmcHumidityText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Double) {
        activity.txtVmcHumidity.text = TemperatureFormatter.formatTemperature(value, 0," %")
    }
}
