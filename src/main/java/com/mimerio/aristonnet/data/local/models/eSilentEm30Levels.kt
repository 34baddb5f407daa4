/*
 * Silence levels looked up by ordinal, so their declaration order matters.
 */
package com.mimerio.aristonnet.data.local.models

enum class eSilentEm30Levels {
    Off,
    Silent,
    MoreSilent,
    VerySilent;

    companion object {
        /**
         * Value 0 gives Off and 3 gives VerySilent; any other value throws NoSuchElementException.
         */
        fun fromValue(value: Int): eSilentEm30Levels {
            return eSilentEm30Levels.entries.first { it.ordinal == value }
        }
    }
}
