/*
 * Serializable gas and electric amounts for one usage; the usage is kept under "use" as a numeric
 * string and mapped to the enum through its value.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EnergiesByUsageDto
{
    @SerialName("use")
    private var mUsage: String = eEnergyUsageDto.Ch.value.toInt().toString()
    fun getUsage(): eEnergyUsageDto
    {
        // Throws when the stored string is not numeric or matches no enum value.
        return eEnergyUsageDto.values().first { v -> v.value == mUsage.toInt() }
    }

    fun setUsage(value: eEnergyUsageDto)
    {
        mUsage = value.value.toInt().toString()
    }

    @SerialName("gas")
    var gas: Int = 0

    @SerialName("elect")
    var electric: Int = 0
}
