/*
 * Shows or hides the pressure value and its label together, so one never appears without the
 * other.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

private suspend fun BsbPlantSettingsActivity.setPressureVisibility(visible: Boolean) {
    txtPressure.visibleOrGone(visible)
    lblPressure.visibleOrGone(visible)
}
