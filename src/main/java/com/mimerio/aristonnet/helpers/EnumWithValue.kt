package com.mimerio.aristonnet.helpers

/**
 * Interface for enums that associate a custom value with a symbolic name.
 */
interface EnumWithValue {
    /**
     * Nullable and untyped; the helpers compare it with == and hasBitSet casts it to Int.
     */
    val value: Any?
}
