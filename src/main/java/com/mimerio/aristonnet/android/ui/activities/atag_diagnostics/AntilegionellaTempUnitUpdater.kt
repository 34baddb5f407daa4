/*
 * Writes the given text into the activity's antilegionella temperature unit label, replacing
 * whatever it showed before.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

class AntilegionellaTempUnitUpdater(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: String) {
        activity.txtAntilegionellaTempUnit.text = value
    }
}
