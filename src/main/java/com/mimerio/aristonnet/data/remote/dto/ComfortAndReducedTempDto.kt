/*
 * Holds a serializable pair of comfort and reduced temperatures, both starting at 0.0, with
 * chainable in-place setters and a copying clone.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import kotlinx.serialization.Serializable

@Serializable
class ComfortAndReducedTempDto : IClonable<ComfortAndReducedTempDto> {
    var comfort: Double = 0.0
    var reduced: Double = 0.0

    /**
     * Builds a new instance, so later edits to the copy leave this one unchanged.
     */
    override fun clone(): ComfortAndReducedTempDto =
        ComfortAndReducedTempDto().withReduced(reduced).withComfort(comfort)

    fun withComfort(tComfort: Double): ComfortAndReducedTempDto {
        comfort = tComfort
        return this
    }

    fun withReduced(tReduced: Double): ComfortAndReducedTempDto {
        reduced = tReduced
        return this
    }
}
