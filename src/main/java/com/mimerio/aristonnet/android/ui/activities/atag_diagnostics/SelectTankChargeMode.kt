package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.selectTankChargeMode(index: Int) {
    // Selections requested before the adapter is set are dropped, not kept for later.
    if (spTankChargeMode.adapter != null) {
        // Select the item at the specified index.
        spTankChargeMode.setSelection(index)
    }
}
