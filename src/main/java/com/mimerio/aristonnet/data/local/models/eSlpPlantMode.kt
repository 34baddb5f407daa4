/*
 * Two plant modes coded 1 and 2; unlike eSlpManualOrProgram, there is no Disabled entry at 0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eSlpPlantMode(override val value: Int) : EnumWithValue {
    Program(1), Manual(2)
}
