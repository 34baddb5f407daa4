/*
 * Reads the default locale, either as a display language code or as its full string.
 */
package com.mimerio.aristonnet.infrastructures

import java.util.Locale

fun getSystemCultureName(): String {
    val locale = Locale.getDefault(Locale.Category.DISPLAY)
    return locale.language
}

fun getSystemCulture(): String {
    return Locale.getDefault().toString()
}
