package com.mimerio.aristonnet.infrastructures

import java.util.Locale

/**
 * Language code only, from the display locale.
 */
actual fun getSystemCultureName(): String {
    val locale = Locale.getDefault(Locale.Category.DISPLAY)
    return locale.language
}

/**
 * Full default locale string.
 */
actual fun getSystemCulture(): String {
    return Locale.getDefault().toString()
}
