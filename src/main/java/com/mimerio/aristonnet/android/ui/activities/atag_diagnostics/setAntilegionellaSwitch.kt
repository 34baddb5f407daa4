package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

/**
 * Sets the antilegionella switch's checked state to the given flag.
 */
internal fun AtagBoilerSettingsActivity.setAntilegionellaSwitch(checked: Boolean) {
    switchAntilegionella.isChecked = checked
}
