/*
 * Holds a location keyed by snake_case JSON names, with read-only properties.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LocationDtoV2 {
    @SerialName("location_id")
    val locationId: String = ""
    @SerialName("country_name")
    val countryName: String = ""
    @SerialName("state_name")
    val stateName: String = ""
    /**
     * An absent key decodes as an empty list, not null.
     */
    val distributions: List<DistributionDto> = emptyList()
}
