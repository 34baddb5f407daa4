/*
 * Date and time helpers built on kotlinx-datetime LocalDateTime and the project's TimeSpan,
 * covering arithmetic, rounding, tick and millisecond conversion, parsing and display strings.
 * Nearly every arithmetic method reads the LocalDateTime as a UTC instant, shifts that instant and
 * reads it back in UTC, so the wall-clock fields move by exactly the amount asked, with no zone or
 * daylight-saving jumps. Rounding works in three steps: date() gives midnight, timeOfDay() gives
 * the time as a TimeSpan, and add() joins the rounded span back onto midnight. Display methods
 * build strings by zero-padding fields, picked either by a normalized pattern string or by whether
 * the current locale's country contains "us". The object keeps no mutable state; it reads only the
 * system clock and default time zone, and the plain functions at the end forward to the extension
 * forms.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.domain.models.eRoundMode
import com.mimerio.aristonnet.domain.models.getCurrentLocaleShared
import com.mimerio.aristonnet.domain.models.getTranslatedMonth
import com.mimerio.aristonnet.exceptions.IllegalDatePattern
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.microseconds
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format
import kotlinx.datetime.format.char
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Stateless holder: every member reads only its arguments, the constants below, the system clock
 * or the default zone, so calls can come in any order.
 */
object DateHelper {
    /**
     * The getter is renamed because the default JVM getter name, getDefaultLocalDateTime, would
     * clash with the function of that name further down. This value is the Unix epoch instant when
     * read as UTC, and the toInt32/toInt64 conversions measure from it.
     */
    @get:JvmName("defaultLocalDateTimeValue")
    val defaultLocalDateTime = LocalDateTime(1970, 1, 1, 0, 0, 0, 0)
    /**
     * Year 1 at midnight, the same value as minValue; valueOrDefault returns it for null, not the
     * 1970 value above. Renamed so its getter does not clash with getDefault().
     */
    @get:JvmName("defaultValue")
    val default = LocalDateTime(1, 1, 1, 0, 0, 0, 0)
    /**
     * addTicks scales a tick count by this value, so 10,000,000 ticks become 1,000,000,000
     * nanoseconds, which is one second.
     */
    private const val NANOSECONDS_PER_TICK = 100L  // 1 tick = 100 nanoseconds
    private const val TICKS_PER_SECOND = 10_000_000L  // 10 ^ 7

    /**
     * Renamed getter for the same reason as above: getMinValue() is also declared as a function.
     */
    @get:JvmName("minValueValue")
    val minValue = LocalDateTime(1, 1, 1, 0, 0, 0, 0)

    /**
     * Reads the value as UTC, so the 1970 default gives 0 and the year-1 values give a large
     * negative number.
     */
    fun LocalDateTime.getInstantMilliseconds(): Long{
        return this.toInstant(TimeZone.UTC).toEpochMilliseconds()
    }

    /**
     * Built only from hour, minute and second, so the date and any sub-second part add nothing.
     * Two values on different days with the same clock time give the same ticks.
     */
    val LocalDateTime.ticks: Long
        get() {
            val tmpTime = TimeSpan(this.hour, this.minute, this.second)
            return tmpTime.ticks
        }

    /**
     * Delegates to LocalDateTime's own ISO-style toString; the pattern-based formatters below do
     * not use it.
     */
    fun toString(date: LocalDateTime): String = date.toString()

    /**
     * The offset is applied on a UTC instant, so a negative count moves backwards and a count that
     * crosses midnight changes the date.
     */
    fun LocalDateTime.addTicks(ticksToAdd: Long): LocalDateTime {
        val instant = this.toInstant(TimeZone.UTC)
        // The Long product must fit in a Long, so ticksToAdd must stay within Long.MAX_VALUE /
        // 100.
        val newInstant = instant.plus(ticksToAdd * NANOSECONDS_PER_TICK, DateTimeUnit.NANOSECOND)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    /**
     * Works from monthNumber alone, so the day and time fields do not matter.
     */
    fun LocalDateTime.daysInMonth(): Int {
        return when (this.monthNumber) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            // February uses the Gregorian leap rule below.
            2 -> if (isLeapYear(this.year)) 29 else 28
            else -> throw IllegalArgumentException("Invalid month: ${this.monthNumber}")
        }
    }

    private fun isLeapYear(year: Int): Boolean {
        // Years divisible by 4 are leap years except centuries, unless the century divides by 400:
        // 2024 and 2000 are leap, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0
    }

    /**
     * Snaps a span to a multiple of minutesStep minutes. Ceiling works in seconds, so any leftover
     * second rounds up. Nearest and Floor first reduce the span to whole minutes, then snap that
     * count to the step. Any other mode throws.
     */
    fun TimeSpan.roundToMinutes(minutesStep: Int, mode: eRoundMode): TimeSpan{
        val s: Double
        when (mode) {
            eRoundMode.Ceiling -> {
                s = (minutesStep * 60).toDouble();
                // Example with step 15 and a span of 37 min 24 s (2244 s): 2244 / 900 = 2.49, ceil
                // gives 3, and 3 × 900 s = 45 minutes.
                return TimeSpan.fromSeconds(ceil(this.totalSeconds / s) * s);

            }
            // kotlin.math.round sends exact halves to the even integer, so 37.5 minutes becomes 38
            // before the step is applied.
            eRoundMode.Nearest -> s = round(this.totalMinutes)
            // Floor first drops the seconds: 37 min 24 s becomes 37 minutes.
            eRoundMode.Floor -> s = floor(this.totalMinutes)
            else -> throw  NoWhenBranchMatchedException()
        }
        // d is how far the whole-minute count is past the last step boundary. With s = 37 and step
        // 15, d = 7.
        val d = s % minutesStep
        val result: Double
        when (mode) {
            eRoundMode.Nearest-> {
                // Below half a step the value goes down to the boundary, and from half a step on
                // it goes up. With d = 7 and 7.5 as the half, 37 becomes 30, while 38 (d = 8)
                // becomes 45.
                result = if (d < minutesStep / 2.0) {
                    s - d
                } else {
                    s + (minutesStep - d)
                }
            }
            // Floor always goes down to the boundary at or below s: 37 becomes 30.
            eRoundMode.Floor -> result = s - d
            else -> throw IllegalArgumentException("mode")
        }

        return TimeSpan.fromMinutes(result);
    }

    /**
     * Only the time of day is rounded, and adding it back to midnight lets a result of 24:00 move
     * to the next day. With Ceiling and step 15, 23:50 gives 86,400 seconds, which is midnight of
     * the following day.
     */
    fun LocalDateTime.roundToMinutes(minutesStep: Int, mode: eRoundMode): LocalDateTime {
        val s = this.timeOfDay().roundToMinutes(minutesStep, mode);
        return this.date().add(s)
    }

    /**
     * Rebuilds the span from its day, hour, minute and second fields only, so any fraction of a
     * second is dropped, not rounded.
     */
    fun TimeSpan.roundToSeconds(): TimeSpan {
        return TimeSpan(
            this.days,
            this.hours,
            this.minutes,
            this.seconds);
    }
    /**
     * Whole seconds since the Unix epoch, from the system clock.
     */
    fun getSecondSinceEpoch(): Long{
        return Clock.System.now().epochSeconds
    }
    /**
     * Wall-clock time in the device's current default zone, unlike getUtcNow.
     */
    fun getNow(): LocalDateTime{
        return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    }
    fun getUtcNow(): LocalDateTime{
        return Clock.System.now().toLocalDateTime(TimeZone.UTC)
    }
    /**
     * Current UTC time moved by a signed number of seconds; negative values give a time in the
     * past.
     */
    fun getUtcNow(seconds: Int): LocalDateTime{
        return Clock.System.now().toLocalDateTime(TimeZone.UTC).addSeconds(seconds)
    }
    fun getUtcOffsetMinutes(): Int {
        // Integer division of the zone's current offset: +05:30 is 19,800 s, giving 330. The value
        // can change across a daylight-saving switch because it uses the current instant.
        return TimeZone.currentSystemDefault().offsetAt(Clock.System.now()).totalSeconds / 60
    }
    /**
     * All calendar-unit additions below pass TimeZone.UTC both for the conversion and for the
     * plus, so the calendar step is measured on the UTC timeline, which has no daylight-saving
     * gaps.
     */
    fun LocalDateTime.addYears(years: Int) : LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(years, DateTimeUnit.YEAR, TimeZone.UTC)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    fun LocalDateTime.addMonths(months: Int): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(months, DateTimeUnit.MONTH, TimeZone.UTC)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    fun LocalDateTime.addDays(days: Int): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(days, DateTimeUnit.DAY, TimeZone.UTC)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    /**
     * The Double is turned into a Duration, so fractions work: 1.5 adds 90 minutes.
     */
    fun LocalDateTime.addHours(value: Double): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(value.hours)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    /**
     * Fractional minutes are kept as well: 0.5 adds 30 seconds.
     */
    fun LocalDateTime.addMinutes(value: Double): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(value.minutes)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    fun LocalDateTime.addSeconds(seconds: Int): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(seconds, DateTimeUnit.SECOND, TimeZone.UTC)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    fun LocalDateTime.addMilliseconds(milliseconds: Int): LocalDateTime{
        val instant = this.toInstant(TimeZone.UTC)
        val newInstant = instant.plus(milliseconds, DateTimeUnit.MILLISECOND, TimeZone.UTC)
        return newInstant.toLocalDateTime(TimeZone.UTC)
    }

    /**
     * Keeps hour, minute and second only; nanoseconds are dropped, which is why roundToSeconds on
     * a LocalDateTime relies on this.
     */
    fun LocalDateTime.timeOfDay(): TimeSpan{
        return TimeSpan(this.hour, this.minute, this.second)
    }

    /**
     * Midnight of the same day. The rounding methods add a rounded span to this value.
     */
    fun LocalDateTime.date(): LocalDateTime{
        return LocalDateTime(this.year, this.month, this.dayOfMonth, 0,0,0,0)
    }

    /**
     * The wall-clock value is first placed in the system default zone to find an instant, and then
     * the offset of the receiver zone at that instant is returned. If the receiver is not the
     * system zone, that instant may not be the same moment the caller meant in the receiver zone.
     */
    fun TimeZone.getUtcOffset(value: LocalDateTime): TimeSpan{
        val instant = value.toInstant(TimeZone.currentSystemDefault())
        val offset: UtcOffset = this.offsetAt(instant)
        return TimeSpan.fromSeconds(offset.totalSeconds.toInt())
    }

    /**
     * Each component field of the span is turned into a Duration and added in turn. Duration
     * addition does not depend on order, and the UTC round trip keeps the result free of zone
     * shifts.
     */
    fun LocalDateTime.add(value: TimeSpan): LocalDateTime{
        return this.toInstant(TimeZone.UTC)
            .plus(value.days.days)
            .plus(value.hours.hours)
            .plus(value.minutes.minutes)
            .plus(value.seconds.seconds)
            .plus(value.nanoseconds.nanoseconds)
            .plus(value.milliseconds.milliseconds)
            .plus(value.microseconds.microseconds)
            .toLocalDateTime(TimeZone.UTC)
    }
    /**
     * Mirror of add: the same seven fields are taken away from a UTC instant.
     */
    fun LocalDateTime.subtract(value: TimeSpan): LocalDateTime{
        return this.toInstant(TimeZone.UTC)
            .minus(value.days.days)
            .minus(value.hours.hours)
            .minus(value.minutes.minutes)
            .minus(value.seconds.seconds)
            .minus(value.nanoseconds.nanoseconds)
            .minus(value.milliseconds.milliseconds)
            .minus(value.microseconds.microseconds)
            .toLocalDateTime(TimeZone.UTC)
    }

    /**
     * The result is positive when the receiver is later than value and negative when it is
     * earlier.
     */
    fun LocalDateTime.subtract(value: LocalDateTime) : TimeSpan{
        val instantTmp = this.toInstant(TimeZone.UTC)
        val instantTmp2 = value.toInstant(TimeZone.UTC)
        // inWholeMilliseconds drops anything below a millisecond, so 1.5 s becomes 1500 ms before
        // it is scaled to ticks.
        val forMilli = instantTmp.minus(instantTmp2)
        val temp = forMilli.inWholeMilliseconds * TimeSpan.ticksPerMillisecond //10,000 ticks in a millisecond
        return TimeSpan(temp)
    }

    /**
     * The Long is read as epoch milliseconds and shown in UTC: 0 gives the 1970 midnight default.
     */
    fun Long.toLocalDateTime(): LocalDateTime{
        return Instant.fromEpochMilliseconds(this).toLocalDateTime(TimeZone.UTC)
    }

    /**
     * Treats the receiver as UTC and returns the same moment in the device zone, so the fields
     * change by the zone offset.
     */
    fun LocalDateTime.toLocalTime(): LocalDateTime{
        return this.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault())
    }
    /**
     * Always a 24-hour HH:mm string; seconds and the date are ignored.
     */
    fun LocalDateTime.toTime(): String{
        return "${this.time.hour.toString().padStart(2, '0')}:${this.time.minute.toString().padStart(2, '0')}"
    }
    fun toInt32(value: LocalDateTime): Int {
        val instant1 = value.toInstant(TimeZone.UTC)
        val instant2 = defaultLocalDateTime.toInstant(TimeZone.UTC)
        // The millisecond count is a Long; toInt() keeps only its low 32 bits, so results beyond
        // the Int range (about 24.8 days of milliseconds) wrap.
        return instant1.minus(instant2).inWholeMilliseconds.toInt()
    }

    fun toInt64(value: LocalDateTime): Long {
        // Values before the 1970 default are returned as 0 instead of a negative count.
        if (value.compareTo(defaultLocalDateTime) < 0) return 0
        else return value.subtract(defaultLocalDateTime).totalMilliseconds.toLong()
    }

    fun toInt64(value: TimeSpan): Long {
        // Compared with the time of day at midnight, which is a zero span, so negative spans are
        // returned as 0.
        return if (value.compareTo(defaultLocalDateTime.timeOfDay()) < 0) 0
        else value.subtract(defaultLocalDateTime.timeOfDay()).totalMilliseconds.toLong()
    }

    /**
     * Returns "" for a null receiver and also for any exception, including an unknown pattern, so
     * callers never see IllegalDatePattern from here.
     */
    fun LocalDateTime?.convertToString(pattern: String, is12HoursFormat: Boolean = false): String {
        try {
            if (this == null) return ""

            // The pattern is lowercased and stripped of spaces before matching, so "MM/dd/yyyy"
            // and "mm / dd / yyyy" hit the same branch. Because of that, "mm" means month in every
            // date pattern; minutes come only from the "hh:mm" forms. padStart(1, '0') leaves a
            // number unchanged, so a single-letter part prints without padding (month 3 gives
            // "3"). takeLast(2) gives a two-digit year. "ddd"/"dddd" and "mmm"/"mmmm" give the
            // full lowercase English enum names, such as "monday" and "march".
            return when (pattern.lowercase().trim().replace(" ", "")) {
                "mm/dd/yyyy" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year}"
                "m/dd/yyyy" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year}"
                "mm-dd-yyyy" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}-${this.year}"
                "m-dd-yyyy" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}-${this.year}"
                "m/d/yyyy" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}/${this.year}"
                "mm/d/yyyy" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}/${this.year}"
                "m-d-yyyy" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}-${this.year}"
                "mm-d-yyyy" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}-${this.year}"
                "mm-d-yy" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}-${this.year.toString().takeLast(2)}"
                "mm/d/yy" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}/${this.year.toString().takeLast(2)}"
                "mm-dd-yy" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}-${this.year.toString().takeLast(2)}"
                "m/dd/yy" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year.toString().takeLast(2)}"
                "m-dd-yy" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}-${this.year.toString().takeLast(2)}"
                "m/d/yy" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}/${this.year.toString().takeLast(2)}"
                "m-d-yy" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}-${this.year.toString().takeLast(2)}"
                "dd-m-yyyy" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(1, '0')}-${this.year}"
                "d-m-yyyy" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(1, '0')}-${this.year}"
                "d-m-yy" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(1, '0')}-${this.year.toString().takeLast(2)}"
                "dd/m/yyyy" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(1, '0')}/${this.year}"
                "d/m/yyyy" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(1, '0')}/${this.year}"
                "d/m/yy" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(1, '0')}/${this.year.toString().takeLast(2)}"
                "dd-m-yy" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(1, '0')}-${this.year.toString().takeLast(2)}"
                "dd/m/yy" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(1, '0')}/${this.year.toString().takeLast(2)}"
                "dd-mm-yy" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(2, '0')}-${this.year.toString().takeLast(2)}"
                "d-mm-yyyy" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(2, '0')}-${this.year}"
                "d-mm-yy" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(2, '0')}-${this.year.toString().takeLast(2)}"
                "dd-mm-yyyy" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(2, '0')}-${this.year}"
                "dd/mm/yyyy" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year}"
                "d/mm/yyyy" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year}"
                "dd/mm/yy" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year.toString().takeLast(2)}"
                "d/mm/yy" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year.toString().takeLast(2)}"
                "dd-mm-yyyy_hh-mm-ss" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(2, '0')}-${this.year}_${this.hour.toString().padStart(2, '0')}-${this.minute.toString().padStart(2, '0')}-${this.second.toString().padStart(2, '0')}"
                "yyyymmddhhmm" -> "${this.year}${this.monthNumber.toString().padStart(2, '0')}${this.dayOfMonth.toString().padStart(2, '0')}${this.hour.toString().padStart(2, '0')}${this.minute.toString().padStart(2, '0')}"
                "yyyy/mm/dd" -> "${this.year}/${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}"
                "d" -> "${this.dayOfMonth}"
                "m" -> "${this.monthNumber}"
                "dd" -> "${this.dayOfMonth.toString().padStart(2, '0')}"
                "mm" -> "${this.monthNumber.toString().padStart(2, '0')}"
                "d-m" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(1, '0')}"
                "d/m" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(1, '0')}"
                "ddd" -> "${this.dayOfWeek.name.lowercase()}"
                "m-d" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}"
                "m/d" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}"
                "mmm" -> "${this.month.name.lowercase()}"
                "d-mm" -> "${this.dayOfMonth.toString().padStart(1, '0')}-${this.monthNumber.toString().padStart(2, '0')}"
                "d/mm" -> "${this.dayOfMonth.toString().padStart(1, '0')}/${this.monthNumber.toString().padStart(2, '0')}"
                "dd-m" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(1, '0')}"
                "dd/m" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(1, '0')}"
                "dddd" -> "${this.dayOfWeek.name.lowercase()}"
                "m-dd" -> "${this.monthNumber.toString().padStart(1, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}"
                "m/dd" -> "${this.monthNumber.toString().padStart(1, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}"
                "mm-d" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(1, '0')}"
                "mm/d" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(1, '0')}"
                "mmmm" -> "${this.month.name.lowercase()}"
                "dd-mm" -> "${this.dayOfMonth.toString().padStart(2, '0')}-${this.monthNumber.toString().padStart(2, '0')}"
                "dd/mm" -> "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}"
                "mm-dd" -> "${this.monthNumber.toString().padStart(2, '0')}-${this.dayOfMonth.toString().padStart(2, '0')}"
                "mm/dd" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}"
                "yy-mm" -> "${this.year.toString().takeLast(2)}-${this.monthNumber.toString().padStart(2, '0')}"
                "mm/dd/yy" -> "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year.toString().takeLast(2)}"

                // for time
                "hh:mm" -> "${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}"
                "hh:mm:ss" -> "${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}:${this.second.toString().padStart(2, '0')}"
                else -> throw IllegalDatePattern(pattern)
            }
        }
        catch (exception: Exception){
            // Any exception from the when, including IllegalDatePattern, ends here.
            return ""
        }
    }

    /**
     * A substring test on the lowercased country code chooses the order: "us" gives month/day/year
     * and anything else gives day/month/year, followed by a space and the time. In 12-hour mode
     * the time comes from toShortTimeString, such as "01:30pm"; otherwise it is HH:mm.
     */
    fun LocalDateTime.toGeneralDateString(is12HoursFormat: Boolean): String {
        val region = getCurrentLocaleShared().country.lowercase()
        return if (!region.contains("us")) {
            if (is12HoursFormat) {
                "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year} ${this.toShortTimeString()}"
            }
            else {
                "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year} ${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}"
            }
        } else {
            if (is12HoursFormat) {
                "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year} ${this.toShortTimeString()}"
            }
            else{
                "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year} ${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}"
            }
        }
    }

    /**
     * Only "yy-mm" (after the same lowercasing and space removal as convertToString) is supported;
     * any other pattern gives null. A missing '-', a non-numeric part or an invalid month throws
     * inside and is caught, so those also give null.
     */
    fun String?.tryParseExact(pattern: String): LocalDateTime? {
        try {
            if (this == null) return null

            when (pattern.lowercase().trim().replace(" ", "")) {
                "yy-mm" -> {
                    val splitted = this.split('-')
                    val year = splitted[0]
                    val month = splitted[1]
                    // Two-digit years pivot at 30: "29-04" gives 2029 and "30-04" gives 1930. The
                    // day is fixed at 1 and the time at midnight.
                    return LocalDateTime(
                        if (year.toInt() < 30) (2000 + year.toInt()) else (1900 + year.toInt()),
                        month.toInt(),
                        1, 0, 0, 0, 0
                    )
                }
                else -> return null
            }
        }
        catch (exception:Exception){
            return null
        }
    }

    /**
     * Same region test as toGeneralDateString; the output is zero-padded with a four-digit year
     * and no time.
     */
    fun LocalDateTime?.toLongDateString(): String {
        if (this == null) return ""

        val region = getCurrentLocaleShared().country.lowercase()
        return if (!region.contains("us")) this.dayOfMonth.toString().padStart(2, '0') + "/" + this.monthNumber.toString().padStart(2, '0')+ "/" + this.year
               else                         this.monthNumber.toString().padStart(2, '0') + "/" + this.dayOfMonth.toString().padStart(2, '0') + "/" + this.year
    }

    /**
     * Day and month only, padded to two digits, in the region's order.
     */
    fun LocalDateTime?.toShortDateString(): String {
        if (this == null) return ""

        val region = getCurrentLocaleShared().country.lowercase()
        return if (!region.contains("us")) this.dayOfMonth.toString().padStart(2, '0') + "/" + this.monthNumber.toString().padStart(2, '0')
               else                          this.monthNumber.toString().padStart(2, '0') + "/" + this.dayOfMonth.toString().padStart(2, '0')
    }

    /**
     * The day is not padded, and the month name comes from getTranslatedMonth, so the text follows
     * the app's translations; only the order changes by region.
     */
    fun LocalDateTime?.toDateString(): String {
        if (this == null) return ""

        val region = getCurrentLocaleShared().country.lowercase()
        return if (!region.contains("us")) this.dayOfMonth.toString() + " " + getTranslatedMonth(this.date.month) + " " + this.year
               else                         getTranslatedMonth(this.date.month) +" "+ this.dayOfMonth + " " + this.year
    }

    /**
     * Reads the hours and minutes fields. Hours 12 and above are marked pm and lower hours am.
     * Hour 13 with minute 5 gives "01:05pm". Hour 0 falls to the default branch of getShortHours,
     * so midnight prints as "0:05am".
     */
    fun TimeSpan?.toShortTimeString(): String {
        if (this == null) return ""

        val hour = this.hours.getShortHours()
        val minute = this.minutes.toString().padStart(2, '0')
        if (this.hours < 12)        return "$hour:${minute}am"
        else if (this.hours >= 12)  return "$hour:${minute}pm"
        else if (this.hours == 24)  return "$hour:${minute}am"

        return "$hour:$minute"
    }
    /**
     * Same 12-hour form for a LocalDateTime. With withSeconds the seconds go before the suffix:
     * 13:05:09 gives "01:05:09pm".
     */
    fun LocalDateTime?.toShortTimeString(withSeconds: Boolean = false): String {
        if (this == null) return ""

        val hour = this.hour.getShortHours()
        val minute = this.minute.toString().padStart(2, '0')
        var result = "$hour:$minute"
        // Starts as "am" and is changed only when hour is 12 or more.
        var amPm = "am"
        if (this.hour < 12)         result = "$hour:$minute"
        else if (this.hour >= 12)  { result = "$hour:$minute";  amPm =  "pm" }
        else if (this.hour == 24)   result = "$hour:$minute"

        return (if (withSeconds) "$result:${this.second.toString().padStart(2, '0')}$amPm" else "$result$amPm")
    }

    /**
     * In 12-hour mode this forwards to toShortTimeString; otherwise it gives zero-padded 24-hour
     * HH:mm, with ":ss" added when asked.
     */
    fun LocalDateTime?.toTimeString(withSeconds: Boolean = false, is12HoursFormat: Boolean = false): String {
        if (this == null) return ""

        if (is12HoursFormat)  return this.toShortTimeString(withSeconds)
        else                  return "${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}" + (if (withSeconds) ":${this.second.toString().padStart(2, '0')}" else "")
    }

    /**
     * Unlike the LocalDateTime version, the pattern is matched case-sensitively (only spaces are
     * removed), and an unknown pattern reaches the caller as IllegalDatePattern instead of "".
     * "h:m" prints unpadded fields, so 9 hours 5 minutes gives "9:5".
     */
    fun TimeSpan?.convertToString(pattern: String) : String {
        try
        {
            if (this == null) return ""

            val hours       = this.hours.toString().padStart(2, '0')
            val minutes     = this.minutes.toString().padStart(2, '0')
            val seconds     = this.seconds.toString().padStart(2, '0')

            return when (pattern.trim().replace(" ", ""))
            {
                "HH:mm:ss"  ->  "$hours:$minutes:$seconds"
                "HH:mm"     ->  "$hours:$minutes"
                "h:m"       ->  "${this.hours}:${this.minutes}"
                else        ->  throw IllegalDatePattern(pattern)
            }
        }
        catch (ex: Throwable)
        {
            // Rethrows whatever was caught, so a pattern error reaches the caller.
            throw ex
        }
    }

    /**
     * Maps a 24-hour value to a two-digit 12-hour label: 13 to 23 become "01" to "11", 12 stays
     * "12" and 24 becomes "00". Any other value, including 0, is returned as plain toString.
     */
    private fun Int.getShortHours(): String {
        return when(this) {
            1, 13 ->  "01"
            2, 14 ->  "02"
            3, 15 ->  "03"
            4, 16 ->  "04"
            5, 17 -> "05"
            6, 18 ->  "06"
            7, 19 ->  "07"
            8, 20 ->  "08"
            9, 21 ->  "09"
            10, 22 ->  "10"
            11, 23 ->  "11"
            12 ->  "12"
            24 ->  "00"
            else ->    this.toString()
        }
    }

    /**
     * Same midnight-plus-span scheme as roundToMinutes, using the span's roundToHours.
     */
    fun LocalDateTime.roundToHours(): LocalDateTime {
        val s = this.timeOfDay().roundToHours()
        return this.date().add(s)
    }
    /**
     * timeOfDay already drops nanoseconds, so this yields the same value with its sub-second part
     * removed.
     */
    fun LocalDateTime.roundToSeconds(): LocalDateTime {
        val s = this.timeOfDay().roundToSeconds()
        return this.date().add(s)
    }
    /**
     * Keeps days and hours and sets minutes and seconds to zero, so 10:59 becomes 10:00.
     */
    fun TimeSpan.roundToHours(): TimeSpan{
        return TimeSpan(this.days, this.hours,0,0  );
    }

    fun getDayOfWeek(day: java.time.DayOfWeek) : com.mimerio.aristonnet.data.local.models.DayOfWeek{
        // java.time names are upper case, so "MONDAY" becomes "Monday" before the lookup.
        var day_string = day.name.lowercase()
        day_string = day_string.replaceFirstChar { it.uppercase() }
        // Enum valueOf throws IllegalArgumentException if the app's DayOfWeek has no constant
        // spelled that way.
        return  com.mimerio.aristonnet.data.local.models.DayOfWeek.valueOf(day_string)
    }

    @Throws(IOException::class)
    fun convertLocalDateTimeHoursToString(dateTime: LocalDateTime): String{
        // Gives ISO date, a space, then HH:mm:ss with no fractional seconds.
        return dateTime.format(LocalDateTime.Format {date(LocalDate.Formats.ISO); char(' '); hour(); char(':'); minute(); char(':'); second() })
    }
    /**
     * Same layout and region rule as toGeneralDateString, with seconds added in both the 12-hour
     * and the 24-hour forms.
     */
    fun LocalDateTime.toGeneralLongTimeString(is12HoursFormat: Boolean): String {
        val region = getCurrentLocaleShared().country.lowercase()
        return if (!region.contains("us")) {
            if (is12HoursFormat) {
                "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year} ${this.toShortTimeString(true)}"
            }
            else {
                "${this.dayOfMonth.toString().padStart(2, '0')}/${this.monthNumber.toString().padStart(2, '0')}/${this.year} ${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}:${this.second.toString().padStart(2, '0')}"
            }
        } else {
            if (is12HoursFormat) {
                "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year} ${this.toShortTimeString(true)}"
            }
            else{
                "${this.monthNumber.toString().padStart(2, '0')}/${this.dayOfMonth.toString().padStart(2, '0')}/${this.year} ${this.hour.toString().padStart(2, '0')}:${this.minute.toString().padStart(2, '0')}:${this.second.toString().padStart(2, '0')}"
            }
        }
    }

    fun getDefault(): LocalDateTime {
        return default
    }

    fun getDefaultLocalDateTime(): LocalDateTime {
        return defaultLocalDateTime
    }

    fun getMinValue(): LocalDateTime {
        return minValue
    }

    fun LocalDateTime?.valueOrDefault(): LocalDateTime {
        // A null receiver falls back to the year-1 default, not to the 1970 value.
        return this ?: getDefault()
    }

    // Plain forms of the members above, as callers write them: DateHelper.addDays(date, 1).
    @get:JvmName("utcNowValue") val utcNow: LocalDateTime get() = getUtcNow()
    @get:JvmName("nowValue") val now: LocalDateTime get() = getNow()
    @get:JvmName("secondSinceEpochValue") val secondSinceEpoch: Long get() = getSecondSinceEpoch()
    @get:JvmName("utcOffsetMinutesValue") val utcOffsetMinutes: Int get() = getUtcOffsetMinutes()
    /**
     * The ticks extension property already compiles to getTicks(LocalDateTime), hence the rename;
     * like ticks, it counts only the time of day.
     */
    @JvmName("getTicksOf") fun getTicks(value: LocalDateTime): Long = value.ticks
    @JvmName("getInstantMillisecondsOf") fun getInstantMilliseconds(value: LocalDateTime): Long = value.getInstantMilliseconds()
    @JvmName("addTicksTo") fun addTicks(dateTime: LocalDateTime, ticks: Long): LocalDateTime = dateTime.addTicks(ticks)
    @JvmName("daysInMonthOf") fun daysInMonth(date: LocalDateTime): Int = date.daysInMonth()
    @JvmName("roundToMinutesOf") fun roundToMinutes(value: TimeSpan, minutes: Int, roundMode: eRoundMode): TimeSpan = value.roundToMinutes(minutes, roundMode)
    @JvmName("roundToMinutesOf") fun roundToMinutes(value: LocalDateTime, minutes: Int, roundMode: eRoundMode): LocalDateTime = value.roundToMinutes(minutes, roundMode)
    @JvmName("roundToSecondsOf") fun roundToSeconds(value: TimeSpan): TimeSpan = value.roundToSeconds()
    @JvmName("roundToSecondsOf") fun roundToSeconds(value: LocalDateTime): LocalDateTime = value.roundToSeconds()
    @JvmName("roundToHoursOf") fun roundToHours(value: TimeSpan): TimeSpan = value.roundToHours()
    @JvmName("roundToHoursOf") fun roundToHours(value: LocalDateTime): LocalDateTime = value.roundToHours()
    @JvmName("addYearsTo") fun addYears(date: LocalDateTime, value: Int): LocalDateTime = date.addYears(value)
    @JvmName("addMonthsTo") fun addMonths(date: LocalDateTime, value: Int): LocalDateTime = date.addMonths(value)
    @JvmName("addDaysTo") fun addDays(date: LocalDateTime, value: Int): LocalDateTime = date.addDays(value)
    @JvmName("addHoursTo") fun addHours(value: LocalDateTime, hours: Double): LocalDateTime = value.addHours(hours)
    @JvmName("addMinutesTo") fun addMinutes(date: LocalDateTime, value: Double): LocalDateTime = date.addMinutes(value)
    @JvmName("addSecondsTo") fun addSeconds(date: LocalDateTime, value: Int): LocalDateTime = date.addSeconds(value)
    @JvmName("addMillisecondsTo") fun addMilliseconds(date: LocalDateTime, value: Int): LocalDateTime = date.addMilliseconds(value)
    @JvmName("timeOfDayOf") fun timeOfDay(date: LocalDateTime): TimeSpan = date.timeOfDay()
    @JvmName("dateOf") fun date(date: LocalDateTime): LocalDateTime = date.date()
    @JvmName("getUtcOffsetOf") fun getUtcOffset(timeZone: TimeZone, value: LocalDateTime): TimeSpan = timeZone.getUtcOffset(value)
    @JvmName("addTo") fun add(date: LocalDateTime, value: TimeSpan): LocalDateTime = date.add(value)
    @JvmName("subtractFrom") fun subtract(date: LocalDateTime, value: TimeSpan): LocalDateTime = date.subtract(value)
    @JvmName("subtractFrom") fun subtract(date: LocalDateTime, value: LocalDateTime): TimeSpan = date.subtract(value)
    @JvmName("toLocalDateTimeOf") fun toLocalDateTime(value: Long): LocalDateTime = value.toLocalDateTime()
    @JvmName("toLocalTimeOf") fun toLocalTime(value: LocalDateTime): LocalDateTime = value.toLocalTime()
    @JvmName("toTimeOf") fun toTime(value: LocalDateTime): String = value.toTime()
    /**
     * is12HoursFormat is passed through to the extension, which returns "" for null or unknown
     * patterns.
     */
    @JvmName("convertToStringOf") fun convertToString(dt: LocalDateTime?, format: String, is12HoursFormat: Boolean = false): String = dt.convertToString(format, is12HoursFormat)
    /**
     * This overload passes on the TimeSpan version's exception for an unknown pattern instead of
     * returning "".
     */
    @JvmName("convertToStringOf") fun convertToString(time: TimeSpan?, format: String): String = time.convertToString(format)
    @JvmName("toGeneralDateStringOf") fun toGeneralDateString(value: LocalDateTime, is12HoursFormat: Boolean): String = value.toGeneralDateString(is12HoursFormat)
    @JvmName("toGeneralLongTimeStringOf") fun toGeneralLongTimeString(value: LocalDateTime, is12HoursFormat: Boolean): String = value.toGeneralLongTimeString(is12HoursFormat)
    /**
     * Returns null for any pattern other than "yy-mm" and for input that does not parse.
     */
    @JvmName("tryParseExactOf") fun tryParseExact(value: String?, pattern: String): LocalDateTime? = value.tryParseExact(pattern)
    @JvmName("toLongDateStringOf") fun toLongDateString(value: LocalDateTime?): String = value.toLongDateString()
    @JvmName("toShortDateStringOf") fun toShortDateString(value: LocalDateTime?): String = value.toShortDateString()
    @JvmName("toShortTimeStringOf") fun toShortTimeString(value: TimeSpan?): String = value.toShortTimeString()
    @JvmName("toShortTimeStringOf") fun toShortTimeString(value: LocalDateTime?, withSeconds: Boolean = false): String = value.toShortTimeString(withSeconds)
    @JvmName("toTimeStringOf") fun toTimeString(value: LocalDateTime?, withSeconds: Boolean = false, is12HoursFormat: Boolean = false): String = value.toTimeString(withSeconds, is12HoursFormat)
    @JvmName("valueOrDefaultOf") fun valueOrDefault(value: LocalDateTime?): LocalDateTime = value.valueOrDefault()
}
