/*
 * Deserializable cloud message with a gateway id, a text and a timestamp kept as the raw
 * "timestamp" string; utcTimestamp parses that string on each read and stores value.toString() on
 * each write.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.helpers.DateHelper
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ShowersReadyNotification : CloudMessage() {
    @SerialName("gw")
    val gatewayId: String = ""
    @SerialName("timestamp")
    private var mUtcTimestamp: String = DateHelper.getDefaultLocalDateTime().toString()
    @SerialName("msg")
    val message: String = ""

    var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) {
            mUtcTimestamp = value.toString()
        }
}
