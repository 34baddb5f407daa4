/*
 * Holds a value per chart series plus a unit label, and derives quotas: each value's share of the
 * total, adding up to 1. Quotas are computed only in the secondary constructor, so the no-argument
 * one leaves both maps empty. Equality and hashing use the label and values only, never the
 * quotas.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.infrastructures.clone

class DonutData() {

    private var mUnitLabel: String = ""
    private var mQuotas: MutableMap<eChartSeries, Double> = mutableMapOf()
    private var mValues: MutableMap<eChartSeries, Double> = mutableMapOf()

    /**
     * Empty input leaves quotas empty. If the values sum to zero, the share is split evenly, so
     * three zero entries get 1/3 each.
     */
    constructor(values: Map<eChartSeries, Double>, unitLabel: String) : this() {
        this.mUnitLabel = unitLabel
        this.mValues = values.clone().toMutableMap()

        var sum = values.values.sum()
        var count: Int = values.size
        var current = 0

        when {
            values.isEmpty() -> {
                return
            }
            sum == 0.0 -> {
                // All values are zero: split the donut into equal parts
                val value = 1.toDouble() / values.keys.size
                for ((key, _) in values) {
                    this.mQuotas[key] = value
                }
            }
            else -> for ((key, value) in values) {

                // Example: values 1, 1 and 1 sum to 3, so the first two get 1/3 each and the third
                // gets 1 - 2/3, which stops rounding drift.
                current++

                // The last quota takes the remainder so that all quotas add up to exactly 1
                this.mQuotas[key] = when (current) {
                    count -> {
                        1.0 - this.mQuotas.values.sum()
                    }
                    else -> {
                        value.div(sum)
                    }
                }
            }
        }
    }

    fun getQuotas(): Map<eChartSeries, Double> {
        return this.mQuotas.clone()
    }

    fun getValues(): Map<eChartSeries, Double> {
        return this.mValues.clone()
    }

    override fun equals(other: Any?): Boolean {
        val check = other as? DonutData
            ?: return false

        if (this.mUnitLabel != check.mUnitLabel) {
            return false
        }

        // Comparing the sorted key lists first rejects maps whose key sets differ, before values
        // are compared key by key.
        var elementsList = this.mValues.toList().sortedBy { (key, value) -> key }.map{it -> it.first  }
        var otherElementsList = check.mValues.toList().sortedBy { (key, value) -> key }.map{it -> it.first  }

        if (elementsList != otherElementsList) {
            return false
        }

        for ((key, value) in this.mValues) {
            val otherValue = check.mValues[key]

            if (otherValue != value) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var result = mUnitLabel.hashCode()

        // Iterating in key order gives maps with the same entries the same hash whatever their
        // insertion order, which matches equals.
        for ((key, value) in getValues().toList().sortedBy { (key, value) -> key }) {
            result = result * 397 xor key.hashCode()
            result = result * 397 xor value.hashCode()
        }

        return result
    }

    fun getUnitLabel(): String {
        return this.mUnitLabel
    }
}
