/*
 * Byte codes 1–8 for Whe types, with no zero value, no Invalid constant and no fromValue lookup.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eWheTypeDto(override val value: Byte) : EnumWithValue {
    Velis(1),
    SuperEfficient(2),
    Med(3),
    SplitLongPipe(4),
    Andris(5),
    PowerRussis(6),
    VelisThree(7),
    VelisThreeUcraina(8),
}
