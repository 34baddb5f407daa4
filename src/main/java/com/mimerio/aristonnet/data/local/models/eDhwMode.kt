/*
 * Maps Int mode codes 0 to 6 to eDhwMode entries, with a lookup that never fails.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eDhwMode(val value: Int) {
    Disabled(0),
    TimeBased(1),
    AlwaysActive(2),
    HcHp(3),
    HcHp40(4),
    Green(5),
    Invalid(6);

    companion object {
        /**
         * Searches the entries in order, and a code with no match, such as 9, falls back to
         * Invalid instead of throwing.
         */
        fun fromValue(value: Int): eDhwMode {
            return entries.find { it.value == value } ?: Invalid
        }
    }
}
