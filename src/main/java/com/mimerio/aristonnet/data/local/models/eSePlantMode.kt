/*
 * Serializable plant modes, each tied to an Int value through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eSePlantMode(override val value: Int) : EnumWithValue {
    Imemory(1),
    Green(2),
    P1(3),
    P2(4),
    P1P2(5),
    Program(6),
    BoostTemporary(7),
    BoostPermanent(8),
    /**
     * Values 9 and 10 have no entry, so RemoteControl takes 11.
     */
    RemoteControl(11),
    Invalid(12);
}
