/*
 * Converts integer power values between metric and US customary by fixed-point scaling by 3.4121.
 * The two overrides call the companion functions only for UsCustomary, pass Metric values through
 * unchanged, and do not use step.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class PowerBusValueConverter : BusValueConverter() {

    companion object {
        // Rounded integer scaling by 3.4121 (kW -> kBtu/h)
        fun toUsCustomary(value: Int, approx: Boolean): Int {
            // Adding 5000 before dividing by 10000 rounds to the nearest integer: 10 gives (341210
            // + 5000) / 10000 = 34.
            return (value * 34121 + 5000) / 10000
        }

        fun fromUsCustomary(value: Int, approx: Boolean = false): Int {
            // 17060 is about half of 34121, so this also rounds to the nearest integer: 34 gives
            // (340000 + 17060) / 34121 = 10.
            return (value * 10000 + 17060) / 34121
        }
    }

    override fun _toMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?
    ): Int {
        var ret = value

        when (system) {
            eMeasurementSystem.Metric -> {}
            eMeasurementSystem.UsCustomary -> ret = toUsCustomary(value, approx)
        }
        return ret
    }

    override fun _fromMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?
    ): Int {
        var ret = value
        when (system) {
            eMeasurementSystem.Metric -> {}
            eMeasurementSystem.UsCustomary -> ret = fromUsCustomary(value, approx)
        }
        return ret
    }
}
