/*
 * Passes donut data unchanged to the fragment's updateChart method.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.DonutData

suspend fun ConsumptionDonutFragment.setHeaChart(data: DonutData) {
    updateChart(data)
}
