/*
 * Hands donut chart data straight to the fragment's updateChart method.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.DonutData

internal fun ConsumptionDonutFragment.applyChartData(data: DonutData) {
    updateChart(data)
}
