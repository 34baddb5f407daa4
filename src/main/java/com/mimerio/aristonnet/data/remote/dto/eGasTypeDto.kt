/*
 * Serializable enum pairing each entry with a fixed Int code exposed through EnumWithValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGasTypeDto(override val value: Int) :
    EnumWithValue {
    /**
     * Codes run from 0 to 4 in declaration order, so each code equals the entry's ordinal.
     */
    NaturalGas(0), // Metano
    Gpl(1),
    AirPropaned(2),
    Gpo(3),
    Propane(4),
}
