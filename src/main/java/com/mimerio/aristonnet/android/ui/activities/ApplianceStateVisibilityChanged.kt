/*
 * Negates the flag, so lytApplianceState is passed to visibleOrGone as visible only when visible
 * is false.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal suspend fun PlantSettingsActivity.applianceStateVisibilityChanged(visible: Boolean) {
    visibleOrGone(lytApplianceState, !visible)
}
