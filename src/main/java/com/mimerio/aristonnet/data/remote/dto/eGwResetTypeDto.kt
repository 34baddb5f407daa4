/*
 * Serializable enum giving each entry a distinct Int code, running from 1 to 11 without gaps,
 * exposed through EnumWithValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGwResetTypeDto(override val value: Int) : EnumWithValue {
    Soft(1),
    Hard(2),

    GwReboot(3),

    BsbControllerInfoReload(4),
    Ebus2Reset(5),
    WheAutoLearningReset(6),
    Statistics(7),
    SmartPlugR2D2(8),

    ResetRem3One(9),

    Reset10(10),
    Reset11(11),
}
