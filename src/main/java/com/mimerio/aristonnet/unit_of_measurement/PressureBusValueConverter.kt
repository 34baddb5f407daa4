/*
 * Converts integer pressure bus values between measurement systems: metric passes through
 * unchanged, while US customary uses the companion's integer scaling and its inverse, both rounded
 * to the nearest whole number.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

@Suppress("unused")
class PressureBusValueConverter : BusValueConverter() {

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

    companion object {
        // Rounded integer scaling by 10000 / 689
        fun toUsCustomary(value: Int, approx: Boolean): Int {
            // Adding 344, about half of 689, rounds instead of truncating: 10 gives 100344 / 689 =
            // 145.
            return (value * 10000 + 344) / 689
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            // Adding 5000 rounds to nearest: 145 gives (99905 + 5000) / 10000 = 10, so this pair
            // round-trips back to the start value.
            return (value * 689 + 5000) / 10000
        }
    }
}
