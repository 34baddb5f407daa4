/*
 * Serializable API response holding an optional enabled flag and maxTemp.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemSelfConsumptionResponseDto : ApiResponseDto() {
    /**
     * Stays null when the payload omits it; read-only outside.
     */
    var enabled: Boolean? = null
        private set
    val maxTemp: NumericVariableBaseDto = NumericVariableBaseDto()
}
