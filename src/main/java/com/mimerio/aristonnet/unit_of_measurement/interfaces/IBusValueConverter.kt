/*
 * Declares the two-way contract for turning an integer bus value into a chosen measurement system
 * and back, with optional approximation and step.
 */
package com.mimerio.aristonnet.unit_of_measurement.interfaces

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

interface IBusValueConverter {
    fun toMeasurementSystem(
        value: Int,
        system: eMeasurementSystem, approx: Boolean,
        step: Int?,
    ): Int

    fun fromMeasurementSystem(
        value: Int,
        system: eMeasurementSystem, approx: Boolean,
        step: Int?,
    ): Int
}
