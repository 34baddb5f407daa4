/*
 * Extends the double value holder with min and max bounds, defaulting to 0.0.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
open class NumericVariableBaseDto : ValueHolderDoubleDto() {
    var min: Double = 0.0
    var max: Double = 0.0
}
