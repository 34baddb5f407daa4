/*
 * A non-null temperature is formatted and shown, with true passed to calcMargins. A null
 * temperature clears the subtitle text, passes false to calcMargins for the title and hides the
 * subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

internal suspend fun PlantSettingsActivity.virtualTempSubtitleChanged(temperature: Double?) {
    txtVirtualTempSubtitle.text = temperature?.let { TemperatureFormatter.formatTemperature(it) } ?: ""
    txtVirtualTempTitle.layoutParams = calcMargins(temperature != null)
    visibleOrGone(txtVirtualTempSubtitle, temperature != null)
}
