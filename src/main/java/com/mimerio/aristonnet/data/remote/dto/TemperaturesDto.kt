/*
 * Holds a comfort and economy temperature pair that is serialized under short keys, with a
 * field-by-field copy and chainable setters.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TemperaturesDto : IClonable<TemperaturesDto>
{
    @SerialName("comf")
    var comfort = 0.0

    @SerialName("econ")
    var economy = 0.0

    override fun clone(): TemperaturesDto
    {
        val copy = TemperaturesDto()
        copy.comfort = this.comfort
        copy.economy = this.economy
        return copy
    }

    /**
     * Changes this instance and returns it rather than a copy, so call clone first if the original
     * must stay unchanged.
     */
    fun withComfort(value: Double): TemperaturesDto
    {
        comfort = value
        return this
    }

    fun withEconomy(value: Double): TemperaturesDto
    {
        economy = value
        return this
    }
}
