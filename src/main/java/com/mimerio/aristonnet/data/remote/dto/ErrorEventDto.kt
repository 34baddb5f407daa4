/*
 * Holds one error event read from JSON, keeping the times and event kind in raw serialized fields
 * behind typed properties that parse or convert them on every access; uniqueId builds its key from
 * those typed values.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.DateHelper
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ErrorEventDto {
    @SerialName("gw")
    var gatewayId: String = ""

    @SerialName("utcTime")
    private var utcTime: String = ""

    @SerialName("time")
    private var localTime: String = ""

    @SerialName("errDex")
    var errorDescription: String = ""

    @SerialName("evtKind")
    private var mEventkind: Int = 1

    @SerialName("errCode")
    var errorCode: String = ""

    /**
     * Parses on each read, so an empty or non-ISO utcTime makes the getter throw.
     */
    var mUtcTime: LocalDateTime
        get() = LocalDateTime.parse(utcTime)
        set(value) {
            utcTime = value.toString()
        }

    var mLocalTime: LocalDateTime
        get() = LocalDateTime.parse(localTime)
        set(value) {
            localTime = value.toString()
        }

    /**
     * first throws if no enum entry's value equals mEventkind.
     */
    var eventkind: eErrorEventKindDto
        get() = eErrorEventKindDto.values().first { it.value == mEventkind }
        set(value) {
            mEventkind = value.value
        }

    fun uniqueId(): String {
        return "${DateHelper.toInt64(mLocalTime)}|$errorCode|$eventkind"
    }
}
