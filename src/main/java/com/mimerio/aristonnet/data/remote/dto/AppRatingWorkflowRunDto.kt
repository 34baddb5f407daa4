/*
 * Device and app details sent for a rating workflow run; brand and OS are stored as strings (the
 * OS serialized under "os") and exposed as enums by name.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppRatingWorkflowRunDto(
    @SerialName("os") private var mOperatingSystem: String = "Android",
    private var brand: String = "Ariston",
    var deviceManufacturer: String = "",
    var deviceModel: String = "",
    var osVersion: String = "",
    var appVersion: String = "",
) {
    var mBrand: eBrandDto
        get() = eBrandDto.valueOf(brand)
        set(value) {
            brand = value.name
        }
    var operatingSystem: eMobileOperatingSystemDto
        get() = eMobileOperatingSystemDto.valueOf(mOperatingSystem)
        set(value) {
            mOperatingSystem = value.name
        }
}
