/*
 * Peak-management response extending ApiResponseDto; unlike the request, maxMeterPower arrives as
 * a NumericVariableBaseDto rather than a Double.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemPeakManagementResponseDto: ApiResponseDto()
{
    var enabled: Boolean? = null
    var maxMeterPower: NumericVariableBaseDto? = null
    var powerGridConsumption: Double? = null
}
