/*
 * Moves the DHW mode spinner to a new selection, using the given mode value directly as the
 * spinner position.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.data.local.models.eDhwMode

class DhwModeSelector(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: Int) {
        // The selection is skipped until the spinner has an adapter, and it is also skipped when
        // the value equals the Green mode's value, so the current selection stays in place.
        if (activity.spDhwMode.adapter != null && value != eDhwMode.Green.value) {
            activity.spDhwMode.setSelection(value)
        }
    }
}
