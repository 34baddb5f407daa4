/*
 * Serializable enum giving each entry an Int code from 1 to 5 through EnumWithValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGwSystemTypeDto(override val value: Int) : EnumWithValue {
    Galileo1(1),
    Galileo2(2),
    Galevo(3),
    Velis(4),
    Bsb(5),
}
