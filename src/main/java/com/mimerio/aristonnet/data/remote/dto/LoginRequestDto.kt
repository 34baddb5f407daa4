/*
 * Holds the login request body for kotlinx serialization, sending three properties under short
 * JSON keys.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
 class LoginRequestDto {
    @SerialName("usr") var userName: String = ""
    @SerialName("pwd") var password: String = ""
    @SerialName("imp") var impersonate: Boolean = false
    /**
     * This property and appInfo are serialized under their own property names.
     */
    var notTrack = false
    var appInfo: MobileAppInfoDto? = null
}
