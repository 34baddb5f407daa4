/*
 * Lists service combinations whose ordinals act as bits, with 1 for Cooling, 2 for Dhw and 4 for
 * Ch, so 6 is ChAndDhw.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
enum class eSystemServicesDto {
    None,
    Cooling,
    Dhw,
    CoolingAndDhw,
    Ch,
    ChAndCooling,
    ChAndDhw,
    ChDhwAndCooling;

    companion object {
        /**
         * Matches value against ordinal, so anything outside 0 to 7 yields None and the constant
         * order must not change.
         */
        fun fromValue(value: Int): eSystemServicesDto {
            return entries.firstOrNull { it.ordinal == value } ?: None
        }
    }
}
