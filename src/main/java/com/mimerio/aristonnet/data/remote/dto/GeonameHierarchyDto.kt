/*
 * Decoded place hierarchy: a country with its options, then admin1, admin2 and city levels as
 * GeonameDto nodes.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GeonameHierarchyDto {
    @SerialName("country") var country: String = ""
    @SerialName("countryOptions") var countryOptions: List<CountryDto> = emptyList()
    /**
     * A missing key keeps this default, an empty node with id 0 and no options.
     */
    @SerialName("admin1") var admin1: GeonameDto = GeonameDto()
    @SerialName("admin2") var admin2: GeonameDto = GeonameDto()
    @SerialName("city") var city: GeonameDto = GeonameDto()
}
