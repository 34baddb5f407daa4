/*
 * Serializable scenario identifiers that expose the Int values 1 through 4 through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eScenarioId(override val value: Int) : EnumWithValue {
    Family(1),
    NoLunch(2),
    Midday(3),
    AlwaysOn(4),
}
