package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.DayOfWeek

data class LocaleShared(
    val name: String,
    val shortDatePattern: String,
    val dayNames: List<String>,
    val firstDayOfWeek: DayOfWeek,
    val decimalSeparator: Char,
    val country: String,
    val monthNames: List<String>,
    val shortMonthNames: List<String>
) {
    companion object {
        /**
         * Calls getCurrentLocaleShared on every access, so nothing is cached here.
         */
        val current: LocaleShared
            get() = getCurrentLocaleShared()
    }
}

/**
 * The shared locale of the device now; read anew on every access.
 */
val currentLocaleShared: LocaleShared
    get() = getCurrentLocaleShared()
