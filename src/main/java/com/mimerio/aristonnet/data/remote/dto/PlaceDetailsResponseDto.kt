/*
 * Describes a place-details JSON response for kotlinx.serialization, nesting an optional result
 * with address components, a geometry location and a formatted address. Every property is
 * nullable, so readers must null-check at each level.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO pentru răspunsul cu detaliile unui loc.
 */
@Serializable
data class PlaceDetailsResponseDto(
    val result: ResultDto?
) {
    @Serializable
    data class ResultDto(
        @SerialName("address_components")
        val addressComponents: List<AddressComponentDto>?,
        val geometry: GeometryDto?,
        @SerialName("formatted_address")
        val formattedAddress: String?
    ) {
        @Serializable
        data class GeometryDto(
            val location: LocationDto?
        ) {
            @Serializable
            data class LocationDto(
                @SerialName("lat")
                val latitude: Double?,
                @SerialName("lng")
                val longitude: Double?
            )
        }

        @Serializable
        data class AddressComponentDto(
            @SerialName("long_name")
            val longName: String?,
            @SerialName("short_name")
            val shortName: String?,
            val types: List<String>?
        )
        
        /**
         * A null address becomes empty and null coordinates print as "null"; trim then drops the
         * leading space, so with no address the text is "(lat: 1.0, lng: 2.0)".
         */
        override fun toString(): String {
            val address = formattedAddress ?: ""
            val lat = geometry?.location?.latitude
            val lng = geometry?.location?.longitude
            return "$address (lat: $lat, lng: $lng)".trim()
        }
    }
}
