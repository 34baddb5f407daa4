package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eBsbDhwMode(override val value: Int) : EnumWithValue
{
    Off(0),
    On(1),
    Eco(2),
    Invalid(3);

    // Invalid(3) is an ordinary entry, but fromValue also returns it for any unknown value, such
    // as 7.
    companion object
    {
        /** Looks up a mode by its value, falling back to Invalid. */
        fun fromValue(value: Int): eBsbDhwMode =
            entries.firstOrNull { it.value == value } ?: Invalid
    }
}
