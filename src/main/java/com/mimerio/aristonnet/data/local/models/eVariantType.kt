/*
 * Variant kinds coded as Byte values 1 to 3, unlike the Int codes of the other coded enums.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eVariantType(override val value: Byte) : EnumWithValue {
    Boolean(1),
    String(2),
    Numeric(3)
}
