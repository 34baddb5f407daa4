package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Kind of an error event.
 */
enum class eErrorEventKindDto(
    override val value: Int
) : EnumWithValue {
    /**
     * Blocking error.
     */
    Blocking(1),

    /**
     * Warning.
     */
    Warning(2),

    /**
     * Resolved error.
     */
    Resolved(3),
}
