package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Kind of a data item (Plant / Zone) - i.e. what the data type is if the items are of scalar values.
 */
enum class eDataItemKindDto(
    override val value: Int
) : EnumWithValue {
    /**
     * Numeric value.
     */
    Numeric(1),

    /**
     * Enum value.
     */
    Enum(2),

    /**
     * Boolean value.
     */
    Boolean(3),
}
