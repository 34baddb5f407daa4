/*
 * Shows the value in txtVmcCov through TemperatureFormatter, passing 0 and the " ppm" unit string.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

class VmcCovText(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Double) {
        activity.txtVmcCov.text = TemperatureFormatter.formatTemperature(value, 0, " ppm")
    }
}
