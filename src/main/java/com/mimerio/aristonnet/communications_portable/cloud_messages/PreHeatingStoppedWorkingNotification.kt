/*
 * A serializable cloud message holding a gateway id and a UTC timestamp, both read from JSON
 * fields, with the timestamp string exposed as LocalDateTime.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class PreHeatingStoppedWorkingNotification : CloudMessage() {

    @SerialName("gw")
    val gatewayId: String = ""

    @SerialName("timestamp")
    private var mUtcTimestamp: String = ""
    /**
     * Each read re-parses the stored string through parseTimestamp, and each write stores the
     * value's toString form, which is what gets serialized under "timestamp".
     */
    var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) {
            mUtcTimestamp = value.toString()
        }
}
