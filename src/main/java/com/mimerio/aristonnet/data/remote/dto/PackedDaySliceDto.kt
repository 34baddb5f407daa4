package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** DTO that defines a time slice with a start time and target temperature for a day within the packed weekly plan. */
@Serializable
class PackedDaySliceDto {

    /** Start time in minutes from the beginning of the day for this slice. */
    @SerialName("from") var fromMinute: Int = 0

    /** ID of the target temperature used within this slice. */
    @SerialName("temp") var temperatureId: Int = 0
}
