/*
 * Models one time-of-use tariff interval in a weekday or weekend plan: a price plus start and end
 * times, each stored both as TimeSpan ticks and as total minutes. The DTO constructor rounds the
 * price and routes the plan's time strings through setStartTime and setEndTime, which keep ticks
 * and minutes in step. The formatting getters turn ticks and price back into display text, and
 * clone copies all six stored fields.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.remote.dto.WeekDayPlanDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable
import kotlin.math.ceil
import java.math.BigDecimal

@Serializable
class WeekDayTou() : IClonable<WeekDayTou> {
    var startTime: Long = 0L
    var endTime: Long = 0L
    var tariff: Double = 0.0
    var startTotalMinutes: Double = 0.0
    var endTotalMinutes: Double = 0.0
    var isWeekEndTimeInterval: Boolean = false

    // Same flag under the name the plan editors use.
    var weekEndTimeInterval: Boolean
        get() = isWeekEndTimeInterval
        /**
         * Kotlin names the setter of isWeekEndTimeInterval setWeekEndTimeInterval too, so this
         * setter needs a different JVM name to avoid a signature clash.
         */
        @JvmName("setWeekEndTimeIntervalFlag")
        set(value) { isWeekEndTimeInterval = value }

    constructor(weekDay: WeekDayPlanDto, isWeekEndTimeInterval: Boolean) : this() {
        // Rounds up to three decimals, e.g. 0.12341 becomes 123.41, then 124, then 0.124.
        tariff = ceil(weekDay.price * 1000) / 1000
        this.isWeekEndTimeInterval = isWeekEndTimeInterval
        setStartTime(timeString = weekDay.start)
        setEndTime(timeString = weekDay.end)
    }

    fun setStartTime(startTime: Long? = null, timeString: String? = null) {
        var time: TimeSpan

        // A non-blank string takes precedence over startTime. Otherwise the tick value, or 0 if it
        // is null, is used. LocalTime.parse throws on malformed text.
        if(!timeString.isNullOrBlank()) {
            // 10 000 ticks per millisecond
            time = TimeSpan(LocalTime.parse(timeString).toMillisecondOfDay().toLong() * TimeSpan.ticksPerMillisecond)
            this.startTime = time.ticks
        }
        else {
            this.startTime = startTime ?: 0L
            time = TimeSpan.fromTicks(this.startTime)
        }

        // Derived from the same ticks, so the minutes match startTime. Assigning startTime
        // directly skips this.
        startTotalMinutes = time.totalMinutes
    }

    fun setEndTime(endTime: Long? = null, timeString: String? = null) {
        var time: TimeSpan

        if(!timeString.isNullOrBlank()) {
            // 10 000 ticks per millisecond
            time = TimeSpan(LocalTime.parse(timeString).toMillisecondOfDay().toLong() * TimeSpan.ticksPerMillisecond)
            this.endTime = time.ticks
        }
        else {
            this.endTime = endTime ?: 0L
            time = TimeSpan.fromTicks(this.endTime)
        }
        endTotalMinutes = time.totalMinutes
    }

    fun getStartTimeFormatted(): String {
        return timeToString(TimeSpan.fromTicks(this.startTime))
    }

    fun getEndTimeFormatted(): String {
        return timeToString(TimeSpan.fromTicks(this.endTime))
    }

    fun getTariffFormatted() : String {
        var tariff = formatDouble(this.tariff)
        return "$tariff\$"
    }

    // Groups the whole part by thousands with '.' and appends three decimals after ','
    fun formatDouble(value: Double): String {
        val wholePart = value.toInt()
        // Truncates rather than rounds, e.g. 1234.5 gives "5", which is padded to "500". The whole
        // part becomes "1.234", giving "1.234,500".
        var fraction = BigDecimal.valueOf(value).subtract(BigDecimal(wholePart)).toPlainString().substringAfter(".", "000")
        fraction = fraction.padEnd(3, '0').take(3)

        val wholeSplit = wholePart.toString().reversed().chunked(3).joinToString(".").reversed()

        return "$wholeSplit,$fraction"
    }

    private fun timeToString(timeSpan: TimeSpan?): String {
        // Exactly 24 hours marks end of day and is written as 24:00 here instead of going through
        // the HH:mm formatter.
        return if (timeSpan?.totalHours == 24.0) {
            "24:00"
        } else {
            timeSpan?.let { DateHelper.convertToString(it, "HH:mm") } ?: ""
        }
    }

    override fun clone(): WeekDayTou {
        return WeekDayTou().also {
            it.startTime = startTime
            it.endTime = endTime
            it.tariff = tariff
            it.startTotalMinutes = startTotalMinutes
            it.endTotalMinutes = endTotalMinutes
            it.isWeekEndTimeInterval = isWeekEndTimeInterval
        }
    }
}
