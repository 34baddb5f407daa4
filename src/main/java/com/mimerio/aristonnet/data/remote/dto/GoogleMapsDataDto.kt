package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GoogleMapsDataDto {
    /**
     * Google maps location latitude
     */
    @SerialName("lat")
    var latitude: Double = 0.0

    /**
     * Google maps location longitude
     */
    @SerialName("lng")
    var longitude: Double = 0.0

    var radius: Int = 1

    /**
     * Country code
     */
    @SerialName("country")
    var countryCode: String = ""

    /**
     * 1st level administrative area
     */
    var adm1: String = ""

    /**
     * 2nd level administrative area
     */
    var adm2: String = ""

    /**
     * City/locality
     */
    var city: String = ""

    var street: String = ""

    /**
     * Postal code
     */
    var postalCode: String = ""

    /**
     * The range is inclusive: 100 and 500 pass, while 99 and 501 fail. The default radius of 1
     * fails, so a value must be assigned first.
     */
    fun isRadiusValid(): Boolean = radius in 100..500
}
