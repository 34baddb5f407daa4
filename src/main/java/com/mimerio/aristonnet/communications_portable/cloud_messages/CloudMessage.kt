package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.messaging.MessageBase
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
abstract class CloudMessage : MessageBase() {
    // Accepts a local date-time; otherwise parses an instant and converts it to the system time zone.
    protected fun parseTimestamp(timestamp: String): LocalDateTime {
        try {
            // Strings with a Z or offset fail here and fall through.
            return LocalDateTime.parse(timestamp)
        }
        catch (e: Exception) {
            // A failure here propagates to the caller.
            return Instant.parse(timestamp).toLocalDateTime(timeZone = TimeZone.currentSystemDefault())
        }
    }
}
