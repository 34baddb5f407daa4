/*
 * Holds a Quota in a flat kotlinx.serialization form, with short JSON keys and times as minute
 * counts. toQuota rebuilds a Quota and mirrors Quota.toSerializableQuota.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.helpers.TimeSpan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SerializableQuota {
    @SerialName("time")
    var timeOfDay: Int = 0
    @SerialName("perc")
    var percentage: Double = 0.0
    @SerialName("comf")
    var isComfort: Boolean = false
    @SerialName("temp")
    var temperature: Double = 0.0
    @SerialName("tshow")
    var timeShower: Int = 0
    /**
     * Decoded data that lacks "show" yields 0 here, not the -1 that Quota uses as its own default.
     */
    @SerialName("show")
    var showers: Int = 0

    /**
     * A timeShower of 0 becomes a zero TimeSpan. Quota's init raises a percentage in (-0.1, 0] to
     * 0.001.
     */
    fun toQuota(): Quota {
        val result = Quota(
            TimeSpan.fromMinutes(
                timeOfDay
            ),
            percentage, isComfort, temperature,
            TimeSpan.fromMinutes(timeShower), showers
        )
        return result
    }

}
