/*
 * Passes visible unchanged to visibleOrGone for the auto-thermo temperature settings layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal suspend fun PlantSettingsActivity.autoThermoSettingsVisibilityChanged(visible: Boolean) {
    visibleOrGone(lytAutoThermoTempSettings, visible)
}
