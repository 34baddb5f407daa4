/*
 * Yields six chart series into a sequence builder in a fixed order, so anything iterating the
 * sequence receives them in exactly this order.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.eChartSeries
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<eChartSeries>.chartSeriesOrderedBlock() {
    yield(eChartSeries.Ch)
    yield(eChartSeries.Cool)
    yield(eChartSeries.Dhw)
    yield(eChartSeries.WheDhwResistorElec)
    yield(eChartSeries.WheDhwHeatingPumpElec)
    yield(eChartSeries.StandbyElec)
}
