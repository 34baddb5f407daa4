/*
 * Rebinds the fragment's chart through chartDataBind when the view mode changes.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import com.mimerio.aristonnet.data.local.models.eViewMode

internal fun WheConsumptionTrendFragment.onViewModeChanged(mode: eViewMode) {
    chartDataBind()
}
