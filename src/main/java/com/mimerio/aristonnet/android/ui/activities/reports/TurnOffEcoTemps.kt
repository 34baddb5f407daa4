/*
 * Invoking it passes the stored comfort and economy values, in that order, to the view model's
 * changeEcoTemp.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

internal class TurnOffEcoTemps(
    val activity: ConsumptionProactiveSavingActivity,
    val comfort: Double,
    val economy: Double
) {
    suspend operator fun invoke() {
        activity.viewModel.changeEcoTemp(comfort, economy)
    }
}
