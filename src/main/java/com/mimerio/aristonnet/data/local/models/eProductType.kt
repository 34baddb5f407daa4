/*
 * Serializable product types, each carrying a Byte value through EnumWithValue, numbered 0 to 2.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eProductType(override val value: Byte) : EnumWithValue {
    None(0),


    Hea(1),

    Whe(2);


}
