/*
 * Maps heating temperatures to a fraction along an arctangent curve centred on 20 degrees, which
 * maps to 0.5. toTemp applies the inverse tangent formula, and the context is ignored.
 */
package com.mimerio.aristonnet.presentation.infrastructure

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.tan

class HeatingNonLinearStategy : IPercToTempStrategy {

    /**
     * Converts the atan result to degrees so that it matches the degree-based input that toTemp
     * undoes.
     */
    private fun radToDeg(rad: Double) = (rad / (2 * PI)) * 360

    override fun toPerc(temp: Double, context: IPercToTempStrategyContext): Double {
        return radToDeg(atan((temp - 20.0) / 410.5117)) *
                0.3583 + 0.5
    }

    override fun toTemp(perc: Double, context: IPercToTempStrategyContext): Double {
        // the factor converts degrees to radians
        return tan((perc - 0.5) / 0.3583 * 0.017453292519943295) *
                410.5117 + 20

    }
}
