/*
 * Serializable request body for peak management; both fields start as null.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemPeakManagementRequestDto
{
    var enabled: Boolean? = null
    var maxMeterPower: Double? = null
}
