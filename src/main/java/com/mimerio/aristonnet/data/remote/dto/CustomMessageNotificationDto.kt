/*
 * Holds a custom message notification's subject, body, user and gateway values, with the last two
 * read from short JSON keys.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CustomMessageNotificationDto {
    var subject = ""
    var body = ""
    @SerialName("usr")
    var finalUser = ""
    @SerialName("gw")
    var gatewayId = ""
}
