/*
 * Forwards a view mode change to notifySwitchListeners without passing the mode along.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.data.local.models.eViewMode

internal fun WheConsumptionActivity.updateViewMode(vm: eViewMode) {
    notifySwitchListeners()
}
