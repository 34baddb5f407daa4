/*
 * Holds one predictive-maintenance record decoded by kotlinx.serialization, keeping the timestamp
 * as raw text and parsing it only when read.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PredictiveMaintenanceDto {
    @SerialName("gw")
    val gatewayId: String = ""

    @SerialName("timestamp")
    private val mUtcTimestamp: String = ""

    val service: String = ""

    var priority: Int = 0
        private set

    var isBlocking: Boolean = false
        private set

    val variables: List<VariantVariableDto> = emptyList()

    /**
     * Parsed again on every read, and throws if the stored text is not an ISO local date-time.
     */
    val utcTimestamp: LocalDateTime
        get() = LocalDateTime.parse(mUtcTimestamp)
}
