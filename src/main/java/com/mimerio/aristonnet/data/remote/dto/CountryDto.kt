/*
 * Holds a decoded country with its city and address entry flags, and makes field-by-field copies
 * of it.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CountryDto : IClonable<CountryDto>{
    var code: String = ""
    /**
     * Mapped to the JSON key "name"; stays empty if the key is absent.
     */
    @SerialName("name")
    var displayName = ""
    @SerialName("cityEnabled")
    var enteringCityEnabled = false
    @SerialName("addressEnabled")
    var enteringAddressEnabled = false


    /**
     * Copies all four immutable fields into a fresh instance.
     */
    override fun clone(): CountryDto {
        val clone = CountryDto()
        clone.enteringAddressEnabled = enteringAddressEnabled
        clone.enteringCityEnabled = enteringCityEnabled
        clone.code = code
        clone.displayName = displayName
        return clone
    }
}
