/*
 * Holds two gateway status flags, both false by default.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class GatewayInfoDto {
    var isOnline: Boolean = false
    val isOffline48H = false
}
