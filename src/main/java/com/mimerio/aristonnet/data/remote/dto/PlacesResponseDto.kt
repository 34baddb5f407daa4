/*
 * Maps a place-prediction JSON reply for kotlinx.serialization: a "predictions" array of items
 * with ids and a main/secondary text pair, plus a status.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let a reply without "predictions" decode to an empty list instead of failing.
 */
@Serializable
data class PlacesResponseDto(
    @SerialName("predictions") val items: List<ItemDto> = emptyList(),
    val status: String? = null
) {
    /**
     * Each identifier is null when its key is absent.
     */
    @Serializable
    data class ItemDto(
        val id: String? = null,
        @SerialName("place_id") val placeId: String? = null,
        val reference: String? = null,
        @SerialName("structured_formatting") val formatting: StructuredFormatting? = null
    ) {
        /**
         * Reads the nested "structured_formatting" object.
         */
        @Serializable
        data class StructuredFormatting(
            @SerialName("main_text") val main: String? = null,
            @SerialName("secondary_text") val secondary: String? = null
        )
    }
}
