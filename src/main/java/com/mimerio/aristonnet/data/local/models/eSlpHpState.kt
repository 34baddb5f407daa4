package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

/**
 * Codes 0 to 4 follow declaration order, so value equals ordinal. There is no Invalid entry for
 * unknown codes.
 */
@Serializable
enum class eSlpHpState(override val value: Int) : EnumWithValue {

    /// Control priority lockout.
    Lockout(0),
    /// Heat pump off.
    Idle(1),
    /// Heat pump regular operation.
    Heating(2),
    /// Antilegionella cycle running.
    AntilegionellaOn(3),
    /// Antifreeze active.
    AntifreezeOn(4),


}
