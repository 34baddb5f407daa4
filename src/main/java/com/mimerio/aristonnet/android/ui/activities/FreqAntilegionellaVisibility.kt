/*
 * Invoked like a function, it passes the flag to visibleOrGone on the activity's
 * lytFreqAntilegionella layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class FreqAntilegionellaVisibility(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(visible: Boolean) {
        activity.lytFreqAntilegionella.visibleOrGone(visible)
    }
}
