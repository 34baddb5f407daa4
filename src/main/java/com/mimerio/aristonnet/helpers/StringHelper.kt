/*
 * String formatting, camel-case spacing and hex-dump helpers, plus the unit suffix for a
 * measurement system.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

// Replaces the placeholders {0}, {1}, ... with the given items in order
fun String.formatMe(vararg items: Any): String {
    var result = this
    for ((index, value) in items.withIndex()) {
        // Placeholders are replaced one index at a time, so text inserted for {0} that itself
        // contains {1} is replaced again in the next step. A placeholder with no matching item is
        // left as is.
        result = result.replace("{$index}", value.toString())
    }
    return result
}

/**
 * Plain form of formatMe, as callers write it: formatMe("{0} -> {1}", a, b). A null item is
 * written as an empty string.
 */
@JvmName("formatMeOf")
fun formatMe(format: String, vararg items: Any?): String = format.formatMe(*items.map { it ?: "" }.toTypedArray())

fun String.surroundWith(symbol: String): String {
    return "$symbol${this}$symbol"
}

fun String.spaceCamelCases(): String {
    if (this.isEmpty()) return this

    val result = StringBuilder(this.length)

    var previousChar: Char = ' '
    var firstIteration = true

    for (currentChar in this) {
        if (firstIteration) {
            result.append(currentChar)
            firstIteration = false
            previousChar = currentChar
            continue
        }

        // A space goes before an uppercase letter only after a digit or a lowercase letter. So
        // room2Temp becomes room2 Temp, while a run of capitals like HTTPRequest stays joined.
        if (currentChar.isLetter() && currentChar.isUpperCase()) {
            if (previousChar.isDigit() || (previousChar.isLetter() && previousChar.isLowerCase())) {
                result.append(' ')
            }
            result.append(currentChar)
        } else {
            result.append(currentChar)
        }
        previousChar = currentChar
    }
    return result.toString()
}

fun ByteArray?.toHexString(space: Boolean): String {
    // A null array gives an empty string.
    return toHexString(this?.size ?: 0, space)
}

fun ByteArray?.toHexString(length: Int, space: Boolean): String {
    val str = StringBuilder()
    this?.let {
        for ((i, value) in it.withIndex()) {
            // length caps how many bytes are printed, so zero or a negative value gives an empty
            // string.
            if (i >= length)
                break;
            if (space && i > 0)
                str.append(' ')
            str.append(value.toHexString())
        }
    }
    return str.toString()
}

/**
 * toUByte maps a negative byte into 0..255, so -1 prints as FF and 10 as 0A.
 */
fun Byte.toHexString(): String = "${toUByte().toString(16).padStart(2, '0').uppercase()}"

/**
 * Every value other than Metric yields the Fahrenheit suffix.
 */
fun eMeasurementSystem.toGrade(): String = if (this == eMeasurementSystem.Metric) "°C" else "°F"
