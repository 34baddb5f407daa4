/*
 * Shows the activity's cardDhw when invoked with true and hides it when invoked with false.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class DhwCardVisibility(val activity: ConsumptionProactiveSavingActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.cardDhw.visibleOrGone(value)
    }
}
