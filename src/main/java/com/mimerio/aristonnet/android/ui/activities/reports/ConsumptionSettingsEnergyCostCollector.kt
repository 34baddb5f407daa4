package com.mimerio.aristonnet.android.ui.activities.reports

/**
 * Binds the electric energy cost field; a missing value clears it.
 */
internal class ConsumptionSettingsEnergyCostCollector(
    private val activity: ConsumptionSettingsActivity,
) {
    suspend operator fun invoke(value: Double?) {
        // A null value shows an empty field. Double.toString gives 12.5 as "12.5" but 1.0E7 as
        // "1.0E7".
        activity.txtEnergyCost.setText(value?.toString() ?: "")
    }
}
