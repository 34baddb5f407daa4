/*
 * Shows or hides the activity's pressure-state card by passing the received flag to visibleOrGone.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

class PressureStateVisibilityUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Boolean) {
        activity.cardPressureState.visibleOrGone(value)
    }
}
