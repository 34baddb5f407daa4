/*
 * Holds a country's bounding box, given as northeast and southwest corner coordinates, plus a
 * marker position, decoded by kotlinx.serialization; fields missing from the input keep their
 * defaults.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GmapsCountryBoundsDto {
    /**
     * Country code
     */
    @SerialName("country")
    val countryCode: String = ""

    @SerialName("neLat")
    var neLatitude: Double = 0.0
        /**
         * Code outside this class can read but not reassign the coordinate; each coordinate below
         * has the same private setter.
         */
        private set

    @SerialName("neLng")
    var neLongitude: Double = 0.0
        private set

    @SerialName("swLat")
    var swLatitude: Double = 0.0
        private set

    @SerialName("swLng")
    var swLongitude: Double = 0.0
        private set

    @SerialName("markerLat")
    var markerLatitude: Double = 0.0
        private set

    @SerialName("markerLng")
    var markerLongitude: Double = 0.0
        private set
}
