/*
 * Decodes two integer savings figures from the JSON keys svKg and svKm; each is zero when its key
 * is absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CO2ReportDto {
    @SerialName("svKg")
    var savedAsKilograms : Int = 0
    @SerialName("svKm")
    var savedCarKilometers : Int = 0
}
