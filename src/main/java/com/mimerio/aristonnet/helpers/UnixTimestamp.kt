/*
 * Converts between LocalDateTime and Unix seconds by measuring the difference from the epoch
 * constant through DateHelper.
 */
package com.mimerio.aristonnet.helpers

import kotlinx.datetime.LocalDateTime

object UnixTimestamp
{
    val unixEpoch = LocalDateTime(1970, 1, 1, 0, 0, 0, 0)

    fun dateTimeToUnixTimestamp(time: LocalDateTime): Long = DateHelper.subtract(time, unixEpoch).totalSeconds.toLong()

    // The seconds are narrowed with toInt before they are added to the epoch.
    fun unixTimestampToDateTime(timestamp: Long): LocalDateTime = DateHelper.addSeconds(unixEpoch, timestamp.toInt())

    // Measured from DateHelper.utcNow, so it equals dateTimeToUnixTimestamp of the current UTC
    // time.
    val now: Long
        get() = DateHelper.subtract(DateHelper.utcNow, unixEpoch).totalSeconds.toLong()
}
