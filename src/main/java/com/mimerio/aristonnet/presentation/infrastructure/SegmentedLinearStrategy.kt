/*
 * Maps percentage to temperature through three linear segments whose slopes, offsets and triggers
 * come from params(context); toPerc solves the same temp = perc * slope + offset lines for perc.
 */
package com.mimerio.aristonnet.presentation.infrastructure

class SegmentedLinearStrategy : PercToStrategyBase(), IPercToTempStrategy {

    override fun toPerc(temp: Double, context: IPercToTempStrategyContext): Double {
        return with(params(context)) {
            when {
                // Here the segment is picked by temperature triggers, while toTemp picks it by
                // percentage bounds.
                temp <= leftTrigger -> (temp - leftOffset) / leftSlope
                temp >= rightTrigger -> (temp - rightOffset) / rightSlope
                else -> (temp - centralOffset) / centralSlope
            }
        }
    }

    override fun toTemp(perc: Double, context: IPercToTempStrategyContext): Double {
        return with(params(context)) {
            // fixed percentage bounds of the left and right segments
            when {
                // A perc of exactly 0.27 still takes the left line.
                perc <= 0.27 -> perc * leftSlope + leftOffset
                perc >= 0.73 -> perc * rightSlope + rightOffset
                else -> perc * centralSlope + centralOffset
            }
        }
    }

}
