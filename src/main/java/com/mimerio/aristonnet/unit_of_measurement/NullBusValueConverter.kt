/*
 * Bus value converter whose conversions in both directions return the input unchanged, ignoring
 * system, approx and step, so Metric and UsCustomary give the same number.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class NullBusValueConverter : BusValueConverter() {
    override fun _toMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?
    ): Int {
        return value
    }

    override fun _fromMeasurementSystem(
        value: Int,
        system: eMeasurementSystem,
        approx: Boolean,
        step: Int?
    ): Int {
        return value
    }
}
