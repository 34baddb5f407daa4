package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.core_portable.cloud_messages.ICustomMessageNotification
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//
// A cloud message with custom notification. To be notified, but not acknowledged
//
@Serializable
class CustomMessageNotificationNoAck : CloudMessage(), ICustomMessageNotification {
    override var subject: String  = ""
    override var body: String = ""
    /**
     * Stored as text under "ts", the same key as the acknowledged variant; writing utcTimestamp stores
     * the LocalDateTime string form.
     */
    @SerialName(value = "ts") private var mUtcTimestamp : String = ""

    override var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) { mUtcTimestamp = value.toString() }

    override var dontShowDetails: Boolean = false
}
