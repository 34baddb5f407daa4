/*
 * Parses "#RGB", "#RRGGBB" or "#AARRGGBB" strings into a Compose Color. The digit count picks the
 * layout, and any other length throws IllegalArgumentException.
 */
package com.mimerio.aristonnet.android.helper

import androidx.compose.ui.graphics.Color

internal class ColorHelper {
    companion object {
        fun fromHexString(hexValue: String): Color {
            if (hexValue.isEmpty()) throw IllegalArgumentException("hexValue cannot be null or empty")

            // Every '#' is removed, not only a leading one, before the length is measured.
            val cleanHexColor = hexValue.replace("#", "").trim()
            val length = cleanHexColor.length

            return when(length) {
                // Each digit is doubled, so "F80" becomes red FF, green 88, blue 00.
                3 -> Color(
                    red = cleanHexColor.substring(0,1).repeat(2).toInt(16),
                    green = cleanHexColor.substring(1,2).repeat(2).toInt(16),
                    blue = cleanHexColor.substring(2,3).repeat(2).toInt(16))
                // Without alpha digits, the Compose Int constructor uses its default alpha, which
                // is fully opaque.
                6 -> Color(
                    red = cleanHexColor.substring(0,2).toInt(16),
                    green = cleanHexColor.substring(2,4).toInt(16),
                    blue = cleanHexColor.substring(4,6).toInt(16))
                // Alpha comes first here, so "80FF0000" is half-transparent red. A non-hex digit
                // makes toInt throw NumberFormatException.
                8 -> Color(
                    alpha = cleanHexColor.substring(0,2).toInt(16),
                    red = cleanHexColor.substring(2,4).toInt(16),
                    green = cleanHexColor.substring(4,6).toInt(16),
                    blue = cleanHexColor.substring(6,8).toInt(16))
                else ->
                    throw IllegalArgumentException("Invalid color value $hexValue is invalid. It should be a hex value of the form #RGB, #RRGGBB, or #AARRGGBB");
            }
        }
    }
}
