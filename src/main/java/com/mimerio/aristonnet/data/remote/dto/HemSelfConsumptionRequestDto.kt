/*
 * Serializable request body for self-consumption settings; both fields start as null.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemSelfConsumptionRequestDto
{
    var enabled: Boolean? = null
    var maxTemp: Double? = null
}
