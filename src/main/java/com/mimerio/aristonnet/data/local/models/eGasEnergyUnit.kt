/*
 * Gas energy units, each tied to a fixed integer code used for lookup.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGasEnergyUnit(override val value: Int) : EnumWithValue {
    kWh(0),
    GigaJoule(1),
    MegaBtu(2),
    Therm(3),
    Smc(4),
    m3(5),
    Liter(6),
    Gallons(7);
    companion object {
        fun fromValue(value: Int) : eGasEnergyUnit {
            // Unknown codes such as 8 throw a NullPointerException here.
            return entries.firstOrNull { it.value == value }!!
        }
    }
}
