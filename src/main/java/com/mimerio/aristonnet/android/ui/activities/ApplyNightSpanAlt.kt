/*
 * Calls executeIfNotNull with the "Night" key and a NightModeItemUpdaterAlt bound to this
 * activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.TimeSpan

fun WhePlantSettingsActivity.applyNightSpanAlt(span: TimeSpan) {
    executeIfNotNull("Night", NightModeItemUpdaterAlt(this))
}
