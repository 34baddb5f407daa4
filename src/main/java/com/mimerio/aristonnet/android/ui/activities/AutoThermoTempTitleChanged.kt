/*
 * Sets the title's layout params from calcMargins and toggles the subtitle with the same
 * hasSubtitle flag, so margins and subtitle visibility stay in step.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal suspend fun PlantSettingsActivity.autoThermoTempTitleChanged(hasSubtitle: Boolean) {
    txtAutoThermoTempTitle.layoutParams = calcMargins(hasSubtitle)
    visibleOrGone(txtAutoThermoTempSubtitle, hasSubtitle)
}
