/*
 * Picks the auto-thermo title text by mode and sets the fonts from fontManager: regular weight for
 * the title and bold for the subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.graphics.Typeface

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.eFontTypes

internal suspend fun PlantSettingsActivity.autoThermoTempTitleStyleChanged(isTfMode: Boolean) {
    // A true isTfMode selects the offset-temperature title string; false selects the
    // flow-temperature one.
    txtAutoThermoTempTitle.text = if (isTfMode) getString(R.string.virtual_offset_temp_tab_title) else getString(R.string.virtual_flow_temp_tab_title)
    txtAutoThermoTempTitle.setTypeface(fontManager.getTypeface(eFontTypes.Regular), Typeface.NORMAL)
    txtAutoThermoTempSubtitle.setTypeface(fontManager.getTypeface(eFontTypes.Bold), Typeface.BOLD)
}
