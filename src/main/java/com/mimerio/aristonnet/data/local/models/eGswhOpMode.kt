/*
 * Operating modes decoded by ordinal; integers other than 0 or 1 yield Invalid.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eGswhOpMode
{
    Manual,
    IMemory,
    Invalid;
    companion object {
        fun fromValue(value: Int): eGswhOpMode {
            val t = eGswhOpMode.entries.firstOrNull { it.ordinal == value }
            return t ?: eGswhOpMode.Invalid
        }
    }
}
