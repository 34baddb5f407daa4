/*
 * Formats times of day as 12-hour or 24-hour text, depending on an injected `IDateTimeService`.
 * The `TimeSpan` version turns total minutes into an hour and minute on a `LocalDateTime` and then
 * uses the `LocalDateTime` formatter. The exceptions are minute 0 and minute 1440, which get fixed
 * labels.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.helpers.TimeSpan
import java.time.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DateTimeExtensions : KoinComponent {
    interface IDateTimeService {
        fun is12HoursFormat(): Boolean
    }

    fun LocalDateTime.to12HoursOrDefault(isShort:Boolean = false): String {
        val dateTimeService : IDateTimeService by inject()
        val hour = this.hour
        val minute = this.minute
        // Maps 0 to 12, 13 to 1 and 12 to 12, so the result is always in the range 1 to 12.
        val hour12 = hour % 12 + if (hour % 12 == 0) 12 else 0
        val minuteText = if (minute < 10) "0$minute" else minute.toString()
        return when{
            // Short form drops the minutes, so 13:30 becomes "1pm".
            dateTimeService.is12HoursFormat() && isShort -> "${hour12}${if (hour < 12) "am" else "pm"}".lowercase()
            // The whole text is lowercased, so 9:05 becomes "9:05 am".
            dateTimeService.is12HoursFormat() -> "${hour12}:${minuteText} ${if (hour < 12) "AM" else "PM"}".lowercase()
            else -> {
                // 24-hour output pads both parts to two digits, so 7:05 becomes "07:05".
                val hourText = if (hour < 10) "0$hour" else hour.toString()
                "$hourText:$minuteText"}
        }
    }
    fun TimeSpan.to12HoursOrDefault(isShort:Boolean = false): String {
        val dateTimeService: IDateTimeService by inject()
        val totalMinutes = this.totalMinutes
        // Only the hour and minute matter here, so the current date is irrelevant. For example,
        // 810 minutes gives 13:30, and 1500 minutes wraps to 01:00.
        val fakeDate = LocalDateTime.now()
            .withHour((totalMinutes / 60 % 24).toInt())
            .withMinute((totalMinutes % 60).toInt())
        // Start and end of the day (0 and 1440 minutes) get fixed labels
        return when(totalMinutes.toInt()){
        0 -> if (dateTimeService.is12HoursFormat()) if(isShort) "0am" else "00:00 am" else  "00:00"
        1440 -> if (dateTimeService.is12HoursFormat())  if(isShort)"12am" else "12:00 am" else  "24:00"
        else -> fakeDate.to12HoursOrDefault(isShort)
        }
    }
}
