/*
 * Shows or hides the self-consumption and peak-management cards based on a nullable Int. Null
 * hides both cards. Any other value shows them and the description layout, wires their clicks to
 * the activity's handlers, and shows the footer only when the value is positive. A value of 0 also
 * sets both state labels to the "not enabled" text in body color.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone

suspend fun ConsumptionCardsCollector(
    activity: WheConsumptionActivity,
    value: Int?,
) {
    if (value != null) {
        activity.hemDescriptionLyt.visibleOrGone(true,)
        // findViewById returns null when the layout has no such view, and the safe call then skips
        // the footer.
        activity.findViewById<LinearLayout>(R.id.lytFooterLayout)?.apply {
            this.visibleOrGone(value > 0,)
        }
        (activity.cardSelfConsumption as FrameLayout).visibleOrGone(true,)
        activity.cardSelfConsumption.setOnClickListener(null)
        // The new lambda replaces any listener set by an earlier call, so each card keeps a single
        // handler however often this runs.
        activity.cardSelfConsumption.setOnClickListener {
            activity.cardSelfConsumptionClick()
        }
        (activity.cardPeakManagement as FrameLayout).visibleOrGone(true,)
        activity.cardPeakManagement.setOnClickListener(null)
        activity.cardPeakManagement.setOnClickListener {
            activity.cardPeakManagementClick()
        }
        // A positive value, such as 3, leaves both labels' text and color unchanged.
        if (value == 0) {
            activity.tvSelfConsumptionState.text =
                activity.getString(R.string.hemStatusNotEnabled)
            activity.tvPeakManagementState.text =
                activity.getString(R.string.hemStatusNotEnabled)
            activity.tvSelfConsumptionState.setTextColor(
                activity.getColor(R.color.body_color),
            )
            activity.tvPeakManagementState.setTextColor(
                activity.getColor(R.color.body_color),
            )
        }
    } else {
        (activity.cardSelfConsumption as FrameLayout).visibleOrGone(false,)
        (activity.cardPeakManagement as FrameLayout).visibleOrGone(false,)
    }
}
