/*
 * Reports whether times should use a 12-hour clock by inverting the device's 24-hour setting for
 * the given context.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import android.text.format.DateFormat

import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions

class DateTimeService(val context: Context): DateTimeExtensions.IDateTimeService {
    override fun is12HoursFormat(): Boolean = !DateFormat.is24HourFormat(context)
}
