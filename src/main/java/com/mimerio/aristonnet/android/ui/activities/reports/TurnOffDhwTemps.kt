/*
 * Invoking it passes the stored comfort and economy temperatures to the view model's changeDhw as
 * named arguments.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

internal class TurnOffDhwTemps(
    val activity: ConsumptionProactiveSavingActivity,
    val comfort: Double,
    val economy: Double
) {
    suspend operator fun invoke() {
        activity.viewModel.changeDhw(newComfortTemp = comfort, newEconomyTemp = economy)
    }
}
