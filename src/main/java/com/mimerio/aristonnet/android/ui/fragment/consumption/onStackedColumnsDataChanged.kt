/*
 * Rebinds the fragment's chart through chartDataBind whenever the stacked columns data changes.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import com.mimerio.aristonnet.domain.models.StackedColumnsData

internal fun WheConsumptionTrendFragment.onStackedColumnsDataChanged(data: StackedColumnsData) {
    chartDataBind()
}
