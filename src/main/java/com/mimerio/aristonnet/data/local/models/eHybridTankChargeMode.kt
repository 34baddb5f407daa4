/*
 * Tank charge modes, each with an explicit integer code that does not depend on declaration order.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eHybridTankChargeMode(val code: Int) {
        Standard(0),
        OnlyHp(1),
        Fast(2);

        companion object {
                fun fromValue(value: Int): eHybridTankChargeMode {
                        // Unknown codes fall back to Standard instead of failing; for example,
                        // fromValue(7) returns Standard.
                        return eHybridTankChargeMode.entries.firstOrNull { it.code == value } ?: Standard
                }

        }
}
