/*
 * Hands the boolean to the visibleOrGone helper on the activity's DHW set temperature layout, so
 * callers drive that layout's visibility with a single flag.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.android.helper.visibleOrGone

class DhwSetTempLayoutVisibility(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: Boolean) {
        activity.dhwSetTempLayout.visibleOrGone(value)
    }
}
