/*
 * Serializable enum of three rating types with Int values 1 to 3, exposed through EnumWithValue.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

import kotlinx.serialization.Serializable

@Serializable
enum class eAppRatingType(override val value: Int) : EnumWithValue {
    Hard(1),
    Soft(2),
    None(3)
}
