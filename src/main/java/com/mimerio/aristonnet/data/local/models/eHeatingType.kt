/*
 * Heating system kinds carrying Byte codes starting at 1, so no entry has code 0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eHeatingType(override val value: Byte) : EnumWithValue {
    Boiler(1),
    HeatingPump(2),
    Hybrid(3);
}
