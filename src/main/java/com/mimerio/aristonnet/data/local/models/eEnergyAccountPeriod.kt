/*
 * Names five monthly accounting periods by Int code, with CurrentMonth taking 5 rather than 0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eEnergyAccountPeriod(override val value: Int) : EnumWithValue {

    LastMonth(1),
    LastButOneMonth(2),
    LastButTwoMonth(3),
    LastButThreeMonth(4),
    CurrentMonth(5);

    companion object {
        /**
         * first throws NoSuchElementException when nothing matches, so initWith(0) fails.
         */
        fun initWith(value: Int): eEnergyAccountPeriod {
            return entries.first { it.value == value }
        }
    }
}
