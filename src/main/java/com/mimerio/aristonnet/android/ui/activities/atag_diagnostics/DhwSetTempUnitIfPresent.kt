/*
 * Writes a non-null unit into the DHW set temperature unit label; a null value keeps the label's
 * existing text.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

class DhwSetTempUnitIfPresent(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: String?) {
        value?.let {
            activity.txtDhwSetTempUnit.text = it
        }
    }
}
