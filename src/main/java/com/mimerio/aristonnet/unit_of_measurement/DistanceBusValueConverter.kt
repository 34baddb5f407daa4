/*
 * Converts distance bus values, which are metric, to and from US customary units by integer
 * scaling with a factor of 3.2808, rounded to the nearest whole unit; Metric values pass through
 * unchanged.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class DistanceBusValueConverter : BusValueConverter() {
    companion object {
        fun toUsCustomary(value: Int, approx: Boolean): Int {
            // Adding 5000 before dividing by 10000 rounds to the nearest unit: 100 gives 3285800 /
            // 10000 = 328, and with approx, 328 has 28 below 50, so it becomes 300.
            val ret = (value * 32808 + 5000) / 10000

            if (approx) {
                val h = ret / 100
                val hd = ret % 100
                return if (hd < 50) h * 100 else  (h + 1) * 100
            }

            return ret
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            // 16404 is half of 32808, so the division rounds to the nearest unit: 328 gives
            // 3296404 / 32808 = 100. approx is ignored here.
            return (value * 10000 + 16404) / 32808
        }
    }

    override fun _toMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        var v = value
        when (system) {
            eMeasurementSystem.Metric -> {
                // Bus value is available in Metric, no conversion
            }
            eMeasurementSystem.UsCustomary -> v = toUsCustomary(value, approx)
        }
        return v
    }

    override fun _fromMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        var v = value
        when (system) {
            eMeasurementSystem.Metric -> {
                // Metric corresonds to bus value, no conversion
            }
            eMeasurementSystem.UsCustomary -> v = fromUsCustomary(value, approx)
        }
        return v
    }
}
