/*
 * Lists device event kinds, each paired with an integer code through EnumWithValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMobileDeviceEventDto(override val value: Int) : EnumWithValue {
    /**
     * This entry's code is 1, exposed as the overridden value property.
     */
    CrackDetected(1)
}
