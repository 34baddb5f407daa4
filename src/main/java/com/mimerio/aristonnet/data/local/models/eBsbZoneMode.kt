/*
 * Serializable zone operating modes mapped to integer codes 0 to 3 through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eBsbZoneMode(override val value: Int) : EnumWithValue {
    Off(0),
    Auto(1),
    Reduced(2),
    Comfort(3)
}
