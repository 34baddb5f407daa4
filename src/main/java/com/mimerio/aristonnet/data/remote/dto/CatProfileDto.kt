/*
 * Holds a gateway profile read and written with kotlinx.serialization, where @SerialName maps
 * short JSON keys to readable properties. The maintenance date is stored as a raw string and
 * exposed as a LocalDateTime through a converting property. A companion factory builds placeholder
 * profiles that carry only a gateway ID and a sentinel name.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CatProfileDto() {
    @SerialName("gwId")
    var gatewayId: String? = null
    var name: String = ""

    @SerialName("addr")
    var address: String? = null
    @SerialName("city")
    var city: String? = null
    @SerialName("country")
    var countryCode: String? = null
    @SerialName("adm1Name")
    var admin1Name: String? = null
    @SerialName("adm2Name")
    var admin2Name: String? = null
    @SerialName("phone")
    var phone: String? = null
    var readOnly: Boolean = false
    @SerialName("maint")
    private var nextMaintenanceString: String? = null
    var email: String? = null
    var url: String? = null

    constructor(gatewayId: String, name: String) : this() {
        this.gatewayId = gatewayId
        this.name = name
    }

    var nextMaintenance : LocalDateTime?
        get() {
            try {
                // A malformed stored value yields null instead of throwing.
                return nextMaintenanceString?.let { LocalDateTime.parse(it) }
            } catch (e: Exception) {
                return null
            }
        }
        set(value) {
            // Setting null stores an empty string, which the getter's catch reads back as null.
            nextMaintenanceString = value?.toString() ?: ""
        }

    companion object {
        const val NullName = "__NULL__"

        // Placeholder profile marking a gateway without a real profile
        fun Null(gatewayId: String): CatProfileDto {
            // An empty ID throws IllegalArgumentException.
            require(gatewayId.isNotEmpty()) { "Gateway ID must not be empty" }

            return CatProfileDto(gatewayId, NullName)
        }
    }
}
