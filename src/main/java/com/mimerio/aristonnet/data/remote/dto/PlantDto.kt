package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor field has a default, so any key missing from the JSON leaves null, 0, false or
 * a fresh settings object in its place. The three coded fields are private and reached only
 * through the typed properties below.
 */
@Serializable
open class PlantDto (
    @SerialName("gw")
    var gatewayId: String? = null,

    @SerialName("sn")
    var gatewaySerial: String? = null,

    var name: String? = null,

    @SerialName("loc")
    var location: LocationDto? = null,

    @SerialName("sys")
    private var systemType: Int = 0,

    @SerialName("utcOft")
    var utcOffset: Int = 0,

    @SerialName("lnk")
    private var linkType: Byte = 0,

    private var weatherProvider: Byte = 0,

    @SerialName("gwFwVer")
    var gatewayFwVersion: FirmwareVersionDto? = null,

    @SerialName("tcByGuest")
    var teleControlledByGuest: Boolean = false,

    var consumptionsSettings: ConsumptionsSettingsDto = ConsumptionsSettingsDto(),
    var geofenceConfig: GeofenceConfigDto = GeofenceConfigDto(),
    var mqttApiVersion: Int = 0,
    var isOffline48H: Boolean = false // if gateway is offline for more than 48H
) {
    var eSystemType: eGwSystemTypeDto
        get()  {
            // Scans every entry for the one whose value matches the stored code; first throws
            // NoSuchElementException when none does, so an unlisted code fails on read rather than
            // on decode.
            return eGwSystemTypeDto.values().first { it.value == systemType }
        }
        set(value) {systemType = value.value }

    /**
     * Same lookup as eSystemType, but over the stored link-type code.
     */
    var eLinkType: eGwLinkTypeDto
        get()   {
            return eGwLinkTypeDto.values().first { it.value == linkType }
        }
        set(value)  {linkType = value.value.toByte() }

    var eWeatherProvider: eWeatherProviderDto
        get()  {
            // Like the other lookups, this throws on a weather provider code that matches no
            // entry.
            return eWeatherProviderDto.values().first { it.value == weatherProvider }
        }
        set(value)  {weatherProvider = value.value.toByte() }
}
