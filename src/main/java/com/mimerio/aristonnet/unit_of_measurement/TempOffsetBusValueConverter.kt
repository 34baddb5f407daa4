/*
 * Converts temperature differences held as integer bus values: metric passes through, and US
 * customary only scales by 9/5 or 5/9, with no 32-degree shift, since an offset has no zero point
 * to move.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

@Suppress("unused")
class TempOffsetBusValueConverter : BusValueConverter() {

    override fun _toMeasurementSystem(
        value: Int, system: eMeasurementSystem,
        approx: Boolean, step: Int?
    ): Int {
        return when (system) {
            eMeasurementSystem.Metric -> value
            eMeasurementSystem.UsCustomary -> toUsCustomary(value, approx)
        }
    }

    override fun _fromMeasurementSystem(
        value: Int, system: eMeasurementSystem,
        approx: Boolean, step: Int?
    ): Int {
        return when (system) {
            eMeasurementSystem.Metric -> value
            eMeasurementSystem.UsCustomary -> fromUsCustomary(value, approx)
        }
    }

    companion object {
        fun toUsCustomary(value: Int, approx: Boolean): Int {
            // Multiplying before dividing keeps precision, and integer division then truncates: 25
            // gives 225 / 5 = 45, and 7 gives 63 / 5 = 12.
            var r = value * 9 / 5
            // approximateRawValue with 5 runs only when approx is set.
            if (approx)
                r = approximateRawValue(r, 5)
            return r
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            // The inverse also truncates: 45 gives 25, but 10 gives 50 / 9 = 5, so a round trip
            // can lose a unit.
            var r = value * 5 / 9
            if (approx)
                r = approximateRawValue(r, 5)
            return r
        }
    }
}
