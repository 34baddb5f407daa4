/*
 * Serializable mutable holder of debug flags, all false by default, plus one downloaded Wi-Fi
 * config string.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx-serialization can decode input that omits any of
 * these keys.
 */
@Serializable
class MobileDebugPropertiesDto {
    var accessPointFound: Boolean = false
    var connectionToAccessPointSucceeded: Boolean = false
    var gatewayMacRetrieved: Boolean = false
    var downloadedWiFiConfig: String = ""
    var gatewayRegistrationSucceeded: Boolean = false
    var wiFiExternalAccessoryFound: Boolean = false
    var multicastDnsServiceFound: Boolean = false
}
