/*
 * Hybrid settings decoded by ordinal: 0 gives MaxSaving and 1 gives MaxEcology.
 */
package com.mimerio.aristonnet.data.local.models

enum class eHybridSetting() {
    MaxSaving,
    MaxEcology;

    companion object {
        /**
         * Any other value makes !! throw.
         */
        fun fromInt(value: Int) = eHybridSetting.entries.firstOrNull { it.ordinal == value }!!
    }
}
