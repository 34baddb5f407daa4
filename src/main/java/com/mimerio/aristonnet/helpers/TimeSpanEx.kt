/*
 * Parses a short time-of-day string into a TimeSpan by putting today's ISO date in front of it and
 * taking the time part through DateHelper.
 */
package com.mimerio.aristonnet.helpers

import java.util.Locale

import kotlinx.datetime.LocalDateTime

import org.threeten.bp.LocalDate

object TimeSpanEx
{
    fun fromShortTimeString(value: String, localeString: String): TimeSpan
    {
        val fullTime = LocalDate.now().toString() + "T" + value
        // The value must be an ISO time such as 07:30 or 07:30:15, or parse throws.
        val time = LocalDateTime.parse(fullTime)
        return DateHelper.timeOfDay(time)
    }

    fun fromShortTimeString(value: String): TimeSpan
    {
        return fromShortTimeString(value, Locale.getDefault().toString())
    }
}
