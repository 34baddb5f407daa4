/*
 * Carries a deserialized access-token response; any key missing from the payload keeps its
 * empty-string or zero default, and expiresIn is read-only from outside.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TokenDto
{
    @SerialName("access_token")
    val accessToken: String = ""

    @SerialName("expires_in")
    var expiresIn = 0
        private set  //Only set during deserialization.

    @SerialName("token_type")
    val tokenType: String = ""
}
