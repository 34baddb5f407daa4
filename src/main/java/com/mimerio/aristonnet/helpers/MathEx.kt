/*
 * Numeric helpers for relative differences and for rounding a Double to a number of decimals in
 * nearest, floor or ceiling mode. integerDigits counts the integer-part digits from the number's
 * text. roundWithPrecision uses that count to turn a total digit budget into a decimal count, then
 * dispatches on eRoundMode.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.domain.models.currentLocaleShared
import com.mimerio.aristonnet.domain.models.eRoundMode
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import java.lang.Math.rint

object MathEx {
    private val msTolerance = 10.0.pow(-32.0)

    fun relativeDifference(x: Double, y: Double): Double {
        // When both magnitudes are below 1e-32 they count as equal and 0 is returned, which also
        // avoids dividing by a zero maximum. Otherwise the result is the difference over the
        // larger magnitude, e.g. 90 and 100 give 10/100 = 0.1.
        if((abs(x) < msTolerance) && (abs(abs(y)) < msTolerance)) {
            return 0.0
        } else {
            return abs(x - y) / max(abs(x), abs(y))
        }
    }

    fun percentageRelativeDifference(x: Double, y: Double): Double {
        return relativeDifference(x,y) * 100.0
    }

    // Calculates the number of digits into the integer part of a double
    fun integerDigits(value: Double): Int {
        // For 123.45 with a '.' separator, the separator sits at index 3, so the result is 3
        // digits.
        val value1 = abs(value).toString()
        val decimalSeparator = currentLocaleShared.decimalSeparator
        var decimalSeparatorIndex = value1.indexOf(decimalSeparator)
        if (decimalSeparatorIndex == -1) {
            decimalSeparatorIndex = value1.length
        } else {
            // special cases like 0.5: a single leading 0 is not counted as a digit
            if (decimalSeparatorIndex == 1) {
                val number: Int? = value1.substring(0, decimalSeparatorIndex).toIntOrNull()
                if (number != null && number == 0) {
                    decimalSeparatorIndex = 0
                }
            }
        }
        return decimalSeparatorIndex
    }

    fun ceiling(value: Double, decimals: Int): Double {
        val decimal = 10.0.pow(decimals)
        // Scales by 10^decimals, takes the ceiling and scales back, then rounds again to trim
        // float error left by the division. For example, ceiling(2.341, 2) goes 234.1 → 235 →
        // 2.35.
        return ((ceil(value * decimal) / decimal).round(decimals))
    }

    fun Double.round(decimals: Int): Double {
        val decimal = 10.0.pow(decimals)
        // rint rounds halves to the even neighbour, so round(2.5, 0) is 2.0 and round(3.5, 0) is
        // 4.0.
        return  (rint(this * decimal) / decimal)
    }

    // Plain form, as callers write it: MathEx.round(value, 1).
    @JvmName("roundOf")
    fun round(value: Double, decimals: Int): Double = value.round(decimals)

    fun floor(value: Double, decimals: Int): Double {
        val decimal = 10.0.pow(decimals)
        return ((floor(value * decimal) / decimal).round(decimals))
    }

    // Rounding
    // the number of decimal digits kept is precision minus the length of the
    // integer part, never below 0
    fun roundWithPrecision(
        value: Double,
        precision: Int,
        mode: eRoundMode
    ): Double {
        // Example: 123.456 with precision 4 has 3 integer digits, leaving 1 decimal, so Nearest
        // gives 123.5. For 12345.6 the count goes negative and is clamped to 0, giving 12346.0.
        var decimalDigits = precision - MathEx.integerDigits(value)
        if (decimalDigits < 0) {
            decimalDigits = 0
        }

        return when (mode) {
            eRoundMode.Nearest -> value.round(decimalDigits)
            eRoundMode.Floor -> MathEx.floor(value, decimalDigits)
            eRoundMode.Ceiling -> MathEx.ceiling(value, decimalDigits)
        }
    }
}
