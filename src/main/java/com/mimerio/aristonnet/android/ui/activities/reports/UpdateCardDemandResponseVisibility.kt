/*
 * Shows or hides the demand-response card according to the given flag.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun WheConsumptionActivity.updateCardDemandResponseVisibility(visible: Boolean) {
    cardDemandResponse.visibleOrGone(visible)
}
