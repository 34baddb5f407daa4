/*
 * Serializable cloud message carrying gateway id ("gw"), gateway serial ("gwSerial") and request
 * time, stored as a string.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RemoteControlRequestNotification : CloudMessage() {
    @SerialName("gw")
    val gatewayId = ""

    @SerialName("gwSerial")
    val gatewaySerial = ""

    @SerialName("requestedOn")
    private var requestedOn = ""

    /**
     * Computed with no backing field: get parses requestedOn, set writes LocalDateTime.toString()
     * back into it.
     */
    var mRequestedOn: LocalDateTime
        get(){
            return parseTimestamp(requestedOn)}

        set(value) {
            requestedOn = value.toString()}

}
