/*
 * Serializable integer option with an optional list of allowed values; isDefined is simply the
 * negation of isUndefined.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class OptionVariableDto {
    var allowedOptions: List<Int>? = null
    var value: Int = 0

    val isDefined: Boolean
        get() = !isUndefined

    /**
     * True only when there are no allowed options (null or empty) and the value is 0.
     */
    val isUndefined: Boolean
        get() = allowedOptions.isNullOrEmpty() && value == 0
}
