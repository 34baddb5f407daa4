/*
 * Maps integer heating thermoregulation mode codes 0–4 to constants, decoding through fromValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eVirtThermoregModeHeatDto(override val value: Int) : EnumWithValue {
    Invalid(-1),
    FixFlowTemp(0),
    BasicThermoreg(1),
    RoomTempOnly(2),
    OutdoorTempOnly(3),
    RoomAndOutdoorTemp(4),
    ;
    companion object{

        /**
         * Codes outside 0–4, e.g. 5, fall back to Invalid, and -1 also lands on Invalid directly.
         */
        fun fromValue(value: Int): eVirtThermoregModeHeatDto{

            return entries.firstOrNull{
                it.value == value
            } ?: Invalid
        }
    }
}
