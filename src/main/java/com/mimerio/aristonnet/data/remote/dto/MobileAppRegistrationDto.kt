/*
 * Serializable registration record for an app installation, with most fields renamed to short
 * keys.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The operating system is a raw integer here, and useDevelopmentApns defaults to null so callers
 * can omit it.
 */
@Serializable
data class MobileAppRegistrationDto(
    val appId: String,

    @SerialName("ver")
    val appVersion: String,

    @SerialName("udid")
    val deviceUniqueId: String,

    @SerialName("os")
    val operatingSystem : Int,

    @SerialName("regId")
    val cloudRegistrationId : String,

    @SerialName("lang")
    val systemLanguage: String,

    @SerialName("devApns")
    val useDevelopmentApns : Boolean? = null,
)
