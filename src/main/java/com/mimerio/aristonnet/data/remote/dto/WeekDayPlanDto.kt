/*
 * Decodes one weekday plan entry: a price and its start and end times, kept as raw strings.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WeekDayPlanDto {
    val price: Double = 0.0
    @SerialName("time_start")
    val start: String? = null
    @SerialName("time_end")
    val end: String? = null
}
