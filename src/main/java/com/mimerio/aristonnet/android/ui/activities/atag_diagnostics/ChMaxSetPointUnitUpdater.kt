/*
 * Writes the given text into the CH max set point unit label every time it is called.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

class ChMaxSetPointUnitUpdater(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: String) {
        activity.txtChMaxSetPointUnit.text = value
    }
}
