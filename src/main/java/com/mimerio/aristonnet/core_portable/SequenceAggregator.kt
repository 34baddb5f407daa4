/*
 * Merges historic series into one by summing all values that share a timestamp.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.helpers.HistoricValue

import kotlinx.datetime.LocalDateTime

object SequenceAggregator {
    fun sum(seqList: Iterable<List<HistoricValue<Double>>>): List<HistoricValue<Double>> {
        val result = mutableMapOf<LocalDateTime, MutableList<Double>>()
        seqList.flatten().forEach { item ->
            val targetList = result.getOrPut(item.timestamp) { mutableListOf() }
            // A null value counts as 0.0, so a timestamp with only null values gives 0.0.
            targetList.add(item.valueOfT ?: 0.0)
        }
        return result.map { HistoricValue(it.key, it.value.sum()) }
    }
}
