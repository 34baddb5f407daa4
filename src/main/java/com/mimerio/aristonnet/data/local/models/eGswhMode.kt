/*
 * Modes decoded from an integer by their ordinal position, not a stored code.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eGswhMode {
    Off,
    Manual,
    Scheduling,
    IMemory,
    Invalid;
    companion object {
        fun fromValue(value: Int): eGswhMode {
            val t = eGswhMode.entries.firstOrNull { it.ordinal == value }
            // Any value outside 0..4, e.g. -1, gives Invalid, as does 4.
            return t ?: eGswhMode.Invalid
        }
    }
}
