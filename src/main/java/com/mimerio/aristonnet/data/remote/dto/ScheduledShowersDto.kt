/*
 * Holds one scheduled shower entry for kotlinx.serialization, storing the time as text under
 * "time"; timeOfDay has no backing field, so it is not serialized and only converts that text to
 * and from TimeSpan.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ScheduledShowersDto {
    @SerialName("time")
    private var mTimeOfDay: String = ""

    @SerialName("qty")
    var quantity: Int = 0

    @SerialName("temp")
    var temperature: Double = 0.0

    var timeOfDay: TimeSpan
        get() {
            return try {
                TimeSpan.parse(this.mTimeOfDay)
            } catch (_: Exception) {
                TimeSpan.zero
            }
        }
        set(value) {
            mTimeOfDay = TimeSpan(value.ticks).toString()
        }
}
