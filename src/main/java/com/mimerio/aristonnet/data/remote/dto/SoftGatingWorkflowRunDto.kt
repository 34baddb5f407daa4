/*
 * Carries device details, app version, language and a like-or-review answer for serialization,
 * storing operating system and brand as raw strings behind enum-typed accessors.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SoftGatingWorkflowRunDto() {
    @SerialName("os")
    private var mOperatingSystem = "Android"
    private var brand = "Ariston"

    // Serialized as plain strings, exposed as enums by name
    var operatingSystem: eMobileOperatingSystemDto
        get() {
            // valueOf throws IllegalArgumentException for text that matches no constant, so an
            // unknown decoded value fails on access rather than during decoding.
            return eMobileOperatingSystemDto.valueOf(mOperatingSystem)
        }
        set(value) {
            mOperatingSystem = value.name
        }
    var mBrand: eBrandDto
        get() {
            return eBrandDto.valueOf(brand)
        }
        set(value) {
            brand = value.name
        }

    var deviceManufacturer = ""
    var deviceModel = ""
    var osVersion = ""
    var appVersion = ""
    @SerialName("lang")
    var systemLanguage = ""
    var isLiked = false
    var review = ""
    var correlationId = ""
}
