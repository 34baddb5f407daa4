/*
 * Pairs Disabled, Program and Manual with the integer codes 0, 1 and 2.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eSlpManualOrProgram(override val value: Int) : EnumWithValue {
    Disabled(0), Program(1), Manual(2);

    companion object {
        /**
         * Unmatched codes, such as 7, fall back to Disabled rather than null.
         */
        fun fromValue(value: Int): eSlpManualOrProgram = entries.find { it.value == value } ?: Disabled
    }
}
