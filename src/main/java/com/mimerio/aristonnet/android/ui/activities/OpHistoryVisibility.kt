/*
 * Shows lytOpHistory when given true and hides it otherwise, via the visibleOrGone helper.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

class OpHistoryVisibility(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.lytOpHistory.visibleOrGone(value)
    }
}
