/*
 * Calls executeIfNotNull with the "Night" key and a NightModeItemUpdater bound to this activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.TimeSpan

fun WhePlantSettingsActivity.applyNightSpan(span: TimeSpan) {
    executeIfNotNull("Night", NightModeItemUpdater(this))
}
