/*
 * Shows the self-consumption state as On in green or Off in body color, and ignores null.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.R

suspend fun SelfConsumptionStateCollector(
    activity: WheConsumptionActivity,
    value: Boolean?,
) {
    if (value != null) {
        // When the model's support value is 0, the label is left as it is.
        if (activity.mModel.hemPeakMgmtAndSelfConsSupported.value == 0) {
            return
        }
        activity.tvSelfConsumptionState.text =
            activity.getString(
                if (value) {
                    R.string.hemStatusOn
                } else {
                    R.string.hemStatusOff
                },
            )
        activity.tvSelfConsumptionState.setTextColor(
            activity.getColor(
                if (value) {
                    R.color.green_tou
                } else {
                    R.color.body_color
                },
            ),
        )
    }
}
