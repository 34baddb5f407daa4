/*
 * Labels data items by semantic category with Byte codes 1 to 5, where Invalid is 5 rather than 0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

import kotlinx.serialization.Serializable

@Serializable
enum class eDataItemSemantic(override val value: Byte) : EnumWithValue {
    Setpoint(1),
    SlowChangingMeasure(2),
    SecondaryMeasure(3),
    Setting(4),
    Invalid(5);
}
