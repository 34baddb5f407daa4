/*
 * Sets the quiet mode switch's checked state directly from the given flag.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.setQuietModeChecked(checked: Boolean) {
    switchQuietMode.isChecked = checked
}
