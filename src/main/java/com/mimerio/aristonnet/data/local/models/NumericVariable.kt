/*
 * Serializable numeric setting holding a step, a min-max range and a current value; clone and
 * withValue produce independent copies, so callers can change one without altering the original.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable

import kotlinx.serialization.Serializable

@Serializable
class NumericVariable(
    var step: Double = 0.0,
    var min: Double = 0.0,
    var max: Double = 0.0,
    var value: Double = 0.0
) : IClonable<NumericVariable> {

    companion object {
        /**
         * Gives the same all-zero state as the default constructor.
         */
        fun empty() = NumericVariable(0.0, 0.0, 0.0, 0.0)
        var uniqueIdCounter: Int = 0
    }
    override fun clone(): NumericVariable {
        val variable = NumericVariable()
        variable.step = this.step
        variable.min = this.min
        variable.max = this.max
        variable.value = this.value
        return variable
    }

    /**
     * Keeps step, min and max and stores newValue without checking it against them, leaving the
     * receiver unchanged.
     */
    fun withValue(newValue: Double): NumericVariable {
        val variable = NumericVariable()
        variable.step = step
        variable.min = min
        variable.max = max
        variable.value = newValue
        return variable
    }

    override fun toString(): String {
        return "NumericVariable(step=$step, min=$min, max=$max, value=$value)"
    }
}
