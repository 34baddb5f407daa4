/*
 * Names program identifiers with the integer codes 1 to 16: six ChZn zones, then Dhw, Extra, six
 * CoolZn zones, and finally Extra1 and Extra2.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eProgIdDto(override val value: Int) : EnumWithValue {
    ChZn1(1),
    ChZn2(2),
    ChZn3(3),
    ChZn4(4),
    ChZn5(5),
    ChZn6(6),
    Dhw(7),
    Extra(8),
    CoolZn1(9),
    CoolZn2(10),
    CoolZn3(11),
    CoolZn4(12),
    CoolZn5(13),
    CoolZn6(14),
    Extra1(15),
    Extra2(16),
}
