/*
 * Builds a LocaleShared snapshot of the device's default locale, with its name, short date
 * pattern, weekday and month names and first day of week, and offers small helpers for number
 * formatting and translated month names. getCurrentLocaleShared reads Locale.getDefault() on every
 * call, so each result reflects the locale at that moment.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.DayOfWeek

import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.Month
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

fun getCurrentLocaleShared(): LocaleShared {
    val locale = Locale.getDefault()
    val language = locale.language
    val country =
        if (locale.country.isNotEmpty()) "${locale.language}-${locale.country}" else language
    val dateFormatPattern = (DateFormat.getDateInstance(DateFormat.SHORT, locale) as SimpleDateFormat).toPattern()
    // DateFormatSymbols.weekdays has an empty slot at index 0, so filtering leaves the seven day
    // names starting with Sunday.
    val weekdayNames = DateFormatSymbols(locale).weekdays.filter { it.isNotEmpty() }.toList()
    val firstDayOfWeek =
        Calendar.getInstance(locale).firstDayOfWeek.let { if (it == 1) 0 else it - 1 }
    // first() throws NoSuchElementException if no DayOfWeek entry has that ordinal.
    val week = DayOfWeek.values().first { it.ordinal == firstDayOfWeek }
    // Taken from Locale.US rather than the device locale, so this is always '.'.
    val decimalSeparator = DecimalFormatSymbols(Locale.US).decimalSeparator
    val monthNames = DateFormatSymbols.getInstance(locale).months.toList()
    val shortMonthNames = DateFormatSymbols.getInstance(locale).shortMonths.toList()
    return LocaleShared(
        name = country,
        shortDatePattern = dateFormatPattern,
        dayNames = weekdayNames,
        firstDayOfWeek = week,
        decimalSeparator = decimalSeparator,
        country = locale.country,
        monthNames = monthNames,
        shortMonthNames = shortMonthNames
    )
}

fun format(pattern: String, value: Double): String {
    // Formats with US conventions whatever the device locale, so format("%.2f", 3.14159) gives
    // "3.14".
    return String.format(Locale.US, pattern, value)
}

fun getTranslatedMonth(month: Month): String {
    return month.getDisplayName(TextStyle.FULL, Locale.getDefault())
}

fun getTranslatedShortMonth(month: Month): String {
    val displayName = month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    // Uppercases only the first character, so "janv." becomes "Janv.".
    return displayName.replaceFirstChar { it.uppercase(Locale.ROOT) }
}
