/*
 * Holds stacked-column chart data: two y-axis ranges, x-axis labels and one value list per series.
 * The constructor copies its inputs, so later changes to the caller's collections do not show
 * here. RoomTemp is the only series drawn as a line and placed on the secondary axis, and yTotal
 * leaves it out. equals and hashCode compare content and ignore the order in which series were
 * inserted.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.helpers.EnumerableEx.emptyIfNull
import com.mimerio.aristonnet.helpers.Range

class StackedColumnsData(yRange: Range<Double>, yRange2: Range<Double>, xLabels: List<String>, yValues: Map<eChartSeries, List<Double>>) {
    private var mYRange = Range(0.0, 0.0)
    private var mYRange2 = Range(0.0, 0.0)
    private var mXLabels: MutableList<String> = ArrayList()
    private var mYValues: Map<eChartSeries, List<Double>> = LinkedHashMap()

    init {
        mYRange = yRange
        mYRange2 = yRange2
        // toMutableList makes a new list, separate from the caller's.
        mXLabels = xLabels.emptyIfNull().toMutableList()
        // The LinkedHashMap copy keeps the caller's series iteration order.
        mYValues = LinkedHashMap(yValues)
    }

    /**
     * Returns the internal mutable list itself, so edits through it change this object and its
     * hash.
     */
    val xLabels: MutableList<String>
        get() = mXLabels

    val yRange: Range<Double>
        get() = mYRange

    val yRange2: Range<Double>
        get() = mYRange2

    val yValues: Map<eChartSeries, List<Double>>
        get() = mYValues

    /**
     * Sums only primary-axis series. For example, [1.0, 2.0] and [3.0] plus RoomTemp [20.0] give
     * 6.0.
     */
    fun yTotal(): Double {
        return yValues.filterNot { e: Map.Entry<eChartSeries, List<Double>> ->
            useSecondaryYaxis(
                e.key
            )
        }.map { e: Map.Entry<eChartSeries, List<Double>> ->
            e.value.sum()
        }.sum()
    }

    fun useLineChart(series: eChartSeries): Boolean {
        return series == eChartSeries.RoomTemp
    }

    fun useSecondaryYaxis(series: eChartSeries): Boolean {
        return series == eChartSeries.RoomTemp
    }

    override fun equals(other: Any?): Boolean {
        if (other !is StackedColumnsData) {
            return false
        }
        if (yRange != other.yRange) {
            return false
        }
        if (yRange2 != other.yRange2) {
            return false
        }
        if (xLabels.emptyIfNull() != other.xLabels.emptyIfNull()) {
            return false
        }
        val nullCount = listOf<Map<eChartSeries, List<Double>>?>(yValues, other.yValues).count { obj: Map<eChartSeries, List<Double>>? -> obj == null }
        if (nullCount >= 2) {
            return true
        }
        if (nullCount == 1) {
            return false
        }
        // Keys are sorted by ordinal, so two maps with the same series in different insertion
        // order still match.
        val thisSeriesOrdered = yValues.keys.sortedBy { it.ordinal }
        val otherSeriesOrdered = other.yValues.keys.sortedBy { it.ordinal }
        if (thisSeriesOrdered != otherSeriesOrdered) {
            return false
        }

        // The value lists of each series must match element by element, in order.
        return yValues.all { e: Map.Entry<eChartSeries, List<Double>> ->
            e.value.emptyIfNull() == other.yValues[e.key].emptyIfNull()
        }
    }

    override fun hashCode(): Int {
        var hash: Int = yRange.hashCode()
        // Each step multiplies by 397 and then xors. Series are folded in sorted order, each
        // followed by its values, so objects that are equal under equals get the same hash.
        hash = hash * 397 xor yRange2.hashCode()
        hash = xLabels.emptyIfNull().fold(hash) { total: Int, item: String -> total * 397 xor item.hashCode() }
        hash = yValues.toList().sortedBy { it.first }.fold(hash) { total: Int, item: Pair<eChartSeries, List<Double>> ->
            item.second.fold(total * 397 xor item.first.hashCode()) { total2: Int, item2: Double -> total2 * 397 xor item2.hashCode() }
        }
        return hash
    }
}
