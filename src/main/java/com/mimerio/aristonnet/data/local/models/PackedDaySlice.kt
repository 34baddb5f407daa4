/*
 * Stores a day slice compactly for serialization, as its start time under "from" and its
 * temperature id under "temp".
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PackedDaySlice(
    @SerialName("from")
    var fromTime: TimeSpan = TimeSpan(),
    @SerialName("temp")
    var temperatureId: Int = 0
) {

    companion object {
        /**
         * The upper bound of the slice's range is dropped.
         */
        fun fromDaySlice(slice: DaySlice): PackedDaySlice =
            PackedDaySlice(slice.range.lowerBound, slice.temperatureId)
    }
}
