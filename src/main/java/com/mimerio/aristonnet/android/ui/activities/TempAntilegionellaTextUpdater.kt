package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

/**
 * Formats the antilegionella temperature with only the unit argument overridden.
 */
class TempAntilegionellaTextUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Double) {
        // Second parameter keeps its default, third is passed explicitly as null
        activity.txtTempAntilegionella.text = TemperatureFormatter.formatTemperature(value, unit = null)
    }
}
