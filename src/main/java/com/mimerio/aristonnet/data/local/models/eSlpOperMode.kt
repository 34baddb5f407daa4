/*
 * Gives each of seven operating modes a fixed integer code, from Green at 0 up to GreenPlus at 6.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eSlpOperMode(override val value: Int) : EnumWithValue {
    Green(0),
    Comfort(1),
    Fast(2),
    IMemory(3),
    HcHp(4),
    Electric(5),
    GreenPlus(6)
}
