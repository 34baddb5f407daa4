package com.mimerio.aristonnet.presentation.infrastructure

class LinearStrategy : IPercToTempStrategy {

    // Given a temperature range, this method reutrns the pp.pp% in that range
    // in which temp falls in.
    override fun toPerc(temp: Double, context: IPercToTempStrategyContext): Double {
        val min = context.range.lowerBound.toDouble()
        val max = context.range.upperBound.toDouble()

        val retRange = temp - min
        // An empty range (max == min) makes this a Double division by zero, which yields NaN or
        // Infinity rather than throwing.
        val range = max - min

        return retRange / range
    }

    // Given a percent value [0-1] and a temperature range, calculates the
    // temperature in that range identified by perc.
    override fun toTemp(perc: Double, context: IPercToTempStrategyContext): Double {
        val min = context.range.lowerBound.toDouble()
        val max = context.range.upperBound.toDouble()

        return perc * (max - min) + min
    }
}
