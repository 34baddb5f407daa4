/*
 * Serializable entry pairing a list of weekdays with the shower schedule they share, stored under
 * the short keys "d" and "s".
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.helpers.DayOfWeekListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PackedWheDailyPlan
{
    @SerialName("d")
    @Serializable(with = DayOfWeekListSerializer::class)
    var days : List<DayOfWeek> = emptyList<DayOfWeek>()
    // Nullable; when null, the days in this entry unpack to an empty daily plan.
    @SerialName("s")
    var scheduledShowers :  List<ScheduledShowers>? = emptyList<ScheduledShowers>()
}
