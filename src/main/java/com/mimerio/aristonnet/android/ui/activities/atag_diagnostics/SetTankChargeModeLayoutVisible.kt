/*
 * Toggles the tank charge mode layout's visibility through the visibleOrGone helper, driven by the
 * flag.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun AtagBoilerSettingsActivity.setTankChargeModeLayoutVisible(visible: Boolean) {
    tankChargeModeLayout.visibleOrGone(visible)
}
