/*
 * Serializable reply reporting success, plus an error code and a description.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalControlResponseDto {
    var success: Boolean = false
    var errorCode: Int = 0
        private set
    /**
     * The JSON key errorDesc fills this property.
     */
    @SerialName("errorDesc")
    val errorDescription: String = ""

}
