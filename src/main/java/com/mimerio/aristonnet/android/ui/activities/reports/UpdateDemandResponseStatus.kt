/*
 * Sets the demand-response card subtitle from an opt flag and an opt status. It uses detailed
 * wording only when the current gateway's plant has a SmartPlug or DrV2 demand-response type.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eOptStatus

internal fun WheConsumptionActivity.updateDemandResponseStatus(status: Pair<Boolean?, eOptStatus?>?) {
    // If any part is null, the current subtitle stays unchanged, and this check makes the later !!
    // calls non-null.
    if (null != status && null != status.first && null != status.second) {
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        // A missing plant matches neither kind, so it takes the plain opted-in or opted-out
        // branch.
        if (plant?.demandResponseType == eDemandResponseKind.SmartPlug
            || plant?.demandResponseType == eDemandResponseKind.DrV2
        ) {
            // When opted in, the status shows how far the application got; for example, InReview
            // gives the pending-application text.
            val resId = if (status.first!!) {
                when (status.second) {
                    eOptStatus.Ok -> R.string.demandResponseEnergyCardSubtitleOptedIn
                    eOptStatus.InReview -> R.string.demandResponseEnergyCardSubtitleApplicationPending
                    eOptStatus.Rejected -> R.string.demandResponseEnergyCardSubtitleRejected
                    eOptStatus.ConsentNotFound -> R.string.demandResponseEnergyCardSubtitleApplicationToComplete
                    else -> null
                }
            } else {
                // When opted out while the status is still Ok or InReview, a cancellation is
                // pending.
                when (status.second) {
                    eOptStatus.Ok, eOptStatus.InReview -> R.string.demandResponseEnergyCardSubtitleCancellationPending
                    eOptStatus.Rejected, eOptStatus.ConsentNotFound, eOptStatus.InvalidGatewayId -> R.string.demandResponseEnergyCardSubtitleOptedOut
                    else -> null
                }
            }
            // Statuses with no mapping clear the subtitle.
            tvDemandResponseStatus.text = if (null != resId) getString(resId) else ""
        } else {
            tvDemandResponseStatus.text = if (status.first!!) getString(R.string.demandResponseEnergyCardSubtitleOptedIn)
            else getString(R.string.demandResponseEnergyCardSubtitleOptedOut)
        }
    }
}
