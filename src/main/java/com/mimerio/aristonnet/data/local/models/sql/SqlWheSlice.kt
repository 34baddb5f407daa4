package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

/**
 * One scheduled shower slot of the legacy database: time of day as TimeSpan text, number of
 * showers and temperature.
 */
@Serializable
class SqlWheSlice {
    var time: String = ""
    var qty: Int = 0
    var temp: Double = 0.0
}
