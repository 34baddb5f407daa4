/*
 * Gives the temperature unit symbol: °C for Metric, °F for every other measurement system.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

object Extensions {

    fun eMeasurementSystem.toLabel() = if (this == eMeasurementSystem.Metric) "°C" else "°F"
}
