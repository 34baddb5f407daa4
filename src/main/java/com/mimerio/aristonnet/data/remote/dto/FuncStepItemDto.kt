/*
 * Holds one function step: an enum-typed step kind, kept as a byte, plus x and y double values.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class FuncStepItemDto {
    private var type: Byte = 0
    var eType: eFuncStepTypeDto
        get() {
            val temp = type
            // Finds the constant whose ordinal equals the stored byte; an unmatched byte makes
            // first throw NoSuchElementException.
            return eFuncStepTypeDto.values().first { it.ordinal == temp.toInt() }
        }
        set(v) {
            type = v.ordinal.toByte()
        }

    var x: Double = 0.0
    var y: Double = 0.0
}
