/*
 * Holds a current and previous double, both defaulting to zero; subclasses may override prevValue.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
open class ValueHolderDoubleDto {
    var value = 0.0
    open var prevValue = 0.0
}
