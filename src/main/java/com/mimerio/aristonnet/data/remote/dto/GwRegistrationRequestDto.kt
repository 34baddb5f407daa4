/*
 * Serializable gateway registration request with identity, location and map data; every property
 * has a default, so it can be created empty and filled in afterwards.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GwRegistrationRequestDto {
    var serial: String = ""
    /**
     * The JSON key is "mac", and the country property below uses "country".
     */
    @SerialName(value = "mac") var macAddress: String = ""
    @SerialName(value = "country") var countryCode: String = ""
    var adm1: GeonameDto = GeonameDto()
    var adm2: GeonameDto = GeonameDto()
    var city: GeonameDto = GeonameDto()
    var address: String = ""
    var nickname: String = ""
    var gmapsData: GoogleMapsDataDto = GoogleMapsDataDto()
}
