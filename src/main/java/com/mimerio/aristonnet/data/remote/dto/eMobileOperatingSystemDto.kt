/*
 * Gives each mobile platform a fixed integer code in value, from Android 1 to invalid 3.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMobileOperatingSystemDto(override val value: Int) : EnumWithValue {
    Android(1),
    iOS(2),
    invalid(3),
}
