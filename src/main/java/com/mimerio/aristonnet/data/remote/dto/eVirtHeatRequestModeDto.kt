/*
 * Maps integer heat-request mode codes 0–2 to named constants, with Invalid (-1) as the fallback
 * when decoding.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eVirtHeatRequestModeDto(override val value: Int) : EnumWithValue {
    Invalid(-1),
    Standard(0),
    TimeProgExclusion(1),
    ForcingHeatDemand(2),
    ;
    companion object{

        /**
         * Linear search that returns the first match, so e.g. 7 matches nothing and yields
         * Invalid.
         */
        fun fromValue(value: Int): eVirtHeatRequestModeDto{

            return entries.firstOrNull{
                it.value == value
            } ?: Invalid
        }
    }
}
