/*
 * Holds a deserialized maintenance notice and maps its numeric code to an ePlannedMaintenance
 * constant by position.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlannedMaintenanceDto {
    @SerialName(value = "code")
    var code: Int = 0

    @SerialName(value = "message")
    val message: String = ""

    @SerialName(value = "scheduled_for")
    var plannedOn: Long? = null
        private set

    @SerialName(value = "updated_on")
    var updatedOn: Long? = null
        private set

    fun getStatus(): ePlannedMaintenance {
        // Matches code against declaration order, so 0 gives the first constant; a code with no
        // matching ordinal makes first throw NoSuchElementException.
        return ePlannedMaintenance.values().first { it.ordinal == code.toInt() }
    }
}
