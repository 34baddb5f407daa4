/*
 * Plant operating modes with explicit integer codes exposed through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eMedPlantMode(override val value: Int) : EnumWithValue {
    Manual(1),
    P1(2),
    P2(3),
    P1P2(4),
    Program(5),
    /**
     * The codes are not contiguous: 6 to 8 and 10 have no entry, so Boost comes after Program at
     * 9.
     */
    Boost(9),
    ExternalControl(11),
    AutoPowerOff(12),
    SmartOffGSWH(13),
    ProgAutoGSWH(14),
    Invalid(15);
}
