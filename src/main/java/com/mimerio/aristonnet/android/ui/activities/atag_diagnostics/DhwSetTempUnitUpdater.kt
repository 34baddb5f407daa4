/*
 * Writes the given text into the DHW set temperature unit label, the same label
 * DhwSetTempUnitIfPresent fills, but with no null guard.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

class DhwSetTempUnitUpdater(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: String) {
        activity.txtDhwSetTempUnit.text = value
    }
}
