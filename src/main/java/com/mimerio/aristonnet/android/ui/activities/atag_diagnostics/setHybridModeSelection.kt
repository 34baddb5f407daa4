/*
 * Selects the given hybrid mode spinner position, skipping the call while no adapter is attached.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.setHybridModeSelection(position: Int) {
    if (spHybridMode.adapter != null) spHybridMode.setSelection(position)
}
