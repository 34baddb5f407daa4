/*
 * Gas types with fixed integer codes; lookup by code falls back to a default.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGasType(override val value: Int) : EnumWithValue
{
    NaturalGas(0),
    Gpl(1),
    AirPropaned(2),
    Gpo(3),
    Propane(4);
    companion object {
        fun fromValue(value: Int): eGasType {
            val t = entries.firstOrNull { it.value == value }

            // Unmatched codes, e.g. 9, return NaturalGas rather than failing.
            return t ?: NaturalGas
        }
    }
}
