/*
 * Holds the server's reply to a remote-control request, read by kotlinx.serialization, with gwId
 * mapped to gatewayId and setters kept private.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AcceptedRemoteControlRequestDto {
    @SerialName("gwId")
    val gatewayId: String = ""
    var success: Boolean = false
        private set
    private val expiresOn: String = ""
    var accepted: Boolean = false
        private set

    /**
     * Parses expiresOn on every read as ISO-8601 date-time text, throwing if that text does not
     * parse.
     */
    val mExpiresOn: LocalDateTime
        get() = LocalDateTime.parse(expiresOn)
}
