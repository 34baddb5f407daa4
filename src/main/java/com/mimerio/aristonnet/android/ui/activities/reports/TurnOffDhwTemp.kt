/*
 * Invoking it passes the stored temperature to the view model's single-value changeDhw call.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

internal class TurnOffDhwTemp(
    val activity: ConsumptionProactiveSavingActivity,
    private val temp: Double
) {
    suspend operator fun invoke() {
        activity.viewModel.changeDhw(temp)
    }
}
