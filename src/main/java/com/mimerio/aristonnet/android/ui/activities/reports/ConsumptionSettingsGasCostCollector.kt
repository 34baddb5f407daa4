package com.mimerio.aristonnet.android.ui.activities.reports

/**
 * Binds the gas cost UI field; a missing value clears it.
 */
internal class ConsumptionSettingsGasCostCollector(
    private val activity: ConsumptionSettingsActivity,
) {
    suspend operator fun invoke(value: Double?) {
        // A null value empties the field. A non-null value uses Double.toString, so 0.1 shows as
        // "0.1".
        activity.txtGasCost.setText(value?.toString() ?: "")
    }
}
