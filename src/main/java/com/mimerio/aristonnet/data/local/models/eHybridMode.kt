/*
 * Hybrid operating modes, decoded from an integer by declaration order.
 */
package com.mimerio.aristonnet.data.local.models

enum class eHybridMode() {
    Auto,
    OnlyBoiler,
    OnlyHp;

    companion object {
        /**
         * The match is by ordinal, so fromInt(2) gives OnlyHp, and any value outside 0..2 makes !!
         * throw.
         */
        fun fromInt(value: Int) = eHybridMode.entries.firstOrNull { it.ordinal == value }!!
    }
}
