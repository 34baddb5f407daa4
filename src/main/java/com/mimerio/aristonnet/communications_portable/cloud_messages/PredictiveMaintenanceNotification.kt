/*
 * Serializable cloud message holding a gateway id under "gw", a timestamp kept as a string,
 * service, priority, a blocking flag and VariantVariableDto entries; each field falls back to its
 * default when absent.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.data.remote.dto.VariantVariableDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PredictiveMaintenanceNotification : CloudMessage() {
    @SerialName("gw")
    val gatewayId = ""

    @SerialName("timestamp")
    private var mUtcTimestamp: String = ""
    /**
     * Has no backing field and so is not serialized; reads parse mUtcTimestamp through
     * parseTimestamp, and writes store the value's toString().
     */
    var utcTimestamp: LocalDateTime
        get(){
            return parseTimestamp(mUtcTimestamp)}

        set(value) {
            mUtcTimestamp = value.toString()}

    val service = ""

    val priority = 0

    val isBlocking = false

    //Список объектов [VariantVariableDto]
    val variables = listOf<VariantVariableDto>()
}
