/*
 * Maps integer cooling thermoregulation mode codes 0–2 to constants, and fromValue returns the
 * first match or Invalid.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eVirtThermoregModeCoolDto(override val value: Int) : EnumWithValue {
    Invalid(-1),
    OnOffThermostat(0),
    FixFlowTemp(1),
    OutdoorTempOnly(2),
    ;
    companion object{

        /**
         * Any unknown code, such as 3, decodes to Invalid rather than throwing.
         */
        fun fromValue(value: Int): eVirtThermoregModeCoolDto{

            return entries.firstOrNull{
                it.value == value
            } ?: Invalid
        }
    }
}
