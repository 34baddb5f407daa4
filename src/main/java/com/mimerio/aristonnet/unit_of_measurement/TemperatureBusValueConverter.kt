/*
 * Converts temperatures held in tenths of a degree between measurement systems. Metric passes
 * through unchanged. US customary applies the Celsius and Fahrenheit formula in the companion,
 * leaves two reserved codes untouched, and optionally passes the result through
 * approximateRawValue.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class TemperatureBusValueConverter : BusValueConverter() {

    override fun _toMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?,
    ): Int {
        return when (system) {
            eMeasurementSystem.Metric -> value
            eMeasurementSystem.UsCustomary -> toUsCustomary(value, approx)
        }
    }

    override fun _fromMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?,
    ): Int {
        return when (system) {
            eMeasurementSystem.Metric -> value
            eMeasurementSystem.UsCustomary -> fromUsCustomary(value, approx)
        }
    }

    @Suppress("unused")
    companion object {

        fun toUsCustomary(value: Int, approx: Boolean): Int {
            // This check comes before any scaling, so these two codes cross in either direction
            // unconverted.
            if (value == 0x7fff || value == 0x8000)
                return value // Sentinel values are returned unchanged

            // Values are in tenths, so 320 is the 32-degree shift: 200 (20.0) gives 360 + 320 =
            // 680, and toInt truncates toward zero.
            var r = ((value * 9.0 / 5.0) + 320.0).toInt()
            if (approx)
                r = approximateRawValue(r, 5)
            return r
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            if (value == 0x7fff || value == 0x8000)
                return value // Sentinel values are returned unchanged

            // The inverse also truncates: 680 gives 360 * 5 / 9 = 200, and 681 also gives 200.
            var r = (value - 320) * 5 / 9
            if (approx)
                r = approximateRawValue(r, 5)
            return r
        }
    }
}
