/*
 * Holds a current value and a previous value of any type, both nullable.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
open class ValueHolderDto<T> {
    @Contextual
    var value: T? = null
    @Contextual
    open var prevValue: T? = null
}
