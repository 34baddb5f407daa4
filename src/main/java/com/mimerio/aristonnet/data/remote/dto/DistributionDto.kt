package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A distribution with its id and description. */
@Serializable
class DistributionDto {
    /**
     * Keys missing from the JSON leave these fields as empty strings.
     */
    @SerialName("distribution_id") val distributionId: String = ""
    val description: String = ""
}
