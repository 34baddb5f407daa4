/*
 * Holds a plant summary decoded from JSON, keeping system and link types as raw numbers behind
 * enum views.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing a key still decodes.
 */
@Serializable
open class LitePlantDto (
    @SerialName("gwId")
    var gatewayId: String = "",

    @SerialName("gwSerial")
    var gatewaySerial: String = "",

    @SerialName("plantName")
    var name: String = "",

    var location: LocationDto = LocationDto(),

    @SerialName("gwSysType")
    private var systemType: Int = 0,

    var utcOffset: Int = 0,

    @SerialName("gwLink")
    private var linkType: Byte = 0,

    @SerialName("gwFwVer")
    val gatewayFwVersion: String = "",

    @SerialName("controlledByGuest")
    val teleControlledByGuest: Boolean = false,

    var mqttApiVersion: Int = 0
) {
    /**
     * Reading throws NoSuchElementException when no enum value equals the stored number; setting
     * writes the enum's number back.
     */
    var eSystemType: eGwSystemTypeDto
        get() = eGwSystemTypeDto.values().first { it.value == systemType }
        set(value) { systemType = value.value }

    /**
     * Same lookup on the Byte link code.
     */
    var eLinkType: eGwLinkTypeDto
        get() = eGwLinkTypeDto.values().first { it.value == linkType }
        set(value) { linkType = value.value }
}
