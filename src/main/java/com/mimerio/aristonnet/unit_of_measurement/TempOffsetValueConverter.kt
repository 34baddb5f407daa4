/*
 * Converts a decimal temperature offset to US customary by working in tenths through the shared
 * tempOffset bus converter.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

@Suppress("unused")
object TempOffsetValueConverter {

    fun toUsCustomary(presentationValue: Double, approx: Boolean = true, step: Double = 0.5): Double {
        // With approx off, 1.5 becomes 15, scales to 27 and returns 2.7.
        return BusValueConverter.tempOffset.toMeasurementSystem(
            (presentationValue * 10).toInt(), eMeasurementSystem.UsCustomary,
            approx, (step * 10).toInt()
        ) / 10.0
    }
}
