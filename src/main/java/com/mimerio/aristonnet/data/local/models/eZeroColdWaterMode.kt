/*
 * Gives each zero cold water mode an integer code from 0 to 3.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eZeroColdWaterMode(override val value: Int) : EnumWithValue {
    Disabled(0),
    Manual(1),
    Scheduled(2),
    ModeSelf(3);

    companion object {
        /**
         * Linear scan; any unknown code, such as 7 or -1, falls back to Disabled.
         */
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Disabled
    }
}
