/*
 * Deserializable cloud notification holding subject, body, gateway id, time programs and a raw
 * "ts" string, which utcTimestamp converts to LocalDateTime on each read.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.data.remote.dto.eProgIdDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ComfortPredictionAppliedNotification : CloudMessage() {
    val subject: String = ""
    val body: String = ""

    @SerialName("ts")
    private var mUtcTimestamp: String = ""

    @SerialName("gw")
    val gatewayId: String = ""

    val timeProgs: List<eProgIdDto> = listOf()

    /**
     * The setter stores LocalDateTime text, which parseTimestamp's first parse reads back
     * unchanged.
     */
    var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) {mUtcTimestamp = value.toString()}
}
