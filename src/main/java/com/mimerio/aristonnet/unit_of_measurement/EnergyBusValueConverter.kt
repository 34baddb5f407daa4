/*
 * Converts energy bus values, which are metric, to and from US customary units using integer
 * arithmetic only; Metric values pass through and approx is ignored. Both directions peel off
 * large fixed chunks first, so for non-negative input the final multiplication only sees a
 * remainder small enough for Int. Each mid-sized chunk adds 20 to a rounding carry that is applied
 * to that remainder.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class EnergyBusValueConverter : BusValueConverter() {
    companion object {
        /**
         * Example: 250000 takes two 100000 chunks (682428, rounding 40), then (50000 × 3412 + 40)
         * / 1000 = 170600, giving 853028. Exactly 100000 is not above the threshold, so it yields
         * 341200 rather than 341214.
         */
        fun toUsCustomary(value: Int, approx: Boolean): Int {
            var remaining = value
            var ret = 0
            var rounding = 0

            do {
                if (remaining > 10000000) {
                    remaining -= 10000000
                    ret += 34121420
                } else if (remaining > 100000) {
                    remaining -= 100000
                    ret += 341214
                    rounding += 20
                } else {
                    ret += (remaining * 3412 + rounding) / 1000
                    remaining = 0
                }
            } while (remaining > 0)

            return ret
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            var remaining = value
            var ret = 0
            var rounding = 0
            do {
                if (remaining > 34121420) {
                    remaining -= 34121420
                    ret += 10000000
                } else if (remaining > 341214) {
                    remaining -= 341214
                    ret += 100000
                    rounding += 20
                } else {
                    val tmp = remaining * 1000
                    // The carry is subtracted only when it is smaller than tmp, so a tiny
                    // remainder never adds a negative amount. Example: 853028 takes two chunks
                    // (200000, rounding 40), then (170600000 − 40) / 3412 = 49999, giving 249999.
                    if (tmp > rounding)
                        ret += (tmp - rounding) / 3412
                    remaining = 0
                }
            } while (remaining > 0)

            return ret
        }
    }

    override fun _toMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        var v = value
        when (system) {
            eMeasurementSystem.Metric -> {
                // Bus is available in Metric, no conversion
            }
            eMeasurementSystem.UsCustomary -> v = toUsCustomary(value, approx)
        }
        return v
    }

    override fun _fromMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        var v = value
        when (system) {
            eMeasurementSystem.Metric -> {
                // Bus is available in Metric, no conversion
            }
            eMeasurementSystem.UsCustomary -> v = fromUsCustomary(value, approx)
        }
        return v
    }
}
