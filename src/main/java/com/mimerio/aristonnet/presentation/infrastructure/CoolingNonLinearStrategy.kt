/*
 * Converts between cooling temperatures and a fraction using three linear pieces, so 10 maps to 0,
 * 22 to 0.15, 26 to 0.85 and 30 to 1. toTemp inverts toPerc piece by piece, and the context is
 * ignored.
 */
package com.mimerio.aristonnet.presentation.infrastructure

class CoolingNonLinearStrategy : IPercToTempStrategy {

    override fun toPerc(temp: Double, context: IPercToTempStrategyContext): Double {
        val top = when {
            temp < 22 -> temp - 10
            temp > 26 -> temp - 3.334
            else -> temp - 21.143
        }

        val bottom = when {
            temp < 22 -> 80.0
            temp > 26 -> 26.666
            else -> 5.714
        }

        // For example, 24 falls in the middle piece, giving (24 - 21.143) / 5.714 = 0.5.
        return top / bottom
    }

    override fun toTemp(perc: Double, context: IPercToTempStrategyContext): Double {
        val top = when {
            perc < 0.15 -> perc * 80

            perc > 0.85 -> perc * 26.666

            else -> perc * 5.714
        }
        val bottom = when {
            perc < 0.15 -> 10.0
            perc > 0.85 -> 3.334
            else -> 21.143
        }

        return top + bottom
    }

}
