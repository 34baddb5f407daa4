/*
 * Holds one location read from or written to JSON by kotlinx.serialization; every property has a
 * default, so a missing key decodes as an empty string or zero.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LocationDto {
    @SerialName("country")
    var countryCode: String = ""
    @SerialName("addr")
    var address: String = ""
    /**
     * Without SerialName, as with postalCode and radius, the JSON key is the property name itself.
     */
    var cityName: String = ""
    @SerialName("city")
    var cityId: Long = 0
    @SerialName("adm1Name")
    var admin1Name: String = ""
    @SerialName("adm1")
    var admin1Id: Long = 0
    @SerialName("adm2Name")
    var admin2Name: String = ""
    @SerialName("adm2")
    var admin2Id: Long = 0
    var postalCode: String = ""
    @SerialName("lat")
    var latitude: Double = 0.0
    @SerialName("lng")
    var longitude: Double = 0.0
    var radius: Double = 0.0
}
