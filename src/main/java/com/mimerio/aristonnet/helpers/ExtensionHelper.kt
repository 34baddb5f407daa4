package com.mimerio.aristonnet.helpers

import java.math.BigDecimal
import kotlin.math.pow
import kotlin.math.round

/**
 * Extension function to get the first n characters of the string, the whole string if it is not long enough, or null if the string is null.
 */
fun String?.left(len: Int): String? {
    // Null stays null; a non-positive len gives an empty string.
    if (this==null)
        return null
    if (len<=0)
        return ""
    return if (this.length < len) this else {
        this.substring(startIndex = 0, endIndex = len)
    }

}

fun Double.formatDouble(): String {
    // Whole values drop the ".0": 3.0 gives "3", 3.5 gives "3.5".
    return if (this % 1 == 0.0) BigDecimal(this).toPlainString() else "$this"
}

// Plain form, as callers write it: formatDouble(value).
@JvmName("formatDoubleOf")
fun formatDouble(value: Double): String = value.formatDouble()

/**
 * Extension function to round the value to the specified number of decimal places.
 */
fun Double.toString(decimals: Int): String {
    // Example: 2.346 with 2 decimals gives round(234.6) = 235, then 2.35. round sends halves to
    // the even neighbour.
    val factor = 10.0.pow(decimals.toDouble())
    val rounded: Double = round(this * factor) / factor
    return rounded.toString()
}

// Trims the specified chars from both ends of the string
internal fun String.trim(chars: Array<Char>): String {
    var start = 0
    var end = this.length - 1
    var trimming = true

    // Trims from the start until a kept char, then from the end. A string made only of trimmed
    // chars gives "".
    while (start <= end) {
        val charToCheck = if (trimming) this[start] else this[end]
        if (chars.contains(charToCheck)) {
            if (trimming) {
                start++
            } else {
                end--
            }
        } else if (trimming) {
            trimming = false // Flip to start from the end
        } else {
            break
        }
    }
    return this.substring(start, end + 1)
}
