package com.mimerio.aristonnet.presentation.infrastructure

open class PercToStrategyBase {

    companion object {
        /**
         * The comfort band sits at 3/8..5/8 of the span when heating, and at 0.6275..0.7605 when
         * cooling.
         */
        const val leftTriggerHeatingPercent = 3.0/8.0
        const val rightTriggerHeatingPercent = 5.0/8.0
        const val leftTriggerCoolingPercent = 0.6275
        const val rightTriggerCoolingPercent = 0.7605

        /**
         * These are breakpoints on the percent axis. [0, X1] maps to a..leftTrigger, [X1, X3] maps
         * to leftTrigger..rightTrigger, and [X3, X4] maps to rightTrigger..b.
         */
        const val X0 = 0.0;
        const val X1 = 27.0/100.0
        const val X2 = 50.0/100.0
        const val X3 = 73.0/100.0
        const val X4 = 100.0/100.0
    }

    // data container
    class Parameters {
        var lateralSlope: Double = 0.0
        var leftSlope: Double = 0.0
        var rightSlope: Double = 0.0
        var centralSlope: Double = 0.0
        var leftOffset: Double = 0.0
        var centralOffset: Double = 0.0
        var rightOffset: Double = 0.0
        var leftTrigger: Double = 0.0
        var rightTrigger: Double = 0.0
        var med: Double = 0.0
    }

    // Common set up for the strategies that follows.
    // Computes the trigger points for the percentage range that identifies the
    // region of comfort, given a temperature range.
    // context provides:
    //  - the temperature range
    //  - whether or not we are in heating mode.
    fun params(context: IPercToTempStrategyContext): Parameters
    {
        // PERCENT to TEMPERATURE setup.
        // Given a temperature range, this method computes the temperature
        // range of the "comfort" zone.
        // a is the lowest temperature
        // b is the highest temperature
        val a = context.range.lowerBound.toDouble()
        val b = context.range.upperBound.toDouble()

        // A zero span puts both triggers at a and makes every slope 0.
        val S = b - a

        val retVal = Parameters()

        retVal.leftTrigger =
            if (context.isHeating) (a + leftTriggerHeatingPercent * S)
            else (a + leftTriggerCoolingPercent * S)

        retVal.rightTrigger =
            if (context.isHeating) (a + rightTriggerHeatingPercent * S)
            else (a + rightTriggerCoolingPercent * S)

        // we need to calculate the slope since the trigger value changes
        // between heating and cooling mode.
        retVal.leftSlope  = (retVal.leftTrigger - a)/X1
        retVal.rightSlope = (b - retVal.rightTrigger)/(X4 - X3)
        retVal.centralSlope = ((retVal.rightTrigger - retVal.leftTrigger)/(X3 - X1))
        retVal.leftOffset = a
        // The offsets make the segments meet: 10.87 * 0.73 + 14.565 ≈ 22.5 and 27.78 * 0.73 + 2.22
        // ≈ 22.5. Both equal rightTrigger.
        retVal.centralOffset = retVal.leftTrigger - retVal.centralSlope*X1
        retVal.rightOffset = b - retVal.rightSlope*X4

        return retVal
    }
}
