/*
 * Calls executeIfNotNull with the "Night" key and a NightModeItemUpdater bound to this activity.
 */
package com.mimerio.aristonnet.android.ui.activities

fun WhePlantSettingsActivity.applyNightToggle(enabled: Boolean) {
     executeIfNotNull("Night", NightModeItemUpdater(this))
}
