/*
 * Codes the three time program kinds Ch, Cool and Dhw as 1, 2 and 3.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

/* Enumeration of timeProg kind */
@Serializable
enum class eTimeProgKind(override val value: Int) : EnumWithValue {
    Ch(1), Cool(2), Dhw(3)
}
