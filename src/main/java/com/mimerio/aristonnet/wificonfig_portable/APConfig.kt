/*
 * Holds a list of WiFi parameters, serialized under the name apconfig.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("apconfig")
data class APConfig(
    val params: List<WiFiParam>,
)
