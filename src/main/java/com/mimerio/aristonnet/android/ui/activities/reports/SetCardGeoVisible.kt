/*
 * Shows or hides cardGeo on the activity through the visibleOrGone helper.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.helper.visibleOrGone

private fun ConsumptionProactiveSavingActivity.setCardGeoVisible(value: Boolean) {
    cardGeo.visibleOrGone(value)
}
