/*
 * Power options coded from 1, so each value is its ordinal plus one; for example, Double is 3.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMultiPowerOption(override val value: Int) : EnumWithValue {
    Off(1),
    Single(2),
    Double(3);
}
