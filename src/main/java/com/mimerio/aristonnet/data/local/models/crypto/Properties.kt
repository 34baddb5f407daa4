/*
 * Maps the JSON keys CryptoPassword and DeviceUuid onto two read-only strings, which stay empty
 * when a key is missing.
 */
package com.mimerio.aristonnet.data.local.models.crypto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Properties {
    @SerialName(value = "CryptoPassword")
    val cryptoPassword: String = ""
    @SerialName(value = "DeviceUuid")
    val deviceUuid: String = ""
}
