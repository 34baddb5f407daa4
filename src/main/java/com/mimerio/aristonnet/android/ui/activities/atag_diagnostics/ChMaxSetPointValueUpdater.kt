/*
 * Copies a non-null value into the CH max set point value label; a null value leaves the label's
 * current text as it is.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

class ChMaxSetPointValueUpdater(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: String?) {
        value?.let {
            activity.txtChMaxSetPointValue.text = it
        }
    }
}
