/*
 * Writes the given text into the antilegionella temperature value label.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.setAntilegionellaTempValue(text: String) {
    txtAntilegionellaTempValue.text = text
}
