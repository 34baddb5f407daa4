/*
 * Writes the given text straight into the antilegionella frequency unit label.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.setAntilegionellaFreqUnit(text: String) {
    txtAntilegionellaFreqUnit.text = text
}
