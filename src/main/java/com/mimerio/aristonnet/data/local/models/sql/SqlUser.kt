/*
 * Serializable user record mapped to the keys Username and Properties; if a key is absent, the
 * name stays empty and Properties keeps its default.
 */
package com.mimerio.aristonnet.data.local.models.sql

import com.mimerio.aristonnet.data.local.models.crypto.Properties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SqlUser {
    @SerialName("Username") val username: String = ""
    @SerialName("Properties") val properties: Properties = Properties()
}
