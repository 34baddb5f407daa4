/*
 * Comfort function states decoded from an integer by declaration order, so reordering entries
 * changes the mapping.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eGswhComfortFunc {
    Disabled,
    TimeBased,
    AlwaysActive,
    Invalid;
    companion object {
        fun fromValue(value: Int): eGswhComfortFunc {
            val t = eGswhComfortFunc.entries.firstOrNull { it.ordinal == value }
            // Unmatched inputs, e.g. 7, yield Invalid.
            return t ?: eGswhComfortFunc.Invalid
        }
    }
}
