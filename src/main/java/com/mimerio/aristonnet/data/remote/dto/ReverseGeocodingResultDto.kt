/*
 * Carries one reverse-geocoding result as nullable strings, from country code through three admin
 * levels down to street, number and postal code, read from JSON.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ReverseGeocodingResultDto : IClonable<ReverseGeocodingResultDto> {


    /**
     * Only the country and adm1–adm3 JSON keys are renamed here; the other properties use their
     * own names as keys.
     */
    @SerialName("country")
    var countryCode: String? = null

    @SerialName("adm1")
    var admin1: String? = null

    @SerialName("adm2")
    var admin2: String? = null

    @SerialName("adm3")
    var admin3: String? = null

    var city: String? = null

    var street: String? = null

    var streetNo: String? = null

    var postalCode: String? = null
    var isCached: String?  = null

    override fun clone(): ReverseGeocodingResultDto {
        // Copies field by field into a fresh instance, so any new property must also be added here
        // or clones will leave it null.
        return ReverseGeocodingResultDto().also { result ->
            result.countryCode = this.countryCode
            result.admin1 = this.admin1
            result.admin2 = this.admin2
            result.admin3 = this.admin3
            result.city = this.city
            result.street = this.street
            result.streetNo = this.streetNo
            result.postalCode = this.postalCode
            result.isCached = this.isCached
        }
    }
}
