/*
 * Converts a decimal temperature to US customary by scaling it to tenths, running it through the
 * shared temperature converter and dividing by ten.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

@Suppress("unused")
object TemperatureValueConverter {

    fun toUsCustomary(presentationValue: Double, approx: Boolean = true, step: Double = 0.5): Double {
        // With approx off, 20.0 becomes 200, converts to 680 and returns 68.0.
        return BusValueConverter.temperature.toMeasurementSystem(
            (presentationValue * 10).toInt(), eMeasurementSystem.UsCustomary,
            approx, (step * 10).toInt()
        ) / 10.0
    }
}
