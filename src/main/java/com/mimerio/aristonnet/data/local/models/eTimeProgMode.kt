/*
 * Two time program modes coded from 1: TempRange is 1 and ComfortOrReduced is 2.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eTimeProgMode(override val value: Int) : EnumWithValue {
    TempRange(1), ComfortOrReduced(2)
}
