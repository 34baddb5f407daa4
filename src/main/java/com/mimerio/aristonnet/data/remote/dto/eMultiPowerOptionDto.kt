/*
 * Assigns each multi-power option an integer code in value, from Off 1 through Double 3.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eMultiPowerOptionDto(override val value: Int) : EnumWithValue {
    Off(1),
    Single(2),
    Double(3),
}
