/*
 * Rebuilds the DHW mode spinner when a non-null mode map arrives.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.onDhwModeMapChanged(map: Map<Int, String>?) {
    if (map != null) {
        initDhwModeSpinner()
    }
}
